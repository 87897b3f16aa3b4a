/*
 * Collects a bank card number, bank, city and branch and submits them as the doctor's bank card.
 * onCreate binds views, wires click handlers, then fillView loads the bank list into a wheel
 * chooser, requests the doctor's name for display and installs a watcher that regroups the card
 * digits into blocks of four. Choosing a bank opens the wheel panel over a transparent overlay,
 * and its finish button copies the selected entry into bankTv. Commit validates the fields, sends
 * the number with spaces removed, and on success sets BillInfoActivity.hasBindCard and replaces
 * this screen with CreditInfoActivity.
 */
package com.valreria.doctor.personal.billInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.common.Constants;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.BankCardInfoResponse;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AddCreditActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.number_et)
    EditText numberEt;
    @InjectView(R.id.city_et)
    EditText cityEt;
    @InjectView(R.id.commit_tv)
    TextView commitTv;
    @InjectView(R.id.bank_tv)
    TextView bankTv;
    @InjectView(R.id.bank_ll)
    LinearLayout bankLl;
    @InjectView(R.id.transparent_view)
    View transparentView;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_finish)
    Button btnFinish;
    @InjectView(R.id.wheel_view_first)
    WheelView wheelViewFirst;
    @InjectView(R.id.choose_bank_ll)
    LinearLayout chooseBankLL;
    @InjectView(R.id.account_branch_tv)
    EditText accountBranchTv;
    @InjectView(R.id.clear_bank_number_iv)
    ImageView clearBankNumberIv;

    /**
     * The same array feeds the wheel adapter and the btn_finish lookup, so the wheel's current
     * index maps straight to an entry here.
     */
    private String[] mBankArray;
    private ArrayWheelAdapter<String> mBankAdapter;

    /**
     * Shown when a valid commit starts and dismissed in both the success and the error callback.
     */
    private ProgressDialogFragment mProgressDialog;
    private Subscription mSubscription;

    /**
     * Card field text remembered at the end of each onTextChanged pass; its digits are compared
     * with the new digits to tell a deletion, or a change to spaces only, from an addition.
     */
    private String numberContent = "";
    /**
     * Set just before the watcher calls setText itself, so the nested onTextChanged that setText
     * fires only clears the flag and does not reformat again.
     */
    private boolean isAutoChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_credit);
        ButterKnife.inject(this);
        setClickEvent();
        fillView();
    }

    /**
     * check信息
     * @return
     */
    private boolean checkContent() {
        // Checks run in order and only the first failing one shows a toast; true is returned only
        // when every check passes. Length counts characters after spaces are stripped, so 16 to 19
        // are accepted: "6222 0200 1234 5678" has 16 and passes, while 15 digits is too short.
        if(TextUtils.isEmpty(numberEt.getText()))
            UiUtils.showToast(this, "请输入银行卡号");
        else if(TextUtils.isEmpty(bankTv.getText()))
            UiUtils.showToast(this, "请选择银行");
        else if(TextUtils.isEmpty(cityEt.getText()))
            UiUtils.showToast(this, "请输入开户地");
        else if(TextUtils.isEmpty(accountBranchTv.getText()))
            UiUtils.showToast(this, "请输入开户支行");
        else if(numberEt.getText().toString().replaceAll(" ","").length() > 19) {
            UiUtils.showToast(this, "银行卡号过长,请重新输入");
        }
        else if(numberEt.getText().toString().replaceAll(" ","").length() < 16) {
            UiUtils.showToast(this, "银行卡号过短,请重新输入");
        }
        else
            return true;

        return false;
    }

    /**
     * 填充信息
     */
    private void fillView() {
        mBankArray = Constants.getBankList();
        mBankAdapter = new ArrayWheelAdapter<String>(this, mBankArray);
        mBankAdapter.setItemResource(R.layout.wheel_text_item);
        mBankAdapter.setItemTextResource(R.id.wheel_tv_text);
        mBankAdapter.setEmptyItemResource(R.layout.wheel_text_item);
        // The adapter is attached here, before btn_finish can read the wheel's current item.
        wheelViewFirst.setViewAdapter(mBankAdapter);
        mSubscription = HmDataService.getInstance().getInfo(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DoctorInfoResponse.Doctor>() {
                    @Override
                    public void call(DoctorInfoResponse.Doctor doctorInfo) {
                        // Only the name is shown; the error callback is empty, so on failure
                        // nameTv keeps its layout text.
                        nameTv.setText(doctorInfo.name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        numberEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped so all comparisons work on digits only; three digits or
                // fewer are left exactly as typed.
                String textContent = s.toString().replaceAll(" ", "");
                if (isAutoChanged) {
                    isAutoChanged = false;
                } else {
                    if (textContent.length() > 3) {
                        boolean isDel = false;
                        int oldLength = numberContent.replaceAll(" ", "").length();
                        //非法输入处理,如果数字与上一次输入的相同(只改了空格)，则界面不变
                        if (textContent.equals(numberContent.replaceAll(" ", ""))) {
                            isAutoChanged = true;
                            numberEt.setText(numberContent);
                            numberEt.setSelection(numberContent.length());
                        } else {
                            // Fewer digits than before marks a deletion, which changes how a
                            // trailing space is handled below.
                            if (textContent.length() < oldLength) {
                                isDel = true;
                            }
                            String changedString = "";
                            // Example: "1234567890" has 10 digits, so the loop runs 10 / 4 = 2
                            // times giving "1234 5678 ", then the remaining "90" is appended,
                            // giving "1234 5678 90".
                            for (int i = 0; i < textContent.length() / 4; i++) {
                                changedString += textContent.substring(i * 4, (i + 1) * 4);
                                changedString += " ";
                            }
                            changedString += textContent.substring(textContent.length() / 4 * 4, textContent.length());
                            //删除以后下一个不是空格，则删除最后一个 空格
                            if (isDel && textContent.length() % 4 == 0) {
                                changedString = changedString.substring(0, changedString.length() - 1);
                            }
                            isAutoChanged = true;
                            numberEt.setText(changedString);
                            // The cursor is always moved to the end after a rewrite, even when the
                            // edit was in the middle of the number.
                            numberEt.setSelection(changedString.length());
                        }
                    }
                }
                numberContent =s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置监听事件
     */
    private void setClickEvent() {
        bankTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        bankLl.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        transparentView.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        clearBankNumberIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.commit_tv:
                // The statistics event is logged on every commit tap, before validation.
                StatService.onEvent(this, "addBankCard", "pass", 1);
                if(checkContent()) {
                    mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
                    BankCardInfoResponse.BankCard bankCard = new BankCardInfoResponse.BankCard();
                    bankCard.bank = bankTv.getText().toString();
                    bankCard.branch = accountBranchTv.getText().toString();
                    // The card number is sent without the grouping spaces added by the watcher.
                    bankCard.card = numberEt.getText().toString().replaceAll(" ","");
                    bankCard.city = cityEt.getText().toString();
                    HmDataService.getInstance().changeDoctorBankCard(bankCard)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<BankCardInfoResponse>() {
                                @Override
                                public void call(BankCardInfoResponse bankCardInfoResponse) {
                                    UiUtils.dismiss(mProgressDialog);
                                    UiUtils.showToast(AddCreditActivity.this, bankCardInfoResponse.message);
                                    // This static flag is set true on success and false on
                                    // failure.
                                    BillInfoActivity.hasBindCard = true;
                                    Intent intent = new Intent(AddCreditActivity.this, CreditInfoActivity.class);
                                    startActivity(intent);
                                    // Finishing after starting CreditInfoActivity removes this
                                    // screen, so back from there does not return here.
                                    finish();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    UiUtils.dismiss(mProgressDialog);
                                    UiUtils.dealError(AddCreditActivity.this, throwable);
                                    BillInfoActivity.hasBindCard = false;
                                }
                            });
                }
                break;
            case R.id.clear_bank_number_iv:
                // Clearing runs the watcher, and empty text is short enough to be left
                // unformatted.
                numberEt.setText("");
                break;
            case R.id.bank_ll:
            case R.id.bank_tv:
                // The keyboard is hidden before the wheel panel is shown and the overlay is made
                // visible.
                UiUtils.hideKeyBoard(this);
                showWheelLl();
                transparentView.setVisibility(View.VISIBLE);
                break;
            case R.id.transparent_view:
            case R.id.btn_cancel:
                // Cancel and a tap on the overlay close the panel without changing the chosen
                // bank.
                chooseBankLL.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                break;
            case R.id.btn_finish:
                chooseBankLL.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                // The wheel's current index selects from mBankArray, the same array the adapter
                // shows.
                bankTv.setText(mBankArray[wheelViewFirst.getCurrentItem()]);
                break;
        }
    }

    private void showWheelLl() {
        chooseBankLL.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(chooseBankLL);
    }

    @Override
    public void onBackPressed() {
        // While the bank wheel is open, back only closes it and the overlay; a second back press
        // leaves the screen.
        if(chooseBankLL.getVisibility() == View.VISIBLE){
            chooseBankLL.setVisibility(View.GONE);
            transparentView.setVisibility(View.GONE);
        }else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A name that arrives after the user left would write to this finished screen.
        mSubscription.unsubscribe();
    }
}
