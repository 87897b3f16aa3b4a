package com.valreria.doctor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.im.ImClient;
import com.valreria.doctor.service.AccountManager;

import java.lang.ref.WeakReference;

/**
 * 启动页面
 *
 */
public class LauncherActivity extends BaseActivity {
	/**
	 * Minimum splash time in milliseconds.
	 */
	private static final long WAIT_TIME=2000;
	private static final int ACTION_LOGIN=0;
	private static final int ACTION_JUMP_TO_MAIN=1;
	private SHandler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		setSwipeBackEnable(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The static handler holds the activity only weakly, so delayed messages do not keep a
		// finished splash alive.
		mHandler = new SHandler(this);
		User user = AccountManager.getInstance().getLocalUser();
		if (user != null) {
			if(App.getInstance().getImClient().isLoggedIn()){
				mHandler.sendEmptyMessage(ACTION_JUMP_TO_MAIN);
			}
			else{
				// The jump waits for the IM open callback but is padded so the splash lasts at
				// least WAIT_TIME. For example, open returning after 500 ms delays the jump by
				// another 1500 ms. The callback's success is not checked.
				final long starttime = System.currentTimeMillis();
				App.getInstance().getImClient().open(new ImClient.ImClientCallBack() {
					@Override
					public void onCallBack(boolean success, String errMsg) {
						long duration = System.currentTimeMillis()-starttime;
						if(duration>=WAIT_TIME){
							mHandler.sendEmptyMessage(ACTION_JUMP_TO_MAIN);
						}else{
							mHandler.sendEmptyMessageDelayed(ACTION_JUMP_TO_MAIN,WAIT_TIME-duration);
						}
					}
				});
			}
		} else {
			mHandler.sendEmptyMessageDelayed(ACTION_LOGIN,WAIT_TIME);
		}
	}
	/**
	 * 处理跳转到登录页或主页的消息，只弱引用Activity
	 */
	static class SHandler extends Handler {
		private WeakReference<Activity> mOuter;

		public SHandler(Activity activity) {
			mOuter = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Activity outer = mOuter.get();
			// Messages that arrive after the activity is gone are dropped.
			if (outer != null) {
				switch (msg.what) {
				case ACTION_LOGIN:
					Intent intent = new Intent(outer, LoginActivity.class);
					outer.startActivity(intent);
					outer.finish();
					break;
				case ACTION_JUMP_TO_MAIN:
					// The stored user is read again at jump time rather than captured in onCreate.
					User user = AccountManager.getInstance().getLocalUser();
					AccountManager.getInstance().login(outer, user);
					outer.finish();
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending jumps so a destroyed splash never opens login or main later.
		mHandler.removeCallbacksAndMessages(null);
	}
}
