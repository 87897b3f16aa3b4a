/*
 * Sign-in screen. Two text fields drive the login button through a TextWatcher, and the button
 * sends the mobile and password to HmDataService. The reply is handled on the main thread. On
 * success the doctor record becomes a User, AccountManager.login stores it and starts the main
 * screen, and this activity finishes. On failure the progress dialog closes and the screen stays
 * as it was for another try. The register and forgot-password links open their own screens on top.
 */
package com.valreria.doctor.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.data.response.LoginByMobileResponse;
import com.valreria.doctor.regist.RegisterActivity;
import com.valreria.doctor.regist.ResetPwdStep1Activity;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ClearEditText;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Sign-in with mobile and password. On success the IM session is opened, then the account is
 * stored and the main screen opens. The login button is enabled only when both fields are filled.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Intent extra holding a mobile number to prefill.
     */
    private static final String EXTRA_MOBILE = "mobile";

    private ClearEditText mMobile;
    private ClearEditText mPassword;
    private Button mLogin;
    /**
     * Shown for the length of one login request and dismissed on both outcomes.
     */
    private ProgressDialogFragment mProgressDialog;

    /**
     * Opens login as the only screen of a new task, with the mobile filled in.
     */
    public static void openActivityAsRoot(Context context, String mobile) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_MOBILE, mobile);
        // CLEAR_TASK only takes effect together with NEW_TASK. Together they remove every activity
        // already in the task, so login has nothing under it to go back to.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mMobile = (ClearEditText) findViewById(R.id.login_mobile);
        mPassword = (ClearEditText) findViewById(R.id.login_password);
        mLogin = (Button) findViewById(R.id.login_button);
        mMobile.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mLogin.setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        // A missing extra leaves the field empty, since TextView treats null as empty text.
        mMobile.setText(getIntent().getStringExtra(EXTRA_MOBILE));
        // Sets the starting state so the button already matches the prefilled mobile and the empty
        // password.
        mLogin.setEnabled(checkInputOK());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                login();
                break;
            case R.id.login_register:
                RegisterActivity.openActivity(this);
                break;
            case R.id.login_forget:
                ResetPwdStep1Activity.openActivity(this);
                break;
        }
    }

    private void login() {
        UiUtils.hideKeyBoard(this);
        mProgressDialog = UiUtils.showProgressDialog(this, getString(R.string.waiting));
        // Both fields are read once, when the request is made; edits made while it runs do not
        // change what is sent.
        HmDataService.getInstance().loginByMobile(mMobile.getEditableText().toString(),
                mPassword.getEditableText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginByMobileResponse>() {
                    @Override
                    public void call(LoginByMobileResponse response) {
                        finishLogin(toUser(response));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(LoginActivity.this, throwable);
                    }
                });
    }

    private User toUser(LoginByMobileResponse response) {
        // The session token and IM credentials are copied from the reply into the stored user. The
        // mobile, however, is read from the field at the moment the reply arrives.
        DoctorInfoResponse.Doctor doctor = response.data.doctor;
        User user = new User();
        user.id = doctor.id;
        user.name = doctor.name;
        user.avatar = doctor.avatar;
        user.mobile = mMobile.getEditableText().toString();
        user.token = response.data.session_token;
        user.imId = doctor.imId;
        user.imPwd = doctor.imPwd;
        return user;
    }

    /**
     * The IM session is opened by BackgroundDataFragment once MainActivity runs with the stored
     * user.
     */
    private void finishLogin(User user) {
        // The dialog is closed before the main screen starts and this activity finishes.
        UiUtils.dismiss(mProgressDialog);
        AccountManager.getInstance().login(this, user);
        finish();
    }

    private boolean checkInputOK() {
        // Only empty fields fail the check; whitespace counts as filled. Example: mobile "138"
        // with password " " enables the button.
        return !TextUtils.isEmpty(mMobile.getEditableText().toString())
                && !TextUtils.isEmpty(mPassword.getEditableText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for edits in either field, since this one watcher is attached to both.
        mLogin.setEnabled(checkInputOK());
    }
}
