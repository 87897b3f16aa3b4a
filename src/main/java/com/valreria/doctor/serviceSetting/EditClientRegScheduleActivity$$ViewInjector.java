/*
 * Binds eleven view fields of the schedule-editing screen to views looked up by id in source, and
 * clears them again. inject finds each view with findRequiredView and converts it with castView to
 * the field's declared type, such as ImageView, TextView or LinearLayout. reset sets the same
 * fields back to null so the target keeps no view references once unbound.
 */
package com.valreria.doctor.serviceSetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class EditClientRegScheduleActivity$$ViewInjector<T extends EditClientRegScheduleActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, because each view is needed only until it
    // is stored in its field.
    View view;
    // The description string names the field, so a missing id fails with a message that points at
    // backIv rather than only a numeric id.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.commit_tv, "field 'commitTv'");
    target.commitTv = finder.castView(view, R.id.commit_tv, "field 'commitTv'");
    view = finder.findRequiredView(source, R.id.week_repeat_tv, "field 'weekRepeatTv'");
    target.weekRepeatTv = finder.castView(view, R.id.week_repeat_tv, "field 'weekRepeatTv'");
    view = finder.findRequiredView(source, R.id.location_tv, "field 'locationTv'");
    target.locationTv = finder.castView(view, R.id.location_tv, "field 'locationTv'");
    view = finder.findRequiredView(source, R.id.location_ll, "field 'locationLl'");
    target.locationLl = finder.castView(view, R.id.location_ll, "field 'locationLl'");
    view = finder.findRequiredView(source, R.id.stop_ll, "field 'stopLl'");
    target.stopLl = finder.castView(view, R.id.stop_ll, "field 'stopLl'");
    view = finder.findRequiredView(source, R.id.stop_repeat_tv, "field 'stopRepeatTv'");
    target.stopRepeatTv = finder.castView(view, R.id.stop_repeat_tv, "field 'stopRepeatTv'");
    view = finder.findRequiredView(source, R.id.stop_repeat_ll, "field 'stopRepeatLl'");
    target.stopRepeatLl = finder.castView(view, R.id.stop_repeat_ll, "field 'stopRepeatLl'");
    view = finder.findRequiredView(source, R.id.type_ll, "field 'typeLl'");
    target.typeLl = finder.castView(view, R.id.type_ll, "field 'typeLl'");
    view = finder.findRequiredView(source, R.id.stop_tv, "field 'stopTv'");
    target.stopTv = finder.castView(view, R.id.stop_tv, "field 'stopTv'");
  }

  @Override
  public void reset(T target) {
    // Every field assigned in inject is nulled here, so a field added to one method must also be
    // added to the other.
    target.backIv = null;
    target.dateTv = null;
    target.commitTv = null;
    target.weekRepeatTv = null;
    target.locationTv = null;
    target.locationLl = null;
    target.stopLl = null;
    target.stopRepeatTv = null;
    target.stopRepeatLl = null;
    target.typeLl = null;
    target.stopTv = null;
  }
}
