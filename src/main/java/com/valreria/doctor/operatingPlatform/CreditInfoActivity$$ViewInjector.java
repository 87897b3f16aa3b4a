/*
 * Binds CreditInfoActivity's five views by id: back, unbind, bank name, card number and bank logo.
 * reset clears them again. Each lookup fails with the quoted field name when the id is missing,
 * and castView matches each view to the type of its field.
 */
package com.valreria.doctor.operatingPlatform;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class CreditInfoActivity$$ViewInjector<T extends com.valreria.doctor.operatingPlatform.CreditInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.unbind_tv, "field 'unbindTv'");
    target.unbindTv = finder.castView(view, R.id.unbind_tv, "field 'unbindTv'");
    view = finder.findRequiredView(source, R.id.bank_tv, "field 'bankTv'");
    target.bankTv = finder.castView(view, R.id.bank_tv, "field 'bankTv'");
    view = finder.findRequiredView(source, R.id.card_tv, "field 'cardTv'");
    target.cardTv = finder.castView(view, R.id.card_tv, "field 'cardTv'");
    view = finder.findRequiredView(source, R.id.bank_iv, "field 'bankIv'");
    target.bankIv = finder.castView(view, R.id.bank_iv, "field 'bankIv'");
  }

  /**
   * Nulls the same five fields, so the target stops holding the views.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.unbindTv = null;
    target.bankTv = null;
    target.cardTv = null;
    target.bankIv = null;
  }
}
