/*
 * Binds the container_ll layout into ServiceOrderScheduleView's containerLl field on inject, and
 * clears that field on reset.
 */
package com.valreria.doctor.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class ServiceOrderScheduleView$$ViewInjector<T extends com.valreria.doctor.widget.ServiceOrderScheduleView> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container_ll, "field 'containerLl'");
    target.containerLl = finder.castView(view, R.id.container_ll, "field 'containerLl'");
  }

  @Override public void reset(T target) {
    target.containerLl = null;
  }
}
