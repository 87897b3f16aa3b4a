/*
 * Binds the bill screen's twelve views from its layout into BillActivity's fields, and clears them
 * again in reset. inject looks up each id through the supplied finder and casts the result to the
 * type of the field it fills. reset nulls the same twelve fields. Injection must run after the
 * layout has been set, because every lookup reads from source.
 */
package com.valreria.doctor.operatingPlatform;

import android.view.View;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class BillActivity$$ViewInjector<T extends com.valreria.doctor.operatingPlatform.BillActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls reuses the local view. findRequiredView fails with the quoted field
   * description when the id is missing. castView converts the view to the type of the target
   * field, so an id that points at a view of another type fails here rather than at first use.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.year_tv, "field 'yearTv'");
    target.yearTv = finder.castView(view, R.id.year_tv, "field 'yearTv'");
    view = finder.findRequiredView(source, R.id.month_tv, "field 'monthTv'");
    target.monthTv = finder.castView(view, R.id.month_tv, "field 'monthTv'");
    view = finder.findRequiredView(source, R.id.money_tv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.money_tv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.month_before_text, "field 'monthBeforeText'");
    target.monthBeforeText = finder.castView(view, R.id.month_before_text, "field 'monthBeforeText'");
    view = finder.findRequiredView(source, R.id.month_after_text, "field 'monthAfterText'");
    target.monthAfterText = finder.castView(view, R.id.month_after_text, "field 'monthAfterText'");
    view = finder.findRequiredView(source, R.id.detail_lv, "field 'detailLv'");
    target.detailLv = finder.castView(view, R.id.detail_lv, "field 'detailLv'");
    view = finder.findRequiredView(source, R.id.tips_iv, "field 'tipsIv'");
    target.tipsIv = finder.castView(view, R.id.tips_iv, "field 'tipsIv'");
    view = finder.findRequiredView(source, R.id.credit_card_tv, "field 'creditCardTv'");
    target.creditCardTv = finder.castView(view, R.id.credit_card_tv, "field 'creditCardTv'");
    view = finder.findRequiredView(source, R.id.all_content_view, "field 'allContentView'");
    target.allContentView = finder.castView(view, R.id.all_content_view, "field 'allContentView'");
    view = finder.findRequiredView(source, R.id.no_net_view, "field 'noNetView'");
    target.noNetView = finder.castView(view, R.id.no_net_view, "field 'noNetView'");
    view = finder.findRequiredView(source, R.id.no_bill_tip, "field 'noBillTip'");
    target.noBillTip = finder.castView(view, R.id.no_bill_tip, "field 'noBillTip'");
  }

  /**
   * Drops every reference that inject set, so the target no longer holds the views. Reading any of
   * these fields after this and before another inject gives null.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.yearTv = null;
    target.monthTv = null;
    target.moneyTv = null;
    target.monthBeforeText = null;
    target.monthAfterText = null;
    target.detailLv = null;
    target.tipsIv = null;
    target.creditCardTv = null;
    target.allContentView = null;
    target.noNetView = null;
    target.noBillTip = null;
  }
}
