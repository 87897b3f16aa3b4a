/*
 * Runs the second step of a password reset: it reads the mobile number and csrf value passed in by
 * openActivity, keeps the complete button enabled only while both password fields hold text, and
 * on tap checks that the entries match and fall within the configured length range. It then sends
 * the new password with the csrf value, shows a progress dialog until the reply arrives, and on
 * success opens the login screen as the root with the mobile number. Views must be injected in
 * onCreate before any listener or handler touches them.
 */
package com.valreria.doctor.regist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.BaseResponse;
import com.valreria.doctor.main.LoginActivity;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ClearEditText;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * <p/>
 * 重置密码，第二步
 */
public class ResetPwdStep2Activity extends BaseActivity implements TextWatcher {
    private static final String TAG = ResetPwdStep2Activity.class.getName();
    @InjectView(R.id.password)
    ClearEditText password;
    @InjectView(R.id.repeatPassword)
    ClearEditText repeatPassword;
    @InjectView(R.id.complete)
    Button complete;

    /**
     * Assigned when a request starts and dismissed in both the success and error callbacks.
     */
    private ProgressDialogFragment mProgressDialog;
    private String mobile;
    private String csrf;

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.complete)
    public void complete() {
        // checkPassword shows its own toast on failure, so nothing more is needed when it returns
        // false.
        if (checkPassword()) {
            mProgressDialog = UiUtils.showProgressDialog(ResetPwdStep2Activity.this, getString(R.string.waiting));
            // observeOn moves both callbacks to the main thread so that the dialog, toast and
            // navigation calls run on the UI thread.
            HmDataService.getInstance().setPassword(password.getEditableText().toString(), csrf).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse>() {
                @Override
                public void call(BaseResponse baseResponse) {
                    UiUtils.dismiss(mProgressDialog);
                    UiUtils.showToast(ResetPwdStep2Activity.this, getString(R.string.password_set_ok));
                    LoginActivity.openActivityAsRoot(ResetPwdStep2Activity.this, mobile);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    UiUtils.dismiss(mProgressDialog);
                    UiUtils.dealError(ResetPwdStep2Activity.this, throwable);
                }
            });
        }
    }

    @OnClick(R.id.hotline)
    public void hotline() {
        String phoneNum = getString(R.string.hotline);
        // ACTION_DIAL only fills in the dialer; the user must still place the call.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        this.startActivity(dialIntent);
    }

    public static void openActivity(Context context, String mobile, String csrf) {
        Intent intent = new Intent(context, ResetPwdStep2Activity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("csrf", csrf);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_step2);
        // Must run before the listener registrations below, because the fields stay null until
        // injection.
        ButterKnife.inject(this);
        password.addTextChangedListener(this);
        repeatPassword.addTextChangedListener(this);
        mobile = getIntent().getStringExtra("mobile");
        csrf = getIntent().getStringExtra("csrf");
        repeatPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The enabled check stops the keyboard's Done action from submitting while
                    // either field is empty.
                    if (complete.isEnabled()) {
                        complete.performClick();
                    }
                }
                // Returning false lets the default editor-action handling continue after the
                // click.
                return false;
            }
        });
    }

    /**
     * Tests emptiness only; for example "abc" and "" gives false. Matching and length are left to
     * checkPassword.
     */
    private boolean checkInputOK() {
        String pwd1 = password.getEditableText().toString();
        String pwd2 = repeatPassword.getEditableText().toString();
        return !(TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2));
    }

    private boolean checkPassword() {
        boolean isOk = false;
        String pwd1 = password.getEditableText().toString();
        String pwd2 = repeatPassword.getEditableText().toString();
        // Mismatch is checked first, so "abc" and "abd" report not-same even when both are too
        // short.
        if (!pwd1.equals(pwd2)) {
            UiUtils.showToast(this, getString(R.string.password_not_same));
        } else if (pwd1.length() < getResources().getInteger(R.integer.min_pwd_length) || pwd1.length() > getResources().getInteger(R.integer.max_pwd_length)) {
            UiUtils.showToast(this, getString(R.string.password_format_error));
        } else {
            isOk = true;
        }
        return isOk;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for edits in either field, because this activity is registered as the watcher on
        // both.
        complete.setEnabled(checkInputOK());
    }
}
