/*
 * Binds the views of the month income detail screen to the activity's fields. inject looks up each
 * view by its resource id in the given source, casts it to the field's declared type and stores it
 * on the target, and reset sets the same fields back to null. ButterKnife.inject on the activity
 * runs inject after its layout is set, so every id listed here must exist in that layout.
 */
package com.valreria.doctor.personal.billInfo;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.wheelChooser.WheelView;

/**
 * Works for any T that is the activity or a subclass of it, because it only touches fields
 * declared on the activity.
 */
public class MonthIncomeDetailActivity$$ViewInjector<T extends com.valreria.doctor.personal.billInfo.MonthIncomeDetailActivity> implements ButterKnife.Injector<T> {
    /**
     * Each pair of calls finds a required view and then assigns it. The quoted description names
     * the field in the error raised when a view is absent or cannot be cast, so a layout missing
     * one of these ids fails here rather than later through a null field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        // The divider and overlay fields are declared as plain View, so they are assigned without
        // a cast.
        view = finder.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
        target.dividerView = view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
        target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
        view = finder.findRequiredView(source, R.id.filter_status_tv, "field 'filterStatusTv'");
        target.filterStatusTv = finder.castView(view, R.id.filter_status_tv, "field 'filterStatusTv'");
        view = finder.findRequiredView(source, R.id.filter_status_iv, "field 'filterStatusIv'");
        target.filterStatusIv = finder.castView(view, R.id.filter_status_iv, "field 'filterStatusIv'");
        view = finder.findRequiredView(source, R.id.filter_status_bt, "field 'filterStatusBt'");
        target.filterStatusBt = finder.castView(view, R.id.filter_status_bt, "field 'filterStatusBt'");
        view = finder.findRequiredView(source, R.id.filter_time_tv, "field 'filterTimeTv'");
        target.filterTimeTv = finder.castView(view, R.id.filter_time_tv, "field 'filterTimeTv'");
        view = finder.findRequiredView(source, R.id.filter_time_iv, "field 'filterTimeIv'");
        target.filterTimeIv = finder.castView(view, R.id.filter_time_iv, "field 'filterTimeIv'");
        view = finder.findRequiredView(source, R.id.filter_time_bt, "field 'filterTimeBt'");
        target.filterTimeBt = finder.castView(view, R.id.filter_time_bt, "field 'filterTimeBt'");
        view = finder.findRequiredView(source, R.id.income_detail_lv, "field 'incomeDetailLv'");
        target.incomeDetailLv = finder.castView(view, R.id.income_detail_lv, "field 'incomeDetailLv'");
        view = finder.findRequiredView(source, R.id.transparent_view, "field 'transparentView'");
        target.transparentView = view;
        // The id and the field name differ here: filter_type_lv fills filterStatusLv, the list of
        // status filters.
        view = finder.findRequiredView(source, R.id.filter_type_lv, "field 'filterStatusLv'");
        target.filterStatusLv = finder.castView(view, R.id.filter_type_lv, "field 'filterStatusLv'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
        view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish'");
        target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
        view = finder.findRequiredView(source, R.id.wheel_view_first, "field 'wheelViewFirst'");
        target.wheelViewFirst = finder.castView(view, R.id.wheel_view_first, "field 'wheelViewFirst'");
        view = finder.findRequiredView(source, R.id.wheel_view_second, "field 'wheelViewSecond'");
        target.wheelViewSecond = finder.castView(view, R.id.wheel_view_second, "field 'wheelViewSecond'");
        // choose_time_num_ll likewise fills chooseTimeLl, the panel that holds the year and month
        // wheels.
        view = finder.findRequiredView(source, R.id.choose_time_num_ll, "field 'chooseTimeLl'");
        target.chooseTimeLl = finder.castView(view, R.id.choose_time_num_ll, "field 'chooseTimeLl'");
        view = finder.findRequiredView(source, R.id.no_order_tip, "field 'noOrderTip'");
        target.noOrderTip = finder.castView(view, R.id.no_order_tip, "field 'noOrderTip'");
        view = finder.findRequiredView(source, R.id.all_content_view, "field 'allContentView'");
        target.allContentView = finder.castView(view, R.id.all_content_view, "field 'allContentView'");
  }

  /**
   * Nulls every field that inject set, so the target holds no references to the released views. It
   * must be kept in step with inject whenever a binding is added or removed.
   */
  @Override public void reset(T target) {
    target.titleTv = null;
    target.dividerView = null;
    target.backIv = null;
    target.filterStatusTv = null;
    target.filterStatusIv = null;
    target.filterStatusBt = null;
    target.filterTimeTv = null;
    target.filterTimeIv = null;
    target.filterTimeBt = null;
    target.incomeDetailLv = null;
    target.transparentView = null;
    target.filterStatusLv = null;
    target.btnCancel = null;
    target.btnFinish = null;
    target.wheelViewFirst = null;
    target.wheelViewSecond = null;
    target.chooseTimeLl = null;
    target.noOrderTip = null;
    target.allContentView = null;
  }
}
