/*
 * Binds ten views from an inflated layout to the fields of a PhoneConsultScheduleActivity, and
 * later clears those fields. inject looks up each view by resource id and then casts it to the
 * field's declared type. reset sets the same ten fields back to null, so the order and set of
 * fields in both methods must stay in step with the @InjectView fields of the activity.
 */
package com.valreria.doctor.mainpage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.IndicatorView;

public class PhoneConsultScheduleActivity$$ViewInjector<T extends com.valreria.doctor.mainpage.PhoneConsultScheduleActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is a required view, so a layout without one of these ids makes the Finder fail,
   * and the quoted text names the field in the error. The single local view is reused for each
   * binding.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    // castView infers its return type from the field being assigned, so a field whose declared
    // type doesn't match the view in the layout fails here rather than later in the activity.
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.schedule_view_pager, "field 'scheduleViewPager'");
    target.scheduleViewPager = finder.castView(view, R.id.schedule_view_pager, "field 'scheduleViewPager'");
    view = finder.findRequiredView(source, R.id.schedule_lv, "field 'scheduleLv'");
    target.scheduleLv = finder.castView(view, R.id.schedule_lv, "field 'scheduleLv'");
    view = finder.findRequiredView(source, R.id.before_iv, "field 'beforeIv'");
    target.beforeIv = finder.castView(view, R.id.before_iv, "field 'beforeIv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.next_iv, "field 'nextIv'");
    target.nextIv = finder.castView(view, R.id.next_iv, "field 'nextIv'");
    view = finder.findRequiredView(source, R.id.no_patient_tip, "field 'noPatientTip'");
    target.noPatientTip = finder.castView(view, R.id.no_patient_tip, "field 'noPatientTip'");
    view = finder.findRequiredView(source, R.id.all_content_view, "field 'allContentView'");
    target.allContentView = finder.castView(view, R.id.all_content_view, "field 'allContentView'");
    view = finder.findRequiredView(source, R.id.no_net_view, "field 'noNetView'");
    target.noNetView = finder.castView(view, R.id.no_net_view, "field 'noNetView'");
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.indicator_view, "field 'indicatorView'");
  }

  /**
   * Nulls only the references this injector set and touches no other state of the target; after
   * this, any use of these fields throws.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.scheduleViewPager = null;
    target.scheduleLv = null;
    target.beforeIv = null;
    target.timeTv = null;
    target.nextIv = null;
    target.noPatientTip = null;
    target.allContentView = null;
    target.noNetView = null;
    target.indicatorView = null;
  }
}
