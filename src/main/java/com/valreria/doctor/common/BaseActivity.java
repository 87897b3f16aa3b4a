package com.valreria.doctor.common;

import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen. It keeps no state that onCreate sets up, so a subclass may call
 * setContentView before super.onCreate.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Swipe-back is on unless a screen turns it off. No swipe library is on the class path, so
     * the flag is only kept.
     */
    private boolean mSwipeBackEnable = true;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }
}
