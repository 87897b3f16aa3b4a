// Stand-in for the JPush push SDK: the app only starts the service and uses no result, so these
// calls do nothing and no push message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
