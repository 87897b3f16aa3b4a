/*
 * Binds the icon and time text views of ScheduleFirstRowView from the source by id lookup and
 * cast. reset nulls both fields so the views are no longer held.
 */
package com.valreria.doctor.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class ScheduleFirstRowView$$ViewInjector<T extends com.valreria.doctor.widget.ScheduleFirstRowView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'iconIv'");
    target.iconIv = finder.castView(view, R.id.icon_iv, "field 'iconIv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
  }

  @Override public void reset(T target) {
    target.iconIv = null;
    target.timeTv = null;
  }
}
