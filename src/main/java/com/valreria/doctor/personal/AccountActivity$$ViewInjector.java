/*
 * Binds the account screen's number text to its field and attaches debounced click listeners that
 * call back, logout and changePwd on the activity. Those three views are looked up only to set
 * listeners and are never stored, so reset has a single field to clear.
 */
package com.valreria.doctor.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class AccountActivity$$ViewInjector<T extends AccountActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = (TextView) finder.castView(view, R.id.account, "field 'account'");
    // The description names only the method, because this view has no matching field on the
    // activity.
    view = (View) finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.logout, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logout();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.changePwd, "method 'changePwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changePwd();
        }
      });
  }

  @Override public void reset(T target) {
    target.account = null;
  }
}
