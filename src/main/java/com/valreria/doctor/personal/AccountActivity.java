/*
 * Shows the signed-in user's mobile number and offers back, password change and logout. Logout
 * clears local data and re-initialises app state first, then asks the server to sign out while a
 * progress dialog is shown. Success and failure both dismiss the dialog and end the local session
 * through AccountManager, so the user is logged out whatever the server replies.
 */
package com.valreria.doctor.personal;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.User;
import com.valreria.doctor.data.response.SignOutResponse;
import com.valreria.doctor.service.AccountManager;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AccountActivity extends BaseActivity {

    @InjectView(R.id.account) TextView account;
    private ProgressDialogFragment mProgressDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);
        ButterKnife.inject(this);

        // With no stored user the text view keeps whatever the layout gave it.
        User user = AccountManager.getInstance().getUser();
        if (user != null){
            account.setText(user.mobile);
        }

    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    @OnClick(R.id.logout)
    public void logout(){
        StatService.onEvent(this, "mine_signOut", "pass", 1);
        // Local data is wiped before the network call, so the session state is already cleared
        // even if the request never completes.
        DataManager.getInstance().remove();
        App.getInstance().initData();

        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        // Results are delivered on the main thread because both callbacks touch the dialog and
        // show UI.
        HmDataService.getInstance().signOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SignOutResponse>() {
                    @Override
                    public void call(final SignOutResponse signOutResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.showToast(AccountActivity.this, signOutResponse.message);
                        // Only the success path shows the server's message; the error path below
                        // skips it but still finishes the logout.
                        AccountManager.getInstance().logout(AccountActivity.this, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        AccountManager.getInstance().logout(AccountActivity.this, true);
                    }
                });
    }

    @OnClick(R.id.changePwd)
    public void changePwd(){
        startActivity(new Intent(this, ChangePwdActivity.class));
    }
}
