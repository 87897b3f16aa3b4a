/*
 * Connects the reset-password screen's views and click handlers to an activity instance found
 * through a ButterKnife Finder. inject looks up each required view by id, casts and stores the
 * password, repeatPassword and complete fields, then attaches debouncing click listeners that
 * forward taps to complete(), back() and hotline(). reset clears only the three stored fields,
 * since back and hotline are bound as click handlers and are never kept in a field.
 */
package com.valreria.doctor.regist;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class ResetPwdStep2Activity$$ViewInjector<T extends ResetPwdStep2Activity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the layout lacks this id, so a
        // renamed view surfaces here at inject time rather than as a later null.
        view = finder.findRequiredView(source, R.id.password, "field 'password'");
        target.password = finder.castView(view, R.id.password, "field 'password'");
        view = finder.findRequiredView(source, R.id.repeatPassword, "field 'repeatPassword'");
        target.repeatPassword = finder.castView(view, R.id.repeatPassword, "field 'repeatPassword'");
        // The complete view serves both as a field and as a click target, so a single lookup feeds
        // the cast and the listener that follows.
        view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'complete'");
        target.complete = finder.castView(view, R.id.complete, "field 'complete'");
        // A debouncing listener is used so that rapid repeated taps do not start several reset
        // requests at once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.complete();
            }
        });
        // Only a listener is attached here and no field is assigned, which is why reset leaves
        // this view alone.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.hotline, "method 'hotline'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.hotline();
            }
        });
    }

    /**
     * Nulling the fields drops the activity's view references; the click listeners stay on the
     * views themselves.
     */
    @Override
    public void reset(T target) {
        target.password = null;
        target.repeatPassword = null;
        target.complete = null;
    }
}
