/*
 * Binds RegisterActivity's views and clicks from a view source. inject looks up each required view
 * by id, casts it into the matching field of the target, and attaches click handlers that call the
 * get-code and back methods. reset clears the stored view fields. The `finder` decides what
 * `source` is searched, and each description string is what the lookup reports if the id is
 * missing or the cast fails.
 */
package com.valreria.doctor.regist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class RegisterActivity$$ViewInjector<T extends com.valreria.doctor.regist.RegisterActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each assignment writes the activity's field directly from this class, so those fields
        // cannot be private.
        view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
        target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
        view = finder.findRequiredView(source, R.id.captcha, "field 'captcha'");
        target.captcha = finder.castView(view, R.id.captcha, "field 'captcha'");
        view = finder.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'getCode'");
        target.getcode = finder.castView(view, R.id.getcode, "field 'getcode'");
        // DebouncingOnClickListener drops clicks arriving in quick succession, so a double tap
        // calls getCode only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.getCode();
            }
        });
        view = finder.findRequiredView(source, R.id.password, "field 'password'");
        target.password = finder.castView(view, R.id.password, "field 'password'");
        view = finder.findRequiredView(source, R.id.repeatPassword, "field 'repeatPassword'");
        target.repeatPassword = finder.castView(view, R.id.repeatPassword, "field 'repeatPassword'");
        view = finder.findRequiredView(source, R.id.agreement, "field 'agreement'");
        target.agreement = finder.castView(view, R.id.agreement, "field 'agreement'");
        view = finder.findRequiredView(source, R.id.register, "field 'register'");
        target.register = finder.castView(view, R.id.register, "field 'register'");
        // The back view gets only a click handler and no field, which is why reset does not touch
        // it.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back();
            }
        });
    }

    /**
     * Only nulls the fields; the click listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.mobile = null;
        target.captcha = null;
        target.getcode = null;
        target.password = null;
        target.repeatPassword = null;
        target.agreement = null;
        target.register = null;
    }
}
