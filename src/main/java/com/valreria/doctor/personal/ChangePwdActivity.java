/*
 * Lets the user change their password. One watcher keeps the confirm view enabled only while all
 * three fields are filled. A tap on it, or the keyboard's done action on the last field, checks
 * the new password locally and only then sends old and new passwords through HmDataService. The
 * reply is handled on the main thread, where the progress dialog is dismissed and the screen
 * either closes with a success toast or shows the error.
 */
package com.valreria.doctor.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.BaseResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ClearEditText;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A single TextWatcher instance serves all three fields, so any edit re-evaluates the whole form.
 */
public class ChangePwdActivity extends BaseActivity implements TextWatcher {

  @InjectView(R.id.oldpwd) ClearEditText oldpwd;
  @InjectView(R.id.newpwd) ClearEditText newpwd;
  @InjectView(R.id.newpwdVerfiy) ClearEditText newpwdVerfiy;
  @InjectView(R.id.complete) View complete;

  /**
   * Kept in a field so that both result callbacks can dismiss the dialog opened in complete().
   */
  ProgressDialogFragment mProgressDialog;

  @OnClick(R.id.back) public void back() {
    finish();
  }

  @OnClick(R.id.complete) public void complete() {
    if (!checkPassword()) {
      return;
    }

    mProgressDialog = UiUtils.showProgressDialog(this, getString(R.string.waiting));

    // The repeated password is never sent; it only guards against a typo in checkPassword().
    HmDataService.getInstance().updatePassword(oldpwd.getEditableText().toString(),
        newpwd.getEditableText().toString())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BaseResponse>() {
          @Override public void call(BaseResponse baseResponse) {
            UiUtils.dismiss(mProgressDialog);
            UiUtils.showToast(ChangePwdActivity.this, getString(R.string.password_set_ok));
            finish();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            UiUtils.dismiss(mProgressDialog);
            UiUtils.dealError(ChangePwdActivity.this, throwable);
          }
        });
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_pwd);
    ButterKnife.inject(this);
    oldpwd.addTextChangedListener(this);
    newpwd.addTextChangedListener(this);
    newpwdVerfiy.addTextChangedListener(this);
    // Pressing done on the last field acts like tapping confirm, but only while the form is
    // complete. Returning false leaves the keyboard's default handling of the action in place.
    newpwdVerfiy.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE) && complete.isEnabled()) {
          complete.performClick();
        }
        return false;
      }
    });
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void afterTextChanged(Editable s) {
    complete.setEnabled(checkInput());
  }

  /**
   * Only emptiness is tested here; the match and length rules wait for checkPassword() when the
   * user submits.
   */
  private boolean checkInput() {
    String oldpwdStr = oldpwd.getEditableText().toString();
    String newpwdStr = newpwd.getEditableText().toString();
    String newpwdVerifyStr = newpwdVerfiy.getEditableText().toString();
    if (TextUtils.isEmpty(oldpwdStr) || TextUtils.isEmpty(newpwdStr) || TextUtils.isEmpty(
        newpwdVerifyStr)) {
      return false;
    }

    return true;
  }

  /**
   * A mismatch between new and repeated password is reported first. Only a matching password is
   * then held to the inclusive range from the min and max integer resources, so a length equal to
   * either bound passes and one character outside it fails. Each failure shows its own toast.
   */
  private boolean checkPassword() {

    String password = newpwd.getEditableText().toString();
    if (!password.equals(newpwdVerfiy.getEditableText().toString())) {
      UiUtils.showToast(this, getString(R.string.password_not_same));
      return false;
    } else if (password.length() < getResources().getInteger(R.integer.min_pwd_length)
        || password.length() > getResources().getInteger(R.integer.max_pwd_length)) {
      UiUtils.showToast(this, getString(R.string.password_format_error));
      return false;
    }

    return true;
  }
}
