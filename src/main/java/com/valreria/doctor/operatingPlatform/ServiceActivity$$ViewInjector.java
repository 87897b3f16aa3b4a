/*
 * Binds the views of a ServiceActivity to its fields and clears them again. inject looks up each
 * layout id in the given source through the ButterKnife finder and stores the cast view in the
 * matching field of the target. reset nulls the same eleven fields, so it only makes sense after
 * inject has filled them.
 */
package com.valreria.doctor.operatingPlatform;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.wheelChooser.WheelView;

/**
 * {@link ServiceActivity} Injector
 */
@SuppressWarnings("ALL")
public class ServiceActivity$$ViewInjector<T extends ServiceActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a layout that lacks any of these ids makes the finder fail here
     * instead of leaving a field null. The quoted "field ..." text only names the field in that
     * failure message.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        View view;

        view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
        target.backIv = (ImageView) finder.castView(view, R.id.back_iv, "field 'backIv'");

        view = (View) finder.findRequiredView(source, R.id.consult_tv, "field 'consultTv'");
        target.consultTv = (TextView) finder.castView(view, R.id.consult_tv, "field 'consultTv'");

        view = (View) finder.findRequiredView(source, R.id.order_tv, "field 'orderTv'");
        target.orderTv = (TextView) finder.castView(view, R.id.order_tv, "field 'orderTv'");

        view = (View) finder.findRequiredView(source, R.id.service_view_pager, "field 'serviceViewPager'");
        target.serviceViewPager = (ViewPager) finder.castView(view, R.id.service_view_pager, "field 'serviceViewPager'");

        // transparentView is kept as a plain View, so no castView check is needed;
        // tabIndicatorView below is handled the same way.
        view = (View) finder.findRequiredView(source, R.id.transparent_view, "field 'transparentView'");
        target.transparentView = view;

        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
        target.btnCancel = (Button) finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");

        view = (View) finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish'");
        target.btnFinish = (Button) finder.castView(view, R.id.btn_finish, "field 'btnFinish'");

        view = (View) finder.findRequiredView(source, R.id.wheel_view_first, "field 'wheelViewFirst'");
        target.wheelViewFirst = (WheelView) finder.castView(view, R.id.wheel_view_first, "field 'wheelViewFirst'");

        view = (View) finder.findRequiredView(source, R.id.choose_price_people_num_ll, "field 'choosePriceOrPeopleNumLl'");
        target.choosePriceOrPeopleNumLl = (LinearLayout) finder.castView(view, R.id.choose_price_people_num_ll, "field 'choosePriceOrPeopleNumLl'");

        view = (View) finder.findRequiredView(source, R.id.tab_indicator_view, "field 'tabIndicatorView'");
        target.tabIndicatorView = view;

        view = (View) finder.findRequiredView(source, R.id.no_net_view, "field 'noNetView'");
        target.noNetView = (LinearLayout) finder.castView(view, R.id.no_net_view, "field 'noNetView'");
    }

    /**
     * Drops every reference set by inject so the target no longer holds its views; any of these
     * fields read after this call is null.
     */
    public void reset(T target) {
        target.backIv = null;
        target.consultTv = null;
        target.orderTv = null;
        target.serviceViewPager = null;
        target.transparentView = null;
        target.btnCancel = null;
        target.btnFinish = null;
        target.wheelViewFirst = null;
        target.choosePriceOrPeopleNumLl = null;
        target.tabIndicatorView = null;
        target.noNetView = null;
    }
}
