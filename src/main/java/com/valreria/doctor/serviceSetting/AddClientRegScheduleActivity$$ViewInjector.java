/*
 * Binds the seven view fields of the add-schedule activity to views found in the given source, and
 * clears them again. inject looks each id up as a required view and casts it to the field's
 * declared type. reset nulls the same fields so the activity stops holding those views.
 */
package com.valreria.doctor.serviceSetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class AddClientRegScheduleActivity$$ViewInjector<T extends com.valreria.doctor.serviceSetting.AddClientRegScheduleActivity> implements ButterKnife.Injector<T> {
  /**
   * For each field, the lookup and the cast share one description string, so a missing or mistyped
   * view reports which field failed. The view local is reused for every field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.week_checkbox, "field 'weekCheckbox'");
    target.weekCheckbox = finder.castView(view, R.id.week_checkbox, "field 'weekCheckbox'");
    view = finder.findRequiredView(source, R.id.type_ll, "field 'typeLl'");
    target.typeLl = finder.castView(view, R.id.type_ll, "field 'typeLl'");
    view = finder.findRequiredView(source, R.id.commit_tv, "field 'commitTv'");
    target.commitTv = finder.castView(view, R.id.commit_tv, "field 'commitTv'");
    view = finder.findRequiredView(source, R.id.location_ll, "field 'locationLl'");
    target.locationLl = finder.castView(view, R.id.location_ll, "field 'locationLl'");
    view = finder.findRequiredView(source, R.id.location_tv, "field 'locationTv'");
    target.locationTv = finder.castView(view, R.id.location_tv, "field 'locationTv'");
  }

  /**
   * Nulls the same seven fields that inject assigns, so it must only be followed by another inject
   * before those fields are used again.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.dateTv = null;
    target.weekCheckbox = null;
    target.typeLl = null;
    target.commitTv = null;
    target.locationLl = null;
    target.locationTv = null;
  }
}
