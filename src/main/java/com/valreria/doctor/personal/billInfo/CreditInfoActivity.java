/*
 * Shows the doctor's bound bank card and lets the user unbind it. onCreate inflates the layout,
 * binds views, starts the card fetch and wires the two clickable views, in that order. The fetch
 * shows a progress dialog, and on success it stores the card, reveals the content and fills the
 * bank name, masked number and bank icon. On failure it hands the error to UiUtils. Unbinding asks
 * for confirmation first, then sends a card with blank details, clears
 * BillInfoActivity.hasBindCard on success and closes the screen. onDestroy cancels the fetch
 * subscription.
 */
package com.valreria.doctor.personal.billInfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.common.Constants;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.BankCardInfoResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 银行卡信息
 */
public class CreditInfoActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.unbind_tv)
    TextView unbindTv;
    @InjectView(R.id.bank_tv)
    TextView bankTv;
    @InjectView(R.id.card_tv)
    TextView cardTv;
    @InjectView(R.id.bank_iv)
    ImageView bankIv;

    /**
     * Shared by the fetch and the unbind request, and each one overwrites it with its own dialog
     * before dismissing it in both callbacks.
     */
    private ProgressDialogFragment mProgressDialog;
    /**
     * Holds only the card-fetch subscription, which onDestroy cancels.
     */
    private Subscription mSubscription;

    /**
     * Null until the fetch succeeds, and fillView reads it only after it has been set.
     */
    public BankCardInfoResponse.BankCard bankCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info);
        // Injection must run before initData and setClickEvent, because both use the bound views.
        ButterKnife.inject(this);

        initData();
        setClickEvent();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        //获取银行卡信息
        mSubscription = HmDataService.getInstance().getDoctorBankCard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BankCardInfoResponse.BankCard>() {
                    @Override
                    public void call(BankCardInfoResponse.BankCard card) {
                        UiUtils.dismiss(mProgressDialog);
                        bankCard = card;
                        // The content view is made visible only once card data exists, so an error
                        // leaves it as the layout defines it.
                        findViewById(R.id.all_content_view).setVisibility(View.VISIBLE);
                        fillView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(CreditInfoActivity.this, throwable);
                    }
                });
    }

    /**
     * Masks the card number by keeping the first and last four digits, for example
     * "6222021234567890" becomes "6222 **** 7890". Numbers of five characters or fewer leave
     * cardTv unchanged. For six or seven characters the two parts overlap, so "123456" becomes
     * "1234 **** 3456".
     */
    private void fillView() {
        bankTv.setText(bankCard.bank);
        if (bankCard.card.length() > 5)
            cardTv.setText(bankCard.card.substring(0, 4) + " **** " + bankCard.card.substring(bankCard.card.length() - 4, bankCard.card.length()));
        // A result of 0 means there is no drawable for this bank name, so the icon is hidden
        // rather than left showing a stale image.
        int resId = Constants.getDrawableIdByBankName(bankCard.bank);
        if (resId != 0) {
            bankIv.setImageResource(resId);
        } else {
            bankIv.setVisibility(View.GONE);
        }
    }

    private void setClickEvent() {
        backIv.setOnClickListener(this);
        unbindTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.unbind_tv:
                // Unbinding runs only from the positive button. The negative button and cancelling
                // just close the dialog.
                new AlertDialog.Builder(this)
                        .setMessage("确定解绑当前银行卡?")
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        //确定解绑
                                        reqUnbind();
                                    }
                                })
                        .setNegativeButton(R.string.cancel, null)
                        .setCancelable(true).show();
                break;
        }

    }

    /**
     * 请求解绑
     */
    private void reqUnbind() {
        // Records an analytics event before the request is sent.
        StatService.onEvent(this, "deleteBankCard", "pass", 1);
        // The unbind request reuses the change-card call. It keeps the bank name read back from
        // the displayed text, and blanks the card, branch and city.
        BankCardInfoResponse.BankCard unboundCard = new BankCardInfoResponse.BankCard();
        unboundCard.bank = bankTv.getText().toString();
        unboundCard.branch = "";
        unboundCard.card = "";
        unboundCard.city = "";
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        HmDataService.getInstance().changeDoctorBankCard(unboundCard)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BankCardInfoResponse>() {
                    @Override
                    public void call(BankCardInfoResponse bankCardInfoResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.showToast(CreditInfoActivity.this, bankCardInfoResponse.message);
                        // This static flag tells BillInfoActivity that no card is bound any more.
                        // It is set before finish() so the flag is already false when this screen
                        // closes.
                        BillInfoActivity.hasBindCard = false;
                        CreditInfoActivity.this.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(CreditInfoActivity.this, throwable);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A card reply that arrives after the user left would update this finished screen.
        mSubscription.unsubscribe();
    }
}
