package com.valreria.doctor.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide key/value cache of app state and server data. Values are written through to the
 * SharedPreferences handed in onAppCreate: a String as is, anything else as Gson JSON, with the
 * value's class name under key + "@class" so it can be read back. A String stored here can thus
 * also be read through LocalCacheUtils, which uses the same preferences.
 */
public class DataManager {

    private static final String CLASS_SUFFIX = "@class";

    private static DataManager sInstance;

    private final Gson mGson = new Gson();
    private final Map<String, Object> mData = new HashMap<>();
    private SharedPreferences mPrefs;

    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    public synchronized void put(String key, Object value) {
        mData.put(key, value);
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            write(editor, key, value);
            editor.apply();
        }
    }

    /**
     * The lifetime is not used; values live until remove().
     */
    public void put(String key, Object value, long lifetime) {
        put(key, value);
    }

    public synchronized Object get(String key) {
        return mData.get(key);
    }

    /**
     * Same as get(key); the flag is not used.
     */
    public Object get(String key, boolean flag) {
        return get(key);
    }

    /**
     * Clears every value, the persisted copies included.
     */
    public synchronized void remove() {
        mData.clear();
        if (mPrefs != null) {
            SharedPreferences.Editor editor = mPrefs.edit();
            for (String key : mPrefs.getAll().keySet()) {
                if (key.endsWith(CLASS_SUFFIX)) {
                    editor.remove(key).remove(key.substring(0, key.length() - CLASS_SUFFIX.length()));
                }
            }
            editor.apply();
        }
    }

    /**
     * Loads the persisted values that are not already set in memory, then persists all values.
     */
    public synchronized void onAppCreate(SharedPreferences prefs) {
        mPrefs = prefs;
        Map<String, ?> all = prefs.getAll();
        for (String classKey : all.keySet()) {
            if (!classKey.endsWith(CLASS_SUFFIX)) {
                continue;
            }
            String key = classKey.substring(0, classKey.length() - CLASS_SUFFIX.length());
            if (mData.containsKey(key) || !(all.get(key) instanceof String)) {
                continue;
            }
            try {
                Class<?> type = Class.forName((String) all.get(classKey));
                String raw = (String) all.get(key);
                mData.put(key, type == String.class ? raw : mGson.fromJson(raw, type));
            } catch (Exception e) {
                // a value whose class no longer reads back is dropped
            }
        }
        onMainActivityDestroy(prefs);
    }

    /**
     * Persists every value, including changes made in place to cached objects.
     */
    public synchronized void onMainActivityDestroy(SharedPreferences prefs) {
        mPrefs = prefs;
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Object> entry : mData.entrySet()) {
            write(editor, entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    private void write(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key).remove(key + CLASS_SUFFIX);
        } else {
            editor.putString(key, value instanceof String ? (String) value : mGson.toJson(value));
            editor.putString(key + CLASS_SUFFIX, value.getClass().getName());
        }
    }
}
