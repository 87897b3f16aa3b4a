// Stand-in for the Baidu Mobstat analytics SDK: the app only reports events and page visits and
// never reads anything back, so every call here records nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setOn(Context context, int flags) {
    }

    public static void setLogSenderDelayed(int seconds) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }
}
