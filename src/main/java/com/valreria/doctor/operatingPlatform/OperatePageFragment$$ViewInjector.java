/*
 * Binds the four views of the fragment's layout to its fields and clears them again. inject looks
 * each id up in source, casts the view to the field's type and stores it, while reset nulls every
 * field, so the fragment keeps no view references once its view is destroyed.
 */
package com.valreria.doctor.operatingPlatform;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

/**
 * Finds and fills {@link com.valreria.doctor.operatingPlatform.OperatePageFragment}'s views.
 */
public class OperatePageFragment$$ViewInjector<T extends com.valreria.doctor.operatingPlatform.OperatePageFragment> implements ButterKnife.Injector<T> {
  /**
   * The string passed with each id names the target field, so that ButterKnife's error for a
   * missing or mistyped view says which binding failed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.schedule_bt, "field 'scheduleBt'");
    target.scheduleBt = (FrameLayout) finder.castView(view, R.id.schedule_bt, "field 'scheduleBt'");
    view = (View) finder.findRequiredView(source, R.id.bill_bt, "field 'billBt'");
    target.billBt = (FrameLayout) finder.castView(view, R.id.bill_bt, "field 'billBt'");
    view = (View) finder.findRequiredView(source, R.id.service_bt, "field 'serviceBt'");
    target.serviceBt = (FrameLayout) finder.castView(view, R.id.service_bt, "field 'serviceBt'");
    view = (View) finder.findRequiredView(source, R.id.top_image_iv, "field 'topImageIv'");
    target.topImageIv = (ImageView) finder.castView(view, R.id.top_image_iv, "field 'topImageIv'");
  }

  /**
   * ButterKnife.reset in the fragment's onDestroyView triggers this, after which the fields are
   * null until the next inject.
   */
  @Override public void reset(T target) {
    target.scheduleBt = null;
    target.billBt = null;
    target.serviceBt = null;
    target.topImageIv = null;
  }
}
