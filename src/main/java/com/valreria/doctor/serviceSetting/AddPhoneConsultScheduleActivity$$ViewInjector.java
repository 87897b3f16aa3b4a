/*
 * Binds the views of the phone-consult schedule screen to the fields of
 * AddPhoneConsultScheduleActivity, and later releases them. inject looks up fourteen views in the
 * source by resource id and stores each one in its matching field of the target. For every field
 * except the plain View, the lookup result is cast to the field's declared type. reset nulls the
 * same fourteen fields, so the activity stops holding those views.
 */
package com.valreria.doctor.serviceSetting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.wheelChooser.WheelView;

/**
 * The bound on T lets this injector write the package-visible fields of the activity or any
 * subclass of it.
 */
public class AddPhoneConsultScheduleActivity$$ViewInjector<T extends AddPhoneConsultScheduleActivity> implements ButterKnife.Injector<T> {

  @SuppressWarnings("unchecked")
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is required to find the view and fails rather than returning null when the
    // id is missing from the layout. The quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    // castView converts the found view to the field's declared type, here an ImageView. It reports
    // a type mismatch with the same field description.
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");

    view = finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.date_tv, "field 'dateTv'");

    view = finder.findRequiredView(source, R.id.commit_tv, "field 'commitTv'");
    target.commitTv = finder.castView(view, R.id.commit_tv, "field 'commitTv'");

    view = finder.findRequiredView(source, R.id.transparent_view, "field 'mTransparentView'");
    // mTransparentView is declared as a plain View, so no cast is needed.
    target.mTransparentView = view;

    view = finder.findRequiredView(source, R.id.week_checkbox, "field 'weekCheckbox'");
    target.weekCheckbox = finder.castView(view, R.id.week_checkbox, "field 'weekCheckbox'");

    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");

    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish'");
    target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");

    view = finder.findRequiredView(source, R.id.wheel_view_first, "field 'mWheelViewFirst'");
    target.mWheelViewFirst = finder.castView(view, R.id.wheel_view_first, "field 'mWheelViewFirst'");

    view = finder.findRequiredView(source, R.id.choose_time_num_ll, "field 'mChooseTimeAndNumLl'");
    target.mChooseTimeAndNumLl = finder.castView(view, R.id.choose_time_num_ll, "field 'mChooseTimeAndNumLl'");

    view = finder.findRequiredView(source, R.id.people_num_tv, "field 'mPeopleNumTv'");
    target.mPeopleNumTv = finder.castView(view, R.id.people_num_tv, "field 'mPeopleNumTv'");

    view = finder.findRequiredView(source, R.id.start_time_tv, "field 'mStartTimeTv'");
    target.mStartTimeTv = finder.castView(view, R.id.start_time_tv, "field 'mStartTimeTv'");

    view = finder.findRequiredView(source, R.id.start_time_ll, "field 'mStartTimeLl'");
    target.mStartTimeLl = finder.castView(view, R.id.start_time_ll, "field 'mStartTimeLl'");

    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
    target.mEndTimeTv = finder.castView(view, R.id.end_time_tv, "field 'mEndTimeTv'");

    view = finder.findRequiredView(source, R.id.end_time_ll, "field 'mEndTimeLl'");
    target.mEndTimeLl = finder.castView(view, R.id.end_time_ll, "field 'mEndTimeLl'");
  }

  /**
   * This is the counterpart of inject, reached through ButterKnife.reset. It clears each bound
   * reference.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.dateTv = null;
    target.commitTv = null;
    target.mTransparentView = null;
    target.weekCheckbox = null;
    target.btnCancel = null;
    target.btnFinish = null;
    target.mWheelViewFirst = null;
    target.mChooseTimeAndNumLl = null;
    target.mPeopleNumTv = null;
    target.mStartTimeTv = null;
    target.mStartTimeLl = null;
    target.mEndTimeTv = null;
    target.mEndTimeLl = null;
  }
}
