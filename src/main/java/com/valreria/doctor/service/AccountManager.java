package com.valreria.doctor.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valreria.doctor.App;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.main.LoginActivity;
import com.valreria.doctor.main.MainActivity;

/**
 * Holds the signed-in user. The user is kept in the "account" preferences as Gson JSON, so the
 * session outlives the process; HmDataService sends its token with every request.
 */
public class AccountManager {

    private static final String KEY_USER = "user";

    private static AccountManager sInstance;

    private final Gson mGson = new Gson();
    private final SharedPreferences mPrefs;
    private User mUser;

    private AccountManager() {
        mPrefs = App.getInstance().getSharedPreferences("account", Context.MODE_PRIVATE);
        mUser = getLocalUser();
    }

    public static synchronized AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    /**
     * The persisted user, or null when nobody is signed in.
     */
    public User getLocalUser() {
        String json = mPrefs.getString(KEY_USER, null);
        return json == null ? null : mGson.fromJson(json, User.class);
    }

    public User getUser() {
        return mUser;
    }

    public boolean isLogin() {
        return mUser != null && mUser.token != null;
    }

    /**
     * Keeps and persists the user, then opens the main screen.
     */
    public void login(Context context, User user) {
        mUser = user;
        mPrefs.edit().putString(KEY_USER, mGson.toJson(user)).apply();
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Forgets the user, closes IM and the patient caches, and finishes the activity; with toLogin
     * the login screen becomes the root of a new task.
     */
    public void logout(Activity activity, boolean toLogin) {
        mUser = null;
        mPrefs.edit().remove(KEY_USER).apply();
        if (App.getInstance().getImClient() != null) {
            App.getInstance().getImClient().logout();
        }
        PatientListManager.getInstance().clearCache();
        PatientManager.getInstance().clearCache();
        if (toLogin) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
