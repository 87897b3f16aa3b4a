// Stand-in for the Umeng update SDK (discontinued): there is no update server, so every check
// tells the listener status 1 (no update) and no dialog or download is shown.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener sUpdateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
        if (sUpdateListener != null) {
            sUpdateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    public static void forceUpdate(Context context) {
        update(context);
    }
}
