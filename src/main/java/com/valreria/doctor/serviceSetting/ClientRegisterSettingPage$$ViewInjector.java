/*
 * Binds the eight view fields of ClientRegisterSettingPage to views in its inflated layout, and
 * clears them again. Each field is looked up by resource id through the finder from the given
 * source, then cast to the field's declared type. If a view is absent, ButterKnife's
 * findRequiredView throws, and the quoted field name goes into its message.
 */
package com.valreria.doctor.serviceSetting;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class ClientRegisterSettingPage$$ViewInjector<T extends ClientRegisterSettingPage> implements ButterKnife.Injector<T> {
  /**
   * ClientRegisterSettingPage calls this through ButterKnife.inject(this) with itself as source,
   * so the lookup searches the page's own children once its layout has been inflated. Each pair of
   * lines reuses the single view local.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.consult_cb, "field 'mConsultCb'");
    target.mConsultCb = finder.castView(view, R.id.consult_cb, "field 'mConsultCb'");
    view = finder.findRequiredView(source, R.id.set_client_address_ll, "field 'mSetAddressLl'");
    target.mSetAddressLl = finder.castView(view, R.id.set_client_address_ll, "field 'mSetAddressLl'");
    view = finder.findRequiredView(source, R.id.client_address_title_tv, "field 'mAddressTitleTv'");
    target.mAddressTitleTv = finder.castView(view, R.id.client_address_title_tv, "field 'mAddressTitleTv'");
    view = finder.findRequiredView(source, R.id.before_iv, "field 'beforeIv'");
    target.beforeIv = finder.castView(view, R.id.before_iv, "field 'beforeIv'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.next_iv, "field 'nextIv'");
    target.nextIv = finder.castView(view, R.id.next_iv, "field 'nextIv'");
    view = finder.findRequiredView(source, R.id.phone_reg_view_pager, "field 'mClientRegViewPager'");
    target.mClientRegViewPager = finder.castView(view, R.id.phone_reg_view_pager, "field 'mClientRegViewPager'");
    view = finder.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
    target.indicatorView = finder.castView(view, R.id.indicator_view, "field 'indicatorView'");
  }

  /**
   * Sets the same eight fields that inject fills back to null, so the page keeps no view
   * references afterwards.
   */
  @Override public void reset(T target) {
    target.mConsultCb = null;
    target.mSetAddressLl = null;
    target.mAddressTitleTv = null;
    target.beforeIv = null;
    target.timeTv = null;
    target.nextIv = null;
    target.mClientRegViewPager = null;
    target.indicatorView = null;
  }
}
