/*
 * Binds ResetPwdStep1Activity's views and clicks. inject looks up each required id in the source,
 * casts the views into the target's mobile, captcha, getcode, next and agree fields, and attaches
 * click handlers for get-code, next, back, hotline and agreement. reset nulls the five fields. A
 * missing id or a wrong view type makes the lookup fail with the given description.
 */
package com.valreria.doctor.regist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class ResetPwdStep1Activity$$ViewInjector<T extends com.valreria.doctor.regist.ResetPwdStep1Activity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
        target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
        view = finder.findRequiredView(source, R.id.captcha, "field 'captcha'");
        target.captcha = finder.castView(view, R.id.captcha, "field 'captcha'");
        // This view is both a field and a click target, so one lookup feeds both the cast and the
        // listener.
        view = finder.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'getCode'");
        target.getcode = finder.castView(view, R.id.getcode, "field 'getcode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.getCode();
            }
        });
        view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
        target.next = finder.castView(view, R.id.next, "field 'next'");
        // Debouncing drops rapid repeat taps, so one tap on next starts one verification request
        // and one progress dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.next();
            }
        });
        view = finder.findRequiredView(source, R.id.agree, "field 'agree'");
        target.agree = finder.castView(view, R.id.agree, "field 'agree'");
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.back();
            }
        });
        // The hotline and agreement views are only click targets, with no fields to set or clear.
        view = finder.findRequiredView(source, R.id.hotline, "method 'hotline'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.hotline();
            }
        });
        view = finder.findRequiredView(source, R.id.agreement, "method 'agreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.agreement();
            }
        });
    }

    /**
     * Only fields are cleared; listeners set in inject remain on the views.
     */
    @Override public void reset(T target) {
        target.mobile = null;
        target.captcha = null;
        target.getcode = null;
        target.next = null;
        target.agree = null;
    }
}
