/*
 * Application subclass whose onCreate runs once in each app process and sets up analytics, app
 * data, instant messaging and push before any screen opens. It publishes the static instance
 * first. Then initData writes the version, install channel and device id into the DataManager
 * singleton, and initImClient creates the IM client only in the main process. getInstance,
 * getImClient and getRefWatcher hand these out afterward.
 */
package com.valreria.doctor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.LocalCacheUtils;
import com.valreria.doctor.im.ImClient;
import com.valreria.doctor.im.easemob.EMClient;
import com.valreria.doctor.utils.CommonUtils;
import com.valreria.doctor.utils.DeviceUtils;
import com.squareup.leakcanary.RefWatcher;

import java.util.Iterator;
import java.util.List;

public class App extends Application {

    /**
     * Null in every process except the main one, where initImClient sets it, so callers of
     * getImClient must allow for null.
     */
    private ImClient mImClient = null;

    /**
     * Held in memory only, so a new process starts with false again.
     */
    private boolean mUpdateChecked = false;

    private RefWatcher refWatcher;

    private static App mInstance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initImClient, which reads the package name through getInstance().
        mInstance = this;
        StatService.setOn(this, 1);
        StatService.setLogSenderDelayed(0);
        StatService.setSendLogStrategy(this, SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
        // initialize the data manager
        initData();

        initImClient();

        if (CommonUtils.isDebugMode()) {
            JPushInterface.setDebugMode(true);
        }
        JPushInterface.init(this);

        refWatcher = installLeakCanary();
    }

    public void initData() {
        DataManager mDataManager = DataManager.getInstance();

        // If the package lookup throws, the version and channel keys are not written and startup
        // continues.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            String installChannel = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("BaiduMobAd_CHANNEL");
            mDataManager.put("valreria_version_name", versionName, 0L);
            mDataManager.put("valreria_version_code", versionCode, 0L);
            mDataManager.put("valreria_install_channel", installChannel, 0L);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // initialize the preferences
        DataManager.getInstance().onAppCreate(getSharedPreferences("HM_SETTINGS", MODE_PRIVATE));

        // read the device id
        String deviceId = LocalCacheUtils.getInstance(this).getString("valreria_deviceId");
        // A cached id from LocalCacheUtils is reused, and only when it is null or empty is a new
        // one taken from DeviceUtils. Both paths store the id under valreria_deviceId.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getDeviceId(this);
            mDataManager.put("valreria_deviceId", deviceId);
        } else {
            mDataManager.put("valreria_deviceId", deviceId);
        }
    }

    public static App getInstance() {
        return mInstance;
    }

    public ImClient getImClient() {
        return mImClient;
    }

    public void initImClient() {
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // The main process's name equals the package name, ignoring case. A secondary process, or
        // a null name when no process matched, returns here and leaves mImClient null.
        if (processAppName == null || !processAppName.equalsIgnoreCase(getInstance().getPackageName())) {
            return;
        }

        mImClient = EMClient.getInstance();
        mImClient.init(this);
    }

    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) i.next();
            try {
                if (info.pid == pID) {
                    // The label is discarded, but getApplicationInfo throws for a process name
                    // that is not a package name, such as one with a colon suffix. The catch then
                    // skips that entry, so such processes end with null.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public boolean isUpdateChecked() {
        return mUpdateChecked;
    }

    public void setUpdateChecked(boolean mUpdateChecked) {
        this.mUpdateChecked = mUpdateChecked;
    }
    /**
     * The context's application must be this App, or the cast throws ClassCastException; the
     * watcher returned is the one onCreate stored.
     */
    public static RefWatcher getRefWatcher(Context context) {
        App application = (App) context.getApplicationContext();
        return application.refWatcher;
    }

    protected RefWatcher installLeakCanary() {
        if (CommonUtils.isDebugMode()) {
            return RefWatcher.DISABLED;
        } else {
            return RefWatcher.DISABLED;
        }
    }
}
