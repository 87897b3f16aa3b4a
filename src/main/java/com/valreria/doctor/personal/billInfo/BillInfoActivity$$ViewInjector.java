/*
 * Binds the bill screen's view fields to views in a layout and clears them again. inject looks up
 * each view by its layout id in source and assigns it, cast to the field's type, to the matching
 * field of the target activity. reset sets those same fields back to null. The two methods must
 * stay in step with the activity's @InjectView fields.
 */
package com.valreria.doctor.personal.billInfo;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;

/**
 * Because T is bounded by BillInfoActivity, one binder serves that class and any subclass. The
 * fields are written directly, so they cannot be private in the activity.
 */
public class BillInfoActivity$$ViewInjector<T extends com.valreria.doctor.personal.billInfo.BillInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines finds a required view by id and then casts it to the field's declared type.
   * The quoted description names the field in the error ButterKnife raises when the view is
   * missing or has the wrong type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.month_before_text, "field 'monthBeforeText'");
    target.monthBeforeText = finder.castView(view, R.id.month_before_text, "field 'monthBeforeText'");
    view = finder.findRequiredView(source, R.id.month_after_text, "field 'monthAfterText'");
    target.monthAfterText = finder.castView(view, R.id.month_after_text, "field 'monthAfterText'");
    view = finder.findRequiredView(source, R.id.detail_lv, "field 'detailLv'");
    target.detailLv = finder.castView(view, R.id.detail_lv, "field 'detailLv'");
    view = finder.findRequiredView(source, R.id.credit_card_tv, "field 'creditCardTv'");
    target.creditCardTv = finder.castView(view, R.id.credit_card_tv, "field 'creditCardTv'");
    view = finder.findRequiredView(source, R.id.all_content_view, "field 'allContentView'");
    // allContentView is declared as a plain View, so it is assigned without the cast step the
    // other fields use.
    target.allContentView = view;
    view = finder.findRequiredView(source, R.id.no_net_view, "field 'noNetView'");
    target.noNetView = finder.castView(view, R.id.no_net_view, "field 'noNetView'");
    view = finder.findRequiredView(source, R.id.no_bill_tip, "field 'noBillTip'");
    target.noBillTip = finder.castView(view, R.id.no_bill_tip, "field 'noBillTip'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.password_Ll, "field 'passwordLl'");
    target.passwordLl = finder.castView(view, R.id.password_Ll, "field 'passwordLl'");
    view = finder.findRequiredView(source, R.id.forget_password_tv, "field 'forgetPasswordTv'");
    target.forgetPasswordTv = finder.castView(view, R.id.forget_password_tv, "field 'forgetPasswordTv'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.password_et, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.ball1, "field 'ball1'");
    target.ball1 = finder.castView(view, R.id.ball1, "field 'ball1'");
    view = finder.findRequiredView(source, R.id.ball2, "field 'ball2'");
    target.ball2 = finder.castView(view, R.id.ball2, "field 'ball2'");
    view = finder.findRequiredView(source, R.id.ball3, "field 'ball3'");
    target.ball3 = finder.castView(view, R.id.ball3, "field 'ball3'");
    view = finder.findRequiredView(source, R.id.ball4, "field 'ball4'");
    target.ball4 = finder.castView(view, R.id.ball4, "field 'ball4'");
    view = finder.findRequiredView(source, R.id.ball5, "field 'ball5'");
    target.ball5 = finder.castView(view, R.id.ball5, "field 'ball5'");
    view = finder.findRequiredView(source, R.id.ball6, "field 'ball6'");
    target.ball6 = finder.castView(view, R.id.ball6, "field 'ball6'");
    view = finder.findRequiredView(source, R.id.input_fl, "field 'inputFl'");
    target.inputFl = finder.castView(view, R.id.input_fl, "field 'inputFl'");
  }

  /**
   * Nulls each of the 19 fields that inject sets, so the activity keeps no view references after
   * unbinding. A field added to inject must also be added here.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.monthBeforeText = null;
    target.monthAfterText = null;
    target.detailLv = null;
    target.creditCardTv = null;
    target.allContentView = null;
    target.noNetView = null;
    target.noBillTip = null;
    target.titleTv = null;
    target.passwordLl = null;
    target.forgetPasswordTv = null;
    target.passwordEt = null;
    target.ball1 = null;
    target.ball2 = null;
    target.ball3 = null;
    target.ball4 = null;
    target.ball5 = null;
    target.ball6 = null;
    target.inputFl = null;
  }
}
