/*
 * First step of a password reset. The user enters a mobile number, requests an SMS code, types the
 * code and ticks the agreement box; next then has the server verify the code. On success, the
 * number and the returned csrf_token are handed to ResetPwdStep2Activity. The get-code countdown
 * works as on the sign-up screen but is stored under this class's own name, so the two screens
 * keep separate 60-second waits. next is enabled only while the number and code are non-empty and
 * the box is checked, and this is re-checked on text edits and box toggles.
 */
package com.valreria.doctor.regist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.valreria.doctor.data.response.VerifyCaptchaResponse;
import com.valreria.doctor.main.WebActivity;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ClearEditText;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ResetPwdStep1Activity extends BaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener {
    /**
     * Also the cache key under which the countdown start time is stored in ms.
     */
    private static final String TAG = ResetPwdStep1Activity.class.getName();
    @InjectView(R.id.mobile)
    ClearEditText mobile;
    @InjectView(R.id.captcha)
    EditText captcha;
    @InjectView(R.id.getcode)
    TextView getcode;
    @InjectView(R.id.next)
    Button next;
    @InjectView(R.id.agree)
    CheckBox agree;
    /**
     * Seconds left; the runnable shows this value first and then decrements it.
     */
    private long sec = 60;
    Handler handle = new Handler(Looper.getMainLooper());
    Runnable countdown = new Runnable() {
        @Override
        public void run() {
            getcode.setText(String.format(getString(R.string.captcha_countdown), sec));
            sec--;
            // If onResume finds a gap of exactly 60 s, sec is 0, so one tick shows 0, drops to -1
            // and ends here. The label is reset before checkCanGetCode reads it.
            if (sec <= 0) {
                handle.removeCallbacks(countdown);
                getcode.setText(getString(R.string.captcha));
                getcode.setEnabled(checkCanGetCode());
            } else {
                handle.postDelayed(countdown, 1000);
            }
        }
    };
    /**
     * Kept in a field so that both result handlers of next can dismiss it.
     */
    private ProgressDialogFragment mProgressDialog;


    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.getcode)
    public void getCode() {
        getCode(mobile.getEditableText().toString());
    }

    @OnClick(R.id.next)
    public void next() {
        // Shown before the request and dismissed in both the success and the error handler.
        mProgressDialog = UiUtils.showProgressDialog(ResetPwdStep1Activity.this, getString(R.string.waiting));
        HmDataService.getInstance().verifyCaptcha(mobile.getEditableText().toString(),
                captcha.getEditableText().toString()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VerifyCaptchaResponse>() {
                    @Override
                    public void call(VerifyCaptchaResponse verifyCaptchaResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        // Reads the number as it stands when the reply arrives, not as it was when
                        // next was tapped.
                        ResetPwdStep2Activity.openActivity(ResetPwdStep1Activity.this,
                                mobile.getEditableText().toString(), verifyCaptchaResponse.data.csrf_token);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(ResetPwdStep1Activity.this, throwable);
                    }
                });

    }

    @OnClick(R.id.hotline)
    public void hotline() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        final String number = getString(R.string.hotline);
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + number));
        startActivity(intent);
    }


    @OnClick(R.id.agreement)
    public void agreement() {
        WebActivity.open(this, "http://api.clinic-app.example/about/sla", "服务协议");
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, ResetPwdStep1Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_step1);
        ButterKnife.inject(this);
        mobile.addTextChangedListener(this);
        captcha.addTextChangedListener(this);

        // Asks for a numeric keyboard for the code field.
        captcha.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // The box feeds checkInputOK, so its changes re-check next through onCheckedChanged.
        agree.setOnCheckedChangeListener(this);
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
        // A request made 20 s ago gives sec 40 and resumes the countdown. Gaps over 60 s, negative
        // gaps, or the 0 stored after a failure show the normal prompt instead.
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
        // Stops the ticks while hidden; onResume rebuilds sec from the stored time.
        handle.removeCallbacks(countdown);
    }

    private void getCode(String mobile) {
        getcode.setEnabled(false);
        sec = 60;
        // Drops any pending countdown so that only one chain ticks.
        handle.removeCallbacksAndMessages(null);
        handle.post(countdown);
        // Saved before the request so onResume can resume the wait; the error handler below resets
        // it to 0.
        LocalCacheUtils.getInstance(this).setLong(TAG, System.currentTimeMillis());

        HmDataService.getInstance().getSmsCode(mobile).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SmsCodeResponse>() {
                    @Override
                    public void call(SmsCodeResponse smsCodeResponse) {
                        Toast.makeText(ResetPwdStep1Activity.this, smsCodeResponse.message, Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Ends the countdown early, and drops its saved start so onResume does not
                        // restart it, so the code can be requested again straight away.
                        handle.removeCallbacks(countdown);
                        LocalCacheUtils.getInstance(ResetPwdStep1Activity.this).setLong(TAG, 0);
                        UiUtils.dealError(ResetPwdStep1Activity.this, throwable);
                        // The label is restored before the check, because checkCanGetCode compares
                        // it against the normal prompt.
                        getcode.setText(getString(R.string.captcha));
                        getcode.setEnabled(checkCanGetCode());
                    }
                });
    }

    /**
     * False during a countdown, because the label then shows the countdown text.
     */
    private boolean checkCanGetCode() {
        return !TextUtils.isEmpty(mobile.getEditableText().toString())
                && getcode.getText().toString().equals(getString(R.string.captcha));
    }

    private boolean checkInputOK() {
        return !TextUtils.isEmpty(mobile.getEditableText().toString())
                && !TextUtils.isEmpty(captcha.getEditableText().toString())
                && agree.isChecked();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit of the number or the code re-checks both buttons.
        next.setEnabled(checkInputOK());
        getcode.setEnabled(checkCanGetCode());
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only next depends on the box, so getcode is not re-checked here.
        next.setEnabled(checkInputOK());
    }
}
