/*
 * Binds ContentToEditActivity's four view fields by resource id from the given source and wires
 * taps on the back image to target.back(); reset later clears the same four fields.
 */
package com.valreria.doctor.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class ContentToEditActivity$$ViewInjector<T extends ContentToEditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.content_tv, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content_tv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'back'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    // The debouncing listener ignores rapid repeat taps, so one burst of clicks does not run
    // back() several times.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_tv, "field 'editTv'");
    target.editTv = finder.castView(view, R.id.edit_tv, "field 'editTv'");
  }

  /**
   * Nulls each bound view so the activity no longer holds references to them.
   */
  @Override public void reset(T target) {
    target.title = null;
    target.contentTv = null;
    target.backIv = null;
    target.editTv = null;
  }
}
