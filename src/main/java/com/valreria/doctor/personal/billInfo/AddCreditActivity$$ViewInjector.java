/*
 * Binds each view field of the add-bank-card screen to the view with its resource id, and clears
 * those fields again. inject finds every required view through the finder and casts it to the
 * field's declared type, so accountBranchTv becomes an EditText and wheelViewFirst the custom
 * WheelView; reset nulls the same fields. ButterKnife.inject(this) in the activity triggers inject
 * after the layout is set.
 */
package com.valreria.doctor.personal.billInfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valreria.doctor.R;
import com.valreria.doctor.widget.wheelChooser.WheelView;

public class AddCreditActivity$$ViewInjector<T extends AddCreditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the layout lacks an id, and the
    // quoted text names the field in that error; castView then converts the view to the field's
    // own type.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.number_et, "field 'numberEt'");
    target.numberEt = finder.castView(view, R.id.number_et, "field 'numberEt'");
    view = finder.findRequiredView(source, R.id.city_et, "field 'cityEt'");
    target.cityEt = finder.castView(view, R.id.city_et, "field 'cityEt'");
    view = finder.findRequiredView(source, R.id.commit_tv, "field 'commitTv'");
    target.commitTv = finder.castView(view, R.id.commit_tv, "field 'commitTv'");
    view = finder.findRequiredView(source, R.id.bank_tv, "field 'bankTv'");
    target.bankTv = finder.castView(view, R.id.bank_tv, "field 'bankTv'");
    view = finder.findRequiredView(source, R.id.bank_ll, "field 'bankLl'");
    target.bankLl = finder.castView(view, R.id.bank_ll, "field 'bankLl'");
    // transparentView is a plain View, so the explicit type argument gives its type directly and
    // no castView step is needed.
    target.transparentView = finder.<android.view.View>findRequiredView(source, R.id.transparent_view, "field 'transparentView'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish'");
    target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
    // The wheel is cast to the custom WheelView so the activity can later set its adapter and read
    // its current item.
    view = finder.findRequiredView(source, R.id.wheel_view_first, "field 'wheelViewFirst'");
    target.wheelViewFirst = finder.castView(view, R.id.wheel_view_first, "field 'wheelViewFirst'");
    view = finder.findRequiredView(source, R.id.choose_bank_ll, "field 'chooseBankLL'");
    target.chooseBankLL = finder.castView(view, R.id.choose_bank_ll, "field 'chooseBankLL'");
    view = finder.findRequiredView(source, R.id.account_branch_tv, "field 'accountBranchTv'");
    target.accountBranchTv = finder.castView(view, R.id.account_branch_tv, "field 'accountBranchTv'");
    view = finder.findRequiredView(source, R.id.clear_bank_number_iv, "field 'clearBankNumberIv'");
    target.clearBankNumberIv = finder.castView(view, R.id.clear_bank_number_iv, "field 'clearBankNumberIv'");
  }

  /**
   * Clears every field that inject assigned, in the same order, so the target no longer holds its
   * views.
   */
  @Override public void reset(T target) {
    target.backIv = null;
    target.nameTv = null;
    target.numberEt = null;
    target.cityEt = null;
    target.commitTv = null;
    target.bankTv = null;
    target.bankLl = null;
    target.transparentView = null;
    target.btnCancel = null;
    target.btnFinish = null;
    target.wheelViewFirst = null;
    target.chooseBankLL = null;
    target.accountBranchTv = null;
    target.clearBankNumberIv = null;
  }
}
