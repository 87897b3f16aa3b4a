/*
 * Runs a sign-up screen where the user enters a mobile number, requests an SMS code, and fills in
 * the code and two password fields; register is enabled only while all four are non-empty.
 * Requesting a code starts a 60-second countdown on the get-code label, driven by the `countdown`
 * runnable on a main-thread handler. The start time is stored under TAG so that onResume can
 * continue the countdown after the screen is left and reopened. The get-code button is enabled
 * only while a number is entered and the label shows its normal prompt, so text edits, the end of
 * the countdown and a failed request all re-run that check.
 */
package com.valreria.doctor.regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.LocalCacheUtils;
import com.valreria.doctor.data.response.SmsCodeResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ClearEditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RegisterActivity extends BaseActivity implements TextWatcher {
    private static final String TAG = RegisterActivity.class.getName();
    @InjectView(R.id.mobile)
    ClearEditText mobile;
    @InjectView(R.id.captcha)
    EditText captcha;
    @InjectView(R.id.getcode)
    TextView getcode;
    @InjectView(R.id.password)
    ClearEditText password;
    @InjectView(R.id.repeatPassword)
    ClearEditText repeatPassword;
    @InjectView(R.id.agreement)
    TextView agreement;
    @InjectView(R.id.register)
    TextView register;
    /**
     * Seconds left to display; the runnable shows this value first and then decrements it.
     */
    private long sec = 60;
    /**
     * Bound to the main looper, so the posted runnable may update views directly.
     */
    Handler handle = new Handler(Looper.getMainLooper());
    Runnable countdown = new Runnable() {
        @Override
        public void run() {
            getcode.setText(String.format(getString(R.string.captcha_countdown), sec));
            sec--;
            // With sec at 1, the label shows 1, sec drops to 0 and the prompt returns. The text is
            // set before the check because checkCanGetCode compares the label.
            if (sec <= 0) {
                handle.removeCallbacks(countdown);
                getcode.setText(getString(R.string.captcha));
                getcode.setEnabled(checkCanGetCode());
            } else {
                handle.postDelayed(countdown, 1000);
            }
        }
    };


    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.getcode)
    public void getCode() {
        getCode(mobile.getEditableText().toString());
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.inject(this);
        mobile.addTextChangedListener(this);
        captcha.addTextChangedListener(this);
        repeatPassword.addTextChangedListener(this);
        password.addTextChangedListener(this);

        captcha.setRawInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        long oldtime = LocalCacheUtils.getInstance(this).getLong(TAG) / 1000;
        long curr = System.currentTimeMillis() / 1000;
        // The stored time is in ms, and both values are cut to whole seconds. If the code was
        // requested 15 s ago, sec becomes 45 and the countdown resumes from 45. A gap over 60, a
        // negative gap from a clock set back, or the 0 stored after a failure takes the else
        // branch.
        if (0 <= curr - oldtime && 60 >= curr - oldtime) {
            sec = 60 - (curr - oldtime);
            getcode.setEnabled(false);
            handle.post(countdown);
        } else {
            getcode.setText(getString(R.string.captcha));
            getcode.setEnabled(checkCanGetCode());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticks while hidden; onResume recomputes sec from the stored time instead.
        handle.removeCallbacks(countdown);
    }

    private void getCode(String mobile) {
        getcode.setEnabled(false);
        sec = 60;
        // Clears any countdown already posted, for example by onResume, so two chains do not tick
        // twice per second.
        handle.removeCallbacksAndMessages(null);
        handle.post(countdown);
        // The start time is saved before the request is sent, so the wait applies even while the
        // request is still pending.
        LocalCacheUtils.getInstance(this).setLong(TAG, System.currentTimeMillis());

        HmDataService.getInstance().getSmsCode(mobile).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SmsCodeResponse>() {
                    @Override
                    public void call(SmsCodeResponse smsCodeResponse) {
                        Toast.makeText(RegisterActivity.this, smsCodeResponse.message, Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the countdown stops, its saved start is dropped so onResume
                        // does not restart it, and the label returns before the re-check, so a new
                        // code can be requested at once.
                        handle.removeCallbacks(countdown);
                        LocalCacheUtils.getInstance(RegisterActivity.this).setLong(TAG, 0);
                        UiUtils.dealError(RegisterActivity.this, throwable);
                        getcode.setText(getString(R.string.captcha));
                        getcode.setEnabled(checkCanGetCode());
                    }
                });
    }

    /**
     * True only when a number is entered and the label equals the normal prompt, which it never
     * does during a countdown.
     */
    private boolean checkCanGetCode() {
        return !TextUtils.isEmpty(mobile.getEditableText().toString())
                && getcode.getText().toString().equals(getString(R.string.captcha));
    }

    private boolean checkInputOK() {
        return !TextUtils.isEmpty(mobile.getEditableText().toString())
                && !TextUtils.isEmpty(captcha.getEditableText().toString())
                && !TextUtils.isEmpty(password.getEditableText().toString())
                && !TextUtils.isEmpty(repeatPassword.getEditableText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit of any of the four fields re-checks both buttons; during a countdown getcode
        // stays disabled because its label differs from the prompt.
        register.setEnabled(checkInputOK());
        getcode.setEnabled(checkCanGetCode());
    }
}
