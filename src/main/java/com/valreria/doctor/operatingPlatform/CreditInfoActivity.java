/*
 * Shows the bound bank card and lets the user unbind it. onCreate sets the layout, starts loading
 * the card in initDate and wires the back and unbind clicks. The success handler stores the card,
 * reveals the content and fills in the bank name, masked number and bank logo. Unbinding sends a
 * card that keeps the shown bank name but has an empty branch, number and city, then clears
 * BillActivity.hasBindCard and closes the screen.
 */
package com.valreria.doctor.operatingPlatform;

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

    private ProgressDialogFragment mProgressDialog;
    /**
     * Set only by the load's success handler. fillView reads it, so fillView must not run before a
     * card has arrived.
     */
    public BankCardInfoResponse.BankCard bankCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_info);
        ButterKnife.inject(this);

        initDate();
        setClickEvent();
    }

    private void initDate() {
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        HmDataService.getInstance().getDoctorBankCard()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BankCardInfoResponse.BankCard>() {
                    @Override
                    public void call(BankCardInfoResponse.BankCard bankCard) {
                        UiUtils.dismiss(mProgressDialog);
                        CreditInfoActivity.this.bankCard = bankCard;
                        // The content is revealed only after a card arrives. On error, only
                        // dealError runs.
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

    private void fillView() {
        bankTv.setText(bankCard.bank);
        // A number longer than five characters shows its first four and last four characters with
        // " **** " between them. For example, a 16-character number keeps characters 1–4 and
        // 13–16. A number of five or fewer characters leaves cardTv unchanged.
        if(bankCard.card.length() > 5) {
            String card = bankCard.card.substring(0, 4) + " **** " +
                    bankCard.card.substring(bankCard.card.length() - 4, bankCard.card.length());
            cardTv.setText(card);
        }
        // A return of 0 is taken to mean there is no logo for that bank name, so the logo view is
        // hidden instead of being left empty.
        int id = Constants.getDrawableIdByBankName(bankCard.bank);
        if (id != 0) {
            bankIv.setImageResource(id);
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
                StatService.onEvent(this, "deleteBankCard","pass", 1);
                // Unbinding is sent as a card change whose branch, card number and city are empty.
                // Only the bank name is kept, read back from bankTv.
                BankCardInfoResponse.BankCard bankCard = new BankCardInfoResponse.BankCard();
                bankCard.bank = bankTv.getText().toString();
                bankCard.branch = "";
                bankCard.card = "";
                bankCard.city = "";
                mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
                HmDataService.getInstance().changeDoctorBankCard(bankCard)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BankCardInfoResponse>() {
                            @Override
                            public void call(BankCardInfoResponse response) {
                                UiUtils.dismiss(mProgressDialog);
                                UiUtils.showToast(CreditInfoActivity.this, response.message);
                                // Clearing the shared flag makes BillActivity's card link open the
                                // add-card screen after finish returns the user there.
                                BillActivity.hasBindCard = false;
                                finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                UiUtils.dismiss(mProgressDialog);
                                UiUtils.dealError(CreditInfoActivity.this, throwable);
                            }
                        });

            default:
                break;
        }
    }

}
