/*
 * Binds the twelve view fields of ScheduleActivity from its layout and clears them again, as the
 * ButterKnife injector for that activity. inject looks up each id in the source and assigns the
 * cast view to the matching field, and reset sets each of those fields back to null.
 */
package com.valreria.doctor.operatingPlatform;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class ScheduleActivity$$ViewInjector<T extends com.valreria.doctor.operatingPlatform.ScheduleActivity> implements ButterKnife.Injector<T> {
  /**
   * Called through ButterKnife.inject in onCreate, with the activity as source. findRequiredView
   * fails on any id missing from the layout and names the quoted field in its message. So a layout
   * that drops one of these ids makes inject fail instead of leaving a field null.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    // castView casts the found view to the declared type of backIv. A view of another type at this
    // id fails here, again naming the field.
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.schedule_view_pager, "field 'scheduleViewPager'");
    target.scheduleViewPager = finder.castView(view, R.id.schedule_view_pager, "field 'scheduleViewPager'");
    view = finder.findRequiredView(source, R.id.today_tv, "field 'todayTv'");
    target.todayTv = finder.castView(view, R.id.today_tv, "field 'todayTv'");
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
    view = finder.findRequiredView(source, R.id.setting_tv, "field 'settingTv'");
    target.settingTv = finder.castView(view, R.id.setting_tv, "field 'settingTv'");
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.indicator_view, "field 'indicatorView'");
  }

  /**
   * Nulls every field that inject sets, so the activity no longer holds the views. A field added
   * to inject needs its own line here too.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.scheduleViewPager = null;
    target.todayTv = null;
    target.scheduleLv = null;
    target.beforeIv = null;
    target.timeTv = null;
    target.nextIv = null;
    target.noPatientTip = null;
    target.allContentView = null;
    target.noNetView = null;
    target.settingTv = null;
    target.indicatorView = null;
  }
}
