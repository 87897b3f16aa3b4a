/*
 * Binds the four settings-screen views into SettingActivity's fields when ButterKnife.inject(this)
 * runs with the activity as source. A view that is missing or of another type fails with the
 * field's name, and reset nulls the same four fields.
 */
package com.valreria.doctor.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class SettingActivity$$ViewInjector<T extends SettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // With an activity as source, lookups search its content view, so setContentView must already
    // have run.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.account_Ll, "field 'accountLl'");
    target.accountLl = finder.castView(view, R.id.account_Ll, "field 'accountLl'");
    view = finder.findRequiredView(source, R.id.aboutUs_Ll, "field 'aboutUsLl'");
    target.aboutUsLl = finder.castView(view, R.id.aboutUs_Ll, "field 'aboutUsLl'");
    view = finder.findRequiredView(source, R.id.logout, "field 'logout'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
  }

  @Override public void reset(T target) {
    target.backIv = null;
    target.accountLl = null;
    target.aboutUsLl = null;
    target.logout = null;
  }
}
