/*
 * Binds each view field of the schedule-editing activity to its layout view by id, and clears
 * those fields again. inject looks up every id in source through the ButterKnife finder, casts the
 * view to the field's type and stores it on target. reset sets the same seventeen fields back to
 * null. inject has to run after the layout is in place, because every lookup is required.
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
 * Generic over T so the same injector serves the activity and any subclass of it. It writes the
 * activity's package-private fields directly, so it must stay in the activity's package.
 */
public class EditPhoneConsultScheduleActivity$$ViewInjector<T extends EditPhoneConsultScheduleActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of statements finds a view by id, then
        // casts it and assigns it to its field.
        View view;
        // findRequiredView throws if source has no view with this id, and the quoted text names
        // the field in that error. castView uses the same text when the view is not of the field's
        // type.
        view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
        target.backIv = (ImageView) finder.castView(view, R.id.back_iv, "field 'backIv'");
        view = (View) finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
        target.dateTv = (TextView) finder.castView(view, R.id.date_tv, "field 'dateTv'");
        view = (View) finder.findRequiredView(source, R.id.commit_tv, "field 'commitTv'");
        target.commitTv = (TextView) finder.castView(view, R.id.commit_tv, "field 'commitTv'");
        // The transparent overlay is kept as a plain View, so it is assigned without a cast step.
        view = (View) finder.findRequiredView(source, R.id.transparent_view, "field 'mTransparentView'");
        target.mTransparentView = view;
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view = (View) finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish'");
        target.btnFinish = (Button) finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
        // Only one wheel is bound. The activity switches its adapter between the start-time and
        // end-time lists instead of using two wheels.
        view = (View) finder.findRequiredView(source, R.id.wheel_view_first, "field 'mWheelViewFirst'");
        target.mWheelViewFirst = (WheelView) finder.castView(view, R.id.wheel_view_first, "field 'mWheelViewFirst'");
        view = (View) finder.findRequiredView(source, R.id.choose_time_num_ll, "field 'mChooseTimeAndNumLl'");
        target.mChooseTimeAndNumLl = (LinearLayout) finder.castView(view, R.id.choose_time_num_ll, "field 'mChooseTimeAndNumLl'");
        view = (View) finder.findRequiredView(source, R.id.week_repeat_tv, "field 'weekRepeatTv'");
        target.weekRepeatTv = (TextView) finder.castView(view, R.id.week_repeat_tv, "field 'weekRepeatTv'");
        view = (View) finder.findRequiredView(source, R.id.stop_ll, "field 'stopLl'");
        target.stopLl = (LinearLayout) finder.castView(view, R.id.stop_ll, "field 'stopLl'");
        view = (View) finder.findRequiredView(source, R.id.stop_repeat_tv, "field 'stopRepeatTv'");
        target.stopRepeatTv = (TextView) finder.castView(view, R.id.stop_repeat_tv, "field 'stopRepeatTv'");
        view = (View) finder.findRequiredView(source, R.id.stop_repeat_ll, "field 'stopRepeatLl'");
        target.stopRepeatLl = (LinearLayout) finder.castView(view, R.id.stop_repeat_ll, "field 'stopRepeatLl'");
        view = (View) finder.findRequiredView(source, R.id.stop_tv, "field 'stopTv'");
        target.stopTv = (TextView) finder.castView(view, R.id.stop_tv, "field 'stopTv'");
        view = (View) finder.findRequiredView(source, R.id.start_time_tv, "field 'mStartTimeTv'");
        target.mStartTimeTv = (TextView) finder.castView(view, R.id.start_time_tv, "field 'mStartTimeTv'");
        view = (View) finder.findRequiredView(source, R.id.start_time_ll, "field 'mStartTimeLl'");
        target.mStartTimeLl = (LinearLayout) finder.castView(view, R.id.start_time_ll, "field 'mStartTimeLl'");
        view = (View) finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
        target.mEndTimeTv = (TextView) finder.castView(view, R.id.end_time_tv, "field 'mEndTimeTv'");
        view = (View) finder.findRequiredView(source, R.id.end_time_ll, "field 'mEndTimeLl'");
        target.mEndTimeLl = (LinearLayout) finder.castView(view, R.id.end_time_ll, "field 'mEndTimeLl'");
    }

    @Override
    public void reset(T target) {
        // Drops every reference that inject set, so the activity stops holding its views after
        // unbinding. Any of these fields read afterwards is null.
        target.backIv = null;
        target.dateTv = null;
        target.commitTv = null;
        target.mTransparentView = null;
        target.btnCancel = null;
        target.btnFinish = null;
        target.mWheelViewFirst = null;
        target.mChooseTimeAndNumLl = null;
        target.weekRepeatTv = null;
        target.stopLl = null;
        target.stopRepeatTv = null;
        target.stopRepeatLl = null;
        target.stopTv = null;
        target.mStartTimeTv = null;
        target.mStartTimeLl = null;
        target.mEndTimeTv = null;
        target.mEndTimeLl = null;
    }
}
