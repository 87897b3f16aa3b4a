package com.valreria.doctor.utils;

import android.content.Intent;

import com.valreria.doctor.App;
import com.valreria.doctor.BuildConfig;
import com.valreria.doctor.main.LauncherActivity;

/**
 * Build mode and the launcher-icon badge.
 */
public class CommonUtils {

    public static boolean isDebugMode() {
        return BuildConfig.DEBUG;
    }

    /**
     * Sets the unread count on the launcher icon through the badge broadcast that launchers with
     * badge support listen for; 0 clears it.
     */
    public static void sendBadge(int count) {
        App app = App.getInstance();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", app.getPackageName());
        intent.putExtra("badge_count_class_name", LauncherActivity.class.getName());
        app.sendBroadcast(intent);
    }
}
