/*
 * Binds the week and date text views of ScheduleFirstLineView by looking up each id in the source
 * and casting it to the field. reset sets both fields back to null.
 */
package com.valreria.doctor.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class ScheduleFirstLineView$$ViewInjector<T extends com.valreria.doctor.widget.ScheduleFirstLineView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.week_tv, "field 'weekTv'");
    target.weekTv = finder.castView(view, R.id.week_tv, "field 'weekTv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
  }

  @Override public void reset(T target) {
    target.weekTv = null;
    target.dateTv = null;
  }
}
