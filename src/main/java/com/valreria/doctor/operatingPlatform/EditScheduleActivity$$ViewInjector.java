/*
 * Binds the schedule-editing screen's views into the fields of an EditScheduleActivity and clears
 * them again. inject looks up each view by its resource id in the source, casts it to the field's
 * declared type and stores it on the target, while reset sets the same sixteen fields back to
 * null. The activity calls ButterKnife.inject in onCreate before touching any field, so every
 * binding is in place before its click listeners are attached.
 */
package com.valreria.doctor.operatingPlatform;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class EditScheduleActivity$$ViewInjector<T extends EditScheduleActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these ids fails here
   * with an error naming the field from the quoted description, instead of leaving a null field
   * that would crash later. The single view variable is reused for every lookup, and castView
   * converts it to the type of the field it is stored in.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.commit_tv, "field 'commitTv'");
    target.commitTv = finder.castView(view, R.id.commit_tv, "field 'commitTv'");
    // transparentView is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.transparent_view, "field 'transparentView'");
    target.transparentView = view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish'");
    target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
    view = finder.findRequiredView(source, R.id.wheel_view_first, "field 'wheelViewFirst'");
    target.wheelViewFirst = finder.castView(view, R.id.wheel_view_first, "field 'wheelViewFirst'");
    view = finder.findRequiredView(source, R.id.choose_bank_ll, "field 'chooseBankLl'");
    target.chooseBankLl = finder.castView(view, R.id.choose_bank_ll, "field 'chooseBankLl'");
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

  /**
   * Nulls every field that inject set, so the target no longer holds references to the views. Both
   * methods must list the same fields, or a view would stay referenced after reset.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.dateTv = null;
    target.commitTv = null;
    target.transparentView = null;
    target.btnCancel = null;
    target.btnFinish = null;
    target.wheelViewFirst = null;
    target.chooseBankLl = null;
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
