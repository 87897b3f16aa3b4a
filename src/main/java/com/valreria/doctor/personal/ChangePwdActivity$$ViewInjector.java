/*
 * Binds the change-password screen's three password fields and its confirm view onto the activity.
 * It routes taps on the confirm and back views to the activity's complete() and back(), and
 * reset() drops the field references.
 */
package com.valreria.doctor.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ChangePwdActivity$$ViewInjector<T extends ChangePwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the layout lacks the id, so a renamed view
    // shows up when the views are bound rather than later as a null field.
    view = finder.findRequiredView(source, R.id.oldpwd, "field 'oldpwd'");
    target.oldpwd = finder.castView(view, R.id.oldpwd, "field 'oldpwd'");
    view = finder.findRequiredView(source, R.id.newpwd, "field 'newpwd'");
    target.newpwd = finder.castView(view, R.id.newpwd, "field 'newpwd'");
    view = finder.findRequiredView(source, R.id.newpwdVerfiy, "field 'newpwdVerfiy'");
    target.newpwdVerfiy = finder.castView(view, R.id.newpwdVerfiy, "field 'newpwdVerfiy'");
    view = finder.findRequiredView(source, R.id.complete, "field 'complete' and method 'complete'");
    target.complete = view;
    // The debouncing listener drops repeat taps that arrive before it re-arms, so a quick double
    // tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.complete();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  @Override public void reset(T target) {
    target.oldpwd = null;
    target.newpwd = null;
    target.newpwdVerfiy = null;
    target.complete = null;
  }
}
