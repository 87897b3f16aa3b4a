/*
 * Settings screen that links to the account and about-us pages and performs sign-out. onCreate
 * sets the layout, binds the views and routes all four clicks to onClick. Sign-out first clears
 * cached data and reinitialises app state, then shows a progress dialog and asks the server to
 * sign out. Whether that request succeeds or fails, the dialog is dismissed and AccountManager
 * logs the user out, so the server's answer only changes which message is shown.
 */
package com.valreria.doctor.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.SignOutResponse;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_iv)
    ImageView backIv;

    @InjectView(R.id.account_Ll)
    LinearLayout accountLl;

    @InjectView(R.id.aboutUs_Ll)
    LinearLayout aboutUsLl;

    @InjectView(R.id.logout)
    TextView logout;

    /** 加载对话框 */
    private ProgressDialogFragment mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView, since the view lookups search the content view that it
        // installs.
        ButterKnife.inject(this);

        backIv.setOnClickListener(this);
        accountLl.setOnClickListener(this);
        aboutUsLl.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_iv:
            finish();
            break;
        case R.id.logout:
            // 统计
            StatService.onEvent(this, "mine_signOut", "pass", 1);

            // Local cache and app state are reset before the request is sent, so they are already
            // gone whatever the request's outcome.
            DataManager.getInstance().remove();
            App.getInstance().initData();

            mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
            HmDataService
                    .getInstance()
                    .signOut()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SignOutResponse>() {

                        @Override
                        public void call(SignOutResponse signOutResponse) {
                            UiUtils.dismiss(mProgressDialog);
                            // Shows the server's own message text on success.
                            UiUtils.showToast(SettingActivity.this,
                                    signOutResponse.message);
                            AccountManager.getInstance().logout(
                                    SettingActivity.this, true);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The error path ends in the same AccountManager logout call as the
                            // success path, so a failed request still reaches the local logout.
                            UiUtils.dealError(SettingActivity.this, throwable);
                            UiUtils.dismiss(mProgressDialog);
                            AccountManager.getInstance().logout(
                                    SettingActivity.this, true);
                        }

                    });
            break;

        case R.id.account_Ll:
            startActivity(new Intent(this, AccountActivity.class));
            break;
        case R.id.aboutUs_Ll:
            // 统计
            StatService.onEvent(this, "mine_aboutUs", "pass", 1);

            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);
            break;
        }
    }

}
