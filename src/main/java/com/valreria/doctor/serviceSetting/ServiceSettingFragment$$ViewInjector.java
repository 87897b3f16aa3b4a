/*
 * Binds the fields of ServiceSettingFragment to views in an inflated layout, and later clears them
 * again. ButterKnife.inject(this, view) in the fragment reaches inject, and
 * ButterKnife.reset(this) reaches reset. inject looks up each resource id in source through the
 * Finder and stores the result in the target's matching field. Most results go through castView to
 * the field's declared type. reset then nulls the same 31 fields, so the fragment stops holding
 * views once its view hierarchy is gone.
 */
package com.valreria.doctor.serviceSetting;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class ServiceSettingFragment$$ViewInjector<T extends ServiceSettingFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is absent from source, and castView fails when a view is not
   * of the field's type. The quoted "field '…'" text only names the field in that failure message.
   * Because every lookup is required, a layout without any one of these ids stops injection at
   * that id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The resource id is spelled tyep_consult_tv, and the layout must use exactly that spelling
    // for the lookup to succeed.
    view = finder.findRequiredView(source, R.id.tyep_consult_tv, "field 'mTypeConsultTv'");
    target.mTypeConsultTv = finder.castView(view, R.id.tyep_consult_tv, "field 'mTypeConsultTv'");
    view = finder.findRequiredView(source, R.id.client_reg_tv, "field 'mClientRegTv'");
    target.mClientRegTv = finder.castView(view, R.id.client_reg_tv, "field 'mClientRegTv'");
    view = finder.findRequiredView(source, R.id.phone_consult_tv, "field 'mPhoneConsultTv'");
    target.mPhoneConsultTv = finder.castView(view, R.id.phone_consult_tv, "field 'mPhoneConsultTv'");
    view = finder.findRequiredView(source, R.id.service_view_pager, "field 'mServiceViewPager'");
    target.mServiceViewPager = finder.castView(view, R.id.service_view_pager, "field 'mServiceViewPager'");
    // transparentView is declared as a plain View, so the found view is stored without a cast.
    // mTabIndicatorView below is handled the same way.
    view = finder.findRequiredView(source, R.id.transparent_view, "field 'transparentView'");
    target.transparentView = view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish'");
    target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
    view = finder.findRequiredView(source, R.id.wheel_view_first, "field 'wheelViewFirst'");
    target.wheelViewFirst = finder.castView(view, R.id.wheel_view_first, "field 'wheelViewFirst'");
    // The description names choosePriceNumLl, which matches the field. The id is
    // choose_price_people_num_ll, so a failure message gives the field name and not the id.
    view = finder.findRequiredView(source, R.id.choose_price_people_num_ll, "field 'choosePriceNumLl'");
    target.choosePriceNumLl = finder.castView(view, R.id.choose_price_people_num_ll, "field 'choosePriceNumLl'");
    view = finder.findRequiredView(source, R.id.tab_indicator_view, "field 'mTabIndicatorView'");
    target.mTabIndicatorView = view;
    view = finder.findRequiredView(source, R.id.no_net_view, "field 'noNetView'");
    target.noNetView = finder.castView(view, R.id.no_net_view, "field 'noNetView'");
    view = finder.findRequiredView(source, R.id.btn_order_finish, "field 'btnOrderFinish'");
    target.btnOrderFinish = finder.castView(view, R.id.btn_order_finish, "field 'btnOrderFinish'");
    view = finder.findRequiredView(source, R.id.wheel_view_type, "field 'wheelViewType'");
    target.wheelViewType = finder.castView(view, R.id.wheel_view_type, "field 'wheelViewType'");
    view = finder.findRequiredView(source, R.id.wheel_view_num, "field 'wheelViewClinicNum'");
    target.wheelViewClinicNum = finder.castView(view, R.id.wheel_view_num, "field 'wheelViewClinicNum'");
    view = finder.findRequiredView(source, R.id.wheel_view_location, "field 'wheelViewLocation'");
    target.wheelViewLocation = finder.castView(view, R.id.wheel_view_location, "field 'wheelViewLocation'");
    view = finder.findRequiredView(source, R.id.choose_type_num_location_ll, "field 'chooseTypeNumLocationLl'");
    target.chooseTypeNumLocationLl = finder.castView(view, R.id.choose_type_num_location_ll, "field 'chooseTypeNumLocationLl'");
    view = finder.findRequiredView(source, R.id.delete_tv, "field 'deleteTv'");
    target.deleteTv = finder.castView(view, R.id.delete_tv, "field 'deleteTv'");
    view = finder.findRequiredView(source, R.id.modify_tv, "field 'modifyTv'");
    target.modifyTv = finder.castView(view, R.id.modify_tv, "field 'modifyTv'");
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv'");
    target.cancelTv = finder.castView(view, R.id.cancel_tv, "field 'cancelTv'");
    view = finder.findRequiredView(source, R.id.modify_lL, "field 'modifyLL'");
    target.modifyLL = finder.castView(view, R.id.modify_lL, "field 'modifyLL'");
    view = finder.findRequiredView(source, R.id.btn_phone_price_finish, "field 'btnPhoneFinish'");
    target.btnPhoneFinish = finder.castView(view, R.id.btn_phone_price_finish, "field 'btnPhoneFinish'");
    // The four price wheels are bound in the order 5m, 10m, 15m and 20m. The fragment later reads
    // them in that same order when it reports a phone price choice.
    view = finder.findRequiredView(source, R.id.wheel_view_5m, "field 'wheelView5m'");
    target.wheelView5m = finder.castView(view, R.id.wheel_view_5m, "field 'wheelView5m'");
    view = finder.findRequiredView(source, R.id.wheel_view_10m, "field 'wheelView10m'");
    target.wheelView10m = finder.castView(view, R.id.wheel_view_10m, "field 'wheelView10m'");
    view = finder.findRequiredView(source, R.id.wheel_view_15m, "field 'wheelView15m'");
    target.wheelView15m = finder.castView(view, R.id.wheel_view_15m, "field 'wheelView15m'");
    view = finder.findRequiredView(source, R.id.wheel_view_20m, "field 'wheelView20m'");
    target.wheelView20m = finder.castView(view, R.id.wheel_view_20m, "field 'wheelView20m'");
    view = finder.findRequiredView(source, R.id.choose_price_ll, "field 'mChoosePhonePriceLl'");
    target.mChoosePhonePriceLl = finder.castView(view, R.id.choose_price_ll, "field 'mChoosePhonePriceLl'");
    view = finder.findRequiredView(source, R.id.btn_phone_time_finish, "field 'btnPhoneScheduleFinish'");
    target.btnPhoneScheduleFinish = finder.castView(view, R.id.btn_phone_time_finish, "field 'btnPhoneScheduleFinish'");
    view = finder.findRequiredView(source, R.id.wheel_view_start_time, "field 'wheelViewStartTime'");
    target.wheelViewStartTime = finder.castView(view, R.id.wheel_view_start_time, "field 'wheelViewStartTime'");
    view = finder.findRequiredView(source, R.id.wheel_view_people_num, "field 'wheelViewPhoneNum'");
    target.wheelViewPhoneNum = finder.castView(view, R.id.wheel_view_people_num, "field 'wheelViewPhoneNum'");
    view = finder.findRequiredView(source, R.id.wheel_view_end_time, "field 'wheelViewEndTime'");
    target.wheelViewEndTime = finder.castView(view, R.id.wheel_view_end_time, "field 'wheelViewEndTime'");
    view = finder.findRequiredView(source, R.id.choose_phone_time_ll, "field 'mChoosePhoneTimeLl'");
    target.mChoosePhoneTimeLl = finder.castView(view, R.id.choose_phone_time_ll, "field 'mChoosePhoneTimeLl'");
  }

  /**
   * Nulls every field that inject assigned, in the same order, so no view outlives its layout
   * through the fragment. After this call, any fragment code that dereferences these fields before
   * the next inject gets a NullPointerException. onActivityBack guards against that by checking
   * transparentView for null.
   */
  @Override public void reset(T target) {
    target.mTypeConsultTv = null;
    target.mClientRegTv = null;
    target.mPhoneConsultTv = null;
    target.mServiceViewPager = null;
    target.transparentView = null;
    target.btnCancel = null;
    target.btnFinish = null;
    target.wheelViewFirst = null;
    target.choosePriceNumLl = null;
    target.mTabIndicatorView = null;
    target.noNetView = null;
    target.btnOrderFinish = null;
    target.wheelViewType = null;
    target.wheelViewClinicNum = null;
    target.wheelViewLocation = null;
    target.chooseTypeNumLocationLl = null;
    target.deleteTv = null;
    target.modifyTv = null;
    target.cancelTv = null;
    target.modifyLL = null;
    target.btnPhoneFinish = null;
    target.wheelView5m = null;
    target.wheelView10m = null;
    target.wheelView15m = null;
    target.wheelView20m = null;
    target.mChoosePhonePriceLl = null;
    target.btnPhoneScheduleFinish = null;
    target.wheelViewStartTime = null;
    target.wheelViewPhoneNum = null;
    target.wheelViewEndTime = null;
    target.mChoosePhoneTimeLl = null;
  }
}
