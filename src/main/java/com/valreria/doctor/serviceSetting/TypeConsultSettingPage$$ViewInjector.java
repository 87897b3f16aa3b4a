/*
 * Looks up the four views of a TypeConsultSettingPage by id within the source, casts each to its
 * field's type and assigns it. reset nulls the same four fields. No listeners are attached here;
 * the page sets its own after injecting.
 */
package com.valreria.doctor.serviceSetting;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class TypeConsultSettingPage$$ViewInjector<T extends com.valreria.doctor.serviceSetting.TypeConsultSettingPage> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, if the layout lacks the id, so the page must
    // inflate its layout before injecting.
    view = finder.findRequiredView(source, R.id.consult_cb, "field 'mConsultCb'");
    target.mConsultCb = finder.castView(view, R.id.consult_cb, "field 'mConsultCb'");
    view = finder.findRequiredView(source, R.id.consult_price_tv, "field 'consultPriceTv'");
    target.consultPriceTv = finder.castView(view, R.id.consult_price_tv, "field 'consultPriceTv'");
    view = finder.findRequiredView(source, R.id.consult_money_tv, "field 'consultMoneyTv'");
    target.consultMoneyTv = finder.castView(view, R.id.consult_money_tv, "field 'consultMoneyTv'");
    view = finder.findRequiredView(source, R.id.set_consult_money_ll, "field 'setConsultMoneyLl'");
    target.setConsultMoneyLl = finder.castView(view, R.id.set_consult_money_ll, "field 'setConsultMoneyLl'");
  }

  @Override public void reset(T target) {
    target.mConsultCb = null;
    target.consultPriceTv = null;
    target.consultMoneyTv = null;
    target.setConsultMoneyLl = null;
  }
}
