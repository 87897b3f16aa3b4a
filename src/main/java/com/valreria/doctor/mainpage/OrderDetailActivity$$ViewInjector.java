/*
 * Binds each view field of an OrderDetailActivity to its view in the layout, wires two click
 * handlers, and clears the fields again on reset. inject looks each id up with findRequiredView,
 * which raises an error naming the quoted field when the view is absent. castView then narrows the
 * view to the field's declared type. reset nulls the same fields so the activity stops holding
 * views. inject must run after the activity's content view is set, since every lookup searches the
 * source for its id.
 */
package com.valreria.doctor.mainpage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class OrderDetailActivity$$ViewInjector<T extends OrderDetailActivity> implements ButterKnife.Injector<T> {

  /**
   * Each pair of lines finds one view by id in source and assigns it to the matching field on
   * target. The quoted string only labels the field in the error raised when that id is missing,
   * so a layout lacking any of these ids fails here rather than later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.doctor, "field 'doctor'");
    target.doctor = finder.castView(view, R.id.doctor, "field 'doctor'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.fees, "field 'fees'");
    target.fees = finder.castView(view, R.id.fees, "field 'fees'");
    view = finder.findRequiredView(source, R.id.describe, "field 'describe'");
    target.describe = finder.castView(view, R.id.describe, "field 'describe'");
    view = finder.findRequiredView(source, R.id.gender, "field 'gender'");
    target.gender = finder.castView(view, R.id.gender, "field 'gender'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    // pic_div is stored as a plain View, so it is assigned without a castView step; location_div
    // and layout_call below are handled the same way.
    view = finder.findRequiredView(source, R.id.pic_div, "field 'picDiv'");
    target.picDiv = view;
    view = finder.findRequiredView(source, R.id.pic_hs, "field 'picHs'");
    target.picHs = finder.castView(view, R.id.pic_hs, "field 'picHs'");
    // The description names both the field and the back method because this one view serves as
    // both.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'back'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    // The debouncing listener ignores a second click that comes right after the first, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The tap is routed to back(), which finishes the activity.
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.all_content_view, "field 'allContentView'");
    target.allContentView = finder.castView(view, R.id.all_content_view, "field 'allContentView'");
    view = finder.findRequiredView(source, R.id.fee_title, "field 'mFeeTitle'");
    target.mFeeTitle = finder.castView(view, R.id.fee_title, "field 'mFeeTitle'");
    view = finder.findRequiredView(source, R.id.state_title_tv, "field 'mStateTitleTv'");
    target.mStateTitleTv = finder.castView(view, R.id.state_title_tv, "field 'mStateTitleTv'");
    view = finder.findRequiredView(source, R.id.time_title_tv, "field 'mTimeTitleTv'");
    target.mTimeTitleTv = finder.castView(view, R.id.time_title_tv, "field 'mTimeTitleTv'");
    view = finder.findRequiredView(source, R.id.doctor_title_tv, "field 'mDoctorTitleTv'");
    target.mDoctorTitleTv = finder.castView(view, R.id.doctor_title_tv, "field 'mDoctorTitleTv'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
    view = finder.findRequiredView(source, R.id.location_div, "field 'mLocationDiv'");
    target.mLocationDiv = view;
    view = finder.findRequiredView(source, R.id.location_ll, "field 'mLocationLl'");
    target.mLocationLl = finder.castView(view, R.id.location_ll, "field 'mLocationLl'");
    view = finder.findRequiredView(source, R.id.detail_arrow, "field 'detailArrow'");
    target.detailArrow = finder.castView(view, R.id.detail_arrow, "field 'detailArrow'");
    view = finder.findRequiredView(source, R.id.desc_lL, "field 'descLL'");
    target.descLL = finder.castView(view, R.id.desc_lL, "field 'descLL'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // phonecall is likewise both a bound field and the trigger for phoneCall, so it gets the same
    // debounced listener.
    view = finder.findRequiredView(source, R.id.phonecall, "field 'phonecall' and method 'phoneCall'");
    target.phonecall = finder.castView(view, R.id.phonecall, "field 'phonecall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // phoneCall shows a waiting dialog and asks the data service to start the call for the
          // current order.
          target.phoneCall();
        }
      });
    view = finder.findRequiredView(source, R.id.patient_title, "field 'patientTitle'");
    target.patientTitle = finder.castView(view, R.id.patient_title, "field 'patientTitle'");
    view = finder.findRequiredView(source, R.id.layout_call, "field 'layoutCall'");
    target.layoutCall = view;
    view = finder.findRequiredView(source, R.id.calltime, "field 'calltime'");
    target.calltime = finder.castView(view, R.id.calltime, "field 'calltime'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
  }

  /**
   * Nulls each field that inject set, in the same order, so the target no longer references its
   * views. The two click listeners remain attached to their views.
   */
  @Override public void reset(T target) {
    target.mTitleTv = null;
    target.doctor = null;
    target.name = null;
    target.time = null;
    target.type = null;
    target.fees = null;
    target.describe = null;
    target.gender = null;
    target.age = null;
    target.picDiv = null;
    target.picHs = null;
    target.backIv = null;
    target.allContentView = null;
    target.mFeeTitle = null;
    target.mStateTitleTv = null;
    target.mTimeTitleTv = null;
    target.mDoctorTitleTv = null;
    target.phone = null;
    target.mLocation = null;
    target.mLocationDiv = null;
    target.mLocationLl = null;
    target.detailArrow = null;
    target.descLL = null;
    target.recyclerView = null;
    target.phonecall = null;
    target.patientTitle = null;
    target.layoutCall = null;
    target.calltime = null;
    target.mSwipeRefreshLayout = null;
    target.tip = null;
  }
}
