/*
 * Binds eight views from the page's inflated layout to the page's fields, and clears them again.
 * inject finds each id under source as a required view and casts it to the field's type. reset
 * nulls the same fields.
 */
package com.valreria.doctor.serviceSetting;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.IndicatorView;

public class PhoneConsultSettingPage$$ViewInjector<T extends com.valreria.doctor.serviceSetting.PhoneConsultSettingPage> implements ButterKnife.Injector<T> {
    /**
     * Each pair of calls handles one field: it finds the id under source, then casts the view to
     * the field's type. The quoted description names the field in ButterKnife's error when the
     * view is missing or has the wrong type.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.set_phone_reg_money_ll, "field 'mSetPhoneRegMoneyLl'");
        target.mSetPhoneRegMoneyLl = (LinearLayout) finder.castView(view, R.id.set_phone_reg_money_ll, "field 'mSetPhoneRegMoneyLl'");
        view = finder.findRequiredView(source, R.id.before_iv, "field 'beforeIv'");
        target.beforeIv = (ImageView) finder.castView(view, R.id.before_iv, "field 'beforeIv'");
        view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
        target.timeTv = (TextView) finder.castView(view, R.id.time_tv, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.next_iv, "field 'nextIv'");
        target.nextIv = (ImageView) finder.castView(view, R.id.next_iv, "field 'nextIv'");
        view = finder.findRequiredView(source, R.id.phone_reg_view_pager, "field 'mPhoneRegViewPager'");
        target.mPhoneRegViewPager = (ViewPager) finder.castView(view, R.id.phone_reg_view_pager, "field 'mPhoneRegViewPager'");
        view = finder.findRequiredView(source, R.id.indicator_view, "field 'indicatorView'");
        target.indicatorView = (IndicatorView) finder.castView(view, R.id.indicator_view, "field 'indicatorView'");
        view = finder.findRequiredView(source, R.id.phone_cb, "field 'mPhoneCb'");
        target.mPhoneCb = (ImageView) finder.castView(view, R.id.phone_cb, "field 'mPhoneCb'");
        view = finder.findRequiredView(source, R.id.phone_price_title, "field 'phonePriceTitle'");
        target.phonePriceTitle = (TextView) finder.castView(view, R.id.phone_price_title, "field 'phonePriceTitle'");
    }

    /**
     * Nulls exactly the eight fields that inject sets, so the page keeps no view references after
     * reset. A field added to inject needs a matching line here.
     */
    @Override public void reset(T target) {
        target.mSetPhoneRegMoneyLl = null;
        target.beforeIv = null;
        target.timeTv = null;
        target.nextIv = null;
        target.mPhoneRegViewPager = null;
        target.indicatorView = null;
        target.mPhoneCb = null;
        target.phonePriceTitle = null;
    }
}
