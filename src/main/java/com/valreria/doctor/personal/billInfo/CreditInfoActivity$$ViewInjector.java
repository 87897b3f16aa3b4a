/*
 * Binds five views of a CreditInfoActivity by id into its fields and clears them again. `inject`
 * looks up each view in the source through the finder and casts it to the field's type, with the
 * quoted field name used in the finder's error text. `reset` sets the same five fields back to
 * null so the target no longer holds them.
 */
package com.valreria.doctor.personal.billInfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

public class CreditInfoActivity$$ViewInjector<T extends CreditInfoActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required, so a layout without one of these ids fails here, before the
     * activity's own code touches the views.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
        target.backIv = (ImageView) finder.castView(view, R.id.back_iv, "field 'backIv'");
        view = finder.findRequiredView(source, R.id.unbind_tv, "field 'unbindTv'");
        target.unbindTv = (TextView) finder.castView(view, R.id.unbind_tv, "field 'unbindTv'");
        view = finder.findRequiredView(source, R.id.bank_tv, "field 'bankTv'");
        target.bankTv = (TextView) finder.castView(view, R.id.bank_tv, "field 'bankTv'");
        view = finder.findRequiredView(source, R.id.card_tv, "field 'cardTv'");
        target.cardTv = (TextView) finder.castView(view, R.id.card_tv, "field 'cardTv'");
        view = finder.findRequiredView(source, R.id.bank_iv, "field 'bankIv'");
        target.bankIv = (ImageView) finder.castView(view, R.id.bank_iv, "field 'bankIv'");
    }

    /**
     * Clears exactly the fields that inject filled, in the same order.
     */
    @Override public void reset(T target) {
        target.backIv = null;
        target.unbindTv = null;
        target.bankTv = null;
        target.cardTv = null;
        target.bankIv = null;
    }
}
