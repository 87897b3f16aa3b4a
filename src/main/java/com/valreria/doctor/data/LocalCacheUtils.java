package com.valreria.doctor.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small persistent store over the app's "HM_SETTINGS" preferences, the file DataManager persists
 * to, so a String put into DataManager can be read here too.
 */
public class LocalCacheUtils {

    private static LocalCacheUtils sInstance;

    private final SharedPreferences mPrefs;

    private LocalCacheUtils(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("HM_SETTINGS", Context.MODE_PRIVATE);
    }

    public static synchronized LocalCacheUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalCacheUtils(context);
        }
        return sInstance;
    }

    /**
     * null when absent.
     */
    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    /**
     * 0 when absent.
     */
    public long getLong(String key) {
        return mPrefs.getLong(key, 0L);
    }

    public void setLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }
}
