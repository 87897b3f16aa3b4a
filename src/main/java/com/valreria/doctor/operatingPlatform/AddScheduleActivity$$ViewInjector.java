/*
 * Binds the twelve views of the add-schedule screen to fields of an AddScheduleActivity and later
 * clears them. inject looks up each id in source through the Finder, which requires every view to
 * be present. It casts each view to its field's type, except transparentView, which is stored as a
 * plain View. reset nulls the same twelve fields so the activity keeps no view references after
 * unbinding.
 */
package com.valreria.doctor.operatingPlatform;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.wheelChooser.WheelView;

public class AddScheduleActivity$$ViewInjector<T extends AddScheduleActivity> implements ButterKnife.Injector<T> {
  /**
   * The string passed with each id names the field for the Finder's error message when a view is
   * missing or has the wrong type. The shared local view holds each lookup only until it is
   * assigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.location_ll, "field 'locationLl'");
    target.locationLl = finder.castView(view, R.id.location_ll, "field 'locationLl'");
    view = finder.findRequiredView(source, R.id.location_tv, "field 'locationTv'");
    target.locationTv = finder.castView(view, R.id.location_tv, "field 'locationTv'");
  }

  /**
   * This must clear exactly the fields inject sets. A field bound in inject but left out here
   * would still point to its old view after reset.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.dateTv = null;
    target.weekCheckbox = null;
    target.typeLl = null;
    target.commitTv = null;
    target.transparentView = null;
    target.btnCancel = null;
    target.btnFinish = null;
    target.wheelViewFirst = null;
    target.chooseBankLl = null;
    target.locationLl = null;
    target.locationTv = null;
  }
}
