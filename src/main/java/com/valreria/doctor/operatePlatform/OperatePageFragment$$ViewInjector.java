/*
 * Binds the two views of OperatePageFragment's layout to its fields by resource id, casting each
 * to the field's type; inject must run on an inflated view, and reset drops both references once
 * that view is gone.
 */
package com.valreria.doctor.operatePlatform;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class OperatePageFragment$$ViewInjector<T extends com.valreria.doctor.operatePlatform.OperatePageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain both views.
    view = finder.findRequiredView(source, R.id.top_image_iv, "field 'topImageIv'");
    target.topImageIv = finder.castView(view, R.id.top_image_iv, "field 'topImageIv'");
    view = finder.findRequiredView(source, R.id.button_container, "field 'buttonContainer'");
    target.buttonContainer = finder.castView(view, R.id.button_container, "field 'buttonContainer'");
  }

  @Override public void reset(T target) {
    target.topImageIv = null;
    target.buttonContainer = null;
  }
}
