/*
 * Binds every view the appointment detail screen uses from its layout into the matching field of
 * an AppointmentActivity, and makes a tap on the back image call back(). inject looks up each id
 * with findRequiredView, which reports the quoted description when the id is missing, then
 * castView turns the view into the field's declared type. reset sets the same fields back to null
 * so the activity stops holding them. inject can only succeed once the layout holding these ids is
 * in place, because every lookup goes through source.
 */
package com.valreria.doctor.mainpage;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valreria.doctor.R;

public class AppointmentActivity$$ViewInjector<T extends AppointmentActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup runs in this fixed order, so a missing id stops the binding at that view. The
   * views are read from source and written into target, which is declared final so the click
   * listener below can call into it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.doctor, "field 'doctor'");
    target.doctor = finder.castView(view, R.id.doctor, "field 'doctor'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'hospital'");
    target.hospital = finder.castView(view, R.id.hospital, "field 'hospital'");
    view = finder.findRequiredView(source, R.id.department, "field 'department'");
    target.department = finder.castView(view, R.id.department, "field 'department'");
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
    view = finder.findRequiredView(source, R.id.relation, "field 'relation'");
    target.relation = finder.castView(view, R.id.relation, "field 'relation'");
    view = finder.findRequiredView(source, R.id.relation_ll, "field 'relationLl'");
    target.relationLl = finder.castView(view, R.id.relation_ll, "field 'relationLl'");
    // The relation and picture dividers are stored as plain View fields, so no castView conversion
    // is needed for them.
    view = finder.findRequiredView(source, R.id.relation_div, "field 'relationDiv'");
    target.relationDiv = view;
    view = finder.findRequiredView(source, R.id.pic_div, "field 'picDiv'");
    target.picDiv = view;
    view = finder.findRequiredView(source, R.id.pic_hs, "field 'picHs'");
    target.picHs = finder.castView(view, R.id.pic_hs, "field 'picHs'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    // The description names both the field and the click method, so a missing back_iv is reported
    // against both uses of it.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'back'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    // The listener is registered on the same view that was just stored in backIv, so the field and
    // the click handler share one view.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // DebouncingOnClickListener filters out repeated taps in quick succession, so a burst of
          // taps reaches back() once rather than several times.
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.type_tv, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.type_tv, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.detail_arrow, "field 'detailArrow'");
    target.detailArrow = finder.castView(view, R.id.detail_arrow, "field 'detailArrow'");
    view = finder.findRequiredView(source, R.id.all_content_view, "field 'allContentView'");
    target.allContentView = finder.castView(view, R.id.all_content_view, "field 'allContentView'");
  }

  /**
   * Clears each field that inject assigned, in the same order. The back image's click listener is
   * left on the view and is not removed here.
   */
  @Override public void reset(T target) {
    target.titleTv = null;
    target.doctor = null;
    target.hospital = null;
    target.department = null;
    target.name = null;
    target.time = null;
    target.type = null;
    target.fees = null;
    target.describe = null;
    target.gender = null;
    target.age = null;
    target.relation = null;
    target.relationLl = null;
    target.relationDiv = null;
    target.picDiv = null;
    target.picHs = null;
    target.viewPager = null;
    target.backIv = null;
    target.typeTv = null;
    target.detailArrow = null;
    target.allContentView = null;
  }
}
