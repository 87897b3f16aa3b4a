/*
 * Binds the thirteen views of AddLocationActivity's layout to its fields by resource id, casting
 * each to the field's declared type, and nulls all thirteen in reset.
 */
package com.valreria.doctor.serviceSetting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.wheelChooser.WheelView;

public class AddLocationActivity$$ViewInjector<T extends com.valreria.doctor.serviceSetting.AddLocationActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field description if the id is missing, so every view here
    // is required in the layout.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.hospital_select_lL, "field 'hospitalSelectLL'");
    target.hospitalSelectLL = finder.castView(view, R.id.hospital_select_lL, "field 'hospitalSelectLL'");
    view = finder.findRequiredView(source, R.id.area_select_lL, "field 'mAreaSelectLL'");
    target.mAreaSelectLL = finder.castView(view, R.id.area_select_lL, "field 'mAreaSelectLL'");
    view = finder.findRequiredView(source, R.id.complete_tv, "field 'completeTv'");
    target.completeTv = finder.castView(view, R.id.complete_tv, "field 'completeTv'");
    view = finder.findRequiredView(source, R.id.transparent_view, "field 'transparentView'");
    // transparentView is declared as a plain View, so it is assigned without a cast.
    target.transparentView = view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish'");
    target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
    // This is the only wheel bound; the activity loads either the hospital names or the branch
    // names into it.
    view = finder.findRequiredView(source, R.id.wheel_view_first, "field 'mWheelView'");
    target.mWheelView = finder.castView(view, R.id.wheel_view_first, "field 'mWheelView'");
    view = finder.findRequiredView(source, R.id.choose_hospital_area_ll, "field 'chooseHospitalAreaLl'");
    target.chooseHospitalAreaLl = finder.castView(view, R.id.choose_hospital_area_ll, "field 'chooseHospitalAreaLl'");
    view = finder.findRequiredView(source, R.id.tips_et, "field 'tipsEt'");
    target.tipsEt = finder.castView(view, R.id.tips_et, "field 'tipsEt'");
    view = finder.findRequiredView(source, R.id.select_area_title, "field 'mSelectAreaTitle'");
    target.mSelectAreaTitle = finder.castView(view, R.id.select_area_title, "field 'mSelectAreaTitle'");
    view = finder.findRequiredView(source, R.id.all_content_view, "field 'mAllContentView'");
    target.mAllContentView = finder.castView(view, R.id.all_content_view, "field 'mAllContentView'");
    view = finder.findRequiredView(source, R.id.select_hospital_title, "field 'mSelectHospitalTitle'");
    target.mSelectHospitalTitle = finder.castView(view, R.id.select_hospital_title, "field 'mSelectHospitalTitle'");
  }

  /**
   * After reset, each of these fields is null, so reading any of them from the activity gives null
   * rather than a view.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.hospitalSelectLL = null;
    target.mAreaSelectLL = null;
    target.completeTv = null;
    target.transparentView = null;
    target.btnCancel = null;
    target.btnFinish = null;
    target.mWheelView = null;
    target.chooseHospitalAreaLl = null;
    target.tipsEt = null;
    target.mSelectAreaTitle = null;
    target.mAllContentView = null;
    target.mSelectHospitalTitle = null;
  }
}
