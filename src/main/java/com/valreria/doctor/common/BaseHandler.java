/*
 * Handler base holding its Context weakly; getContext returns null once the context is collected,
 * so subclasses must check for it.
 */
package com.valreria.doctor.common;

import android.content.Context;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class BaseHandler extends Handler {
    protected WeakReference<Context> mOuter;

    private BaseHandler() {
    }

    public BaseHandler(Context context) {
        mOuter = new WeakReference<>(context);
    }

    protected Context getContext() {
        return mOuter.get();
    }
}
