/*
 * Builds the consult-service row of the service settings: an on/off switch and a price line that
 * opens a wheel of allowed prices. The doctor record and the price list both come from
 * DataManager's cache. The constructor inflates and binds the views, turns the cached prices into
 * wheel labels, then draws the current state. A switch tap or a wheel choice edits the cached
 * doctor's consult in place and sends serviceProvided through HmDataService; it redraws on success
 * and restores a copy taken before the edit on failure. The hosting ServiceSettingFragment shows
 * the wheel and reports the chosen index through onWheelFinish.
 */
package com.valreria.doctor.serviceSetting;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.valreria.doctor.R;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.data.response.PriceRangeInfoResponse;
import com.valreria.doctor.utils.PriceUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TypeConsultSettingPage extends LinearLayout implements View.OnClickListener,
        ServiceInterface.WheelInterfaceOfView {

    @InjectView(R.id.consult_cb)
    ImageView mConsultCb;
    @InjectView(R.id.consult_price_tv)
    TextView consultPriceTv;
    @InjectView(R.id.consult_money_tv)
    TextView consultMoneyTv;
    @InjectView(R.id.set_consult_money_ll)
    LinearLayout setConsultMoneyLl;

    private final ServiceSettingFragment mServiceFrag;
    private Activity mServiceAct;

    private String[] mConsultPriceArray;
    private ArrayWheelAdapter<String> mConsultPriceAdapter;

    private ProgressDialogFragment mProgressDialog;

    public TypeConsultSettingPage(ServiceSettingFragment serviceFrag) {
        super(serviceFrag.getActivity());
        mServiceFrag = serviceFrag;
        mServiceAct = mServiceFrag.getActivity();
        // Order matters: initView binds the views that updateViewByData writes, and initWheelData
        // fills mConsultPriceArray before any tap can read it.
        initView();
        initWheelData();
        updateViewByData();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.page_type_consult_setting, this);
        ButterKnife.inject(this);
        mConsultCb.setOnClickListener(this);
        setConsultMoneyLl.setOnClickListener(this);
    }

    private void initWheelData() {
        // The cached entry and its price array are dereferenced without checks, so they must be
        // loaded before the page is built.
        PriceRangeInfoResponse priceRangeInfoResponse = (PriceRangeInfoResponse) DataManager.getInstance().get("price_range_info-consult", true);
        float[] consultPrices = priceRangeInfoResponse.data.price;

        mConsultPriceArray = new String[consultPrices.length];
        for (int i = 0; i < mConsultPriceArray.length; i++) {
            String prices = PriceUtils.getPriceString(consultPrices[i]);
            // Adds the 元 unit to every label except 义诊; for example, if getPriceString(30f) gives
            // "30", the label is "30元". onWheelFinish later strips that last character to parse
            // the label back.
            mConsultPriceArray[i] = prices + (prices.equals("义诊") ? "" : "元");
        }
        mConsultPriceAdapter = new ArrayWheelAdapter<>(mServiceAct, mConsultPriceArray);
        mConsultPriceAdapter.setItemResource(R.layout.wheel_text_item);
        mConsultPriceAdapter.setItemTextResource(R.id.wheel_tv_text);
        mConsultPriceAdapter.setEmptyItemResource(R.layout.wheel_text_item);
    }

    private void updateViewByData() {
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);
        // Missing doctor or consult data leaves the views as inflated, with no switch image or
        // price text set.
        if (doctor == null || doctor.serviceProvided == null || doctor.serviceProvided.consult == null) {
            return;
        }
        // Off greys both texts and makes the price row unclickable, so the wheel cannot open; on
        // restores the deep colour and clickability.
        if (!doctor.serviceProvided.consult.on) {
            mConsultCb.setImageResource(R.drawable.switch_off);
            setConsultMoneyLl.setClickable(false);
            consultMoneyTv.setTextColor(getResources().getColor(R.color.font_color_light));
            consultPriceTv.setTextColor(getResources().getColor(R.color.font_color_light));
        } else {
            mConsultCb.setImageResource(R.drawable.switch_on);
            setConsultMoneyLl.setClickable(true);
            consultMoneyTv.setTextColor(getResources().getColor(R.color.font_color_deep));
            consultPriceTv.setTextColor(getResources().getColor(R.color.font_color_deep));
        }
        String price = PriceUtils.getPriceString(doctor.serviceProvided.consult.price);
        // Example: a price rendered as "50" shows "50元 / 次", while the 义诊 label is shown alone.
        consultMoneyTv.setText(price.equals("义诊") ? "义诊" : price + "元 / 次");
    }

    @Override
    public void onClick(View v) {
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);
        // Without consult data the taps do nothing, as updateViewByData draws nothing then.
        if (doctor == null || doctor.serviceProvided == null || doctor.serviceProvided.consult == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.consult_cb:
                // Changes the cached doctor object in place, then sends its serviceProvided to the
                // server; a failure puts the copy taken first back.
                DoctorInfoResponse.Consult old = new Gson().fromJson(new Gson().toJson(doctor.serviceProvided.consult), DoctorInfoResponse.Consult.class);
                doctor.serviceProvided.consult.on = !doctor.serviceProvided.consult.on;
                updateServiceProvided(doctor.serviceProvided, old);
                StatService.onEvent(mServiceAct, "setting_picTxtSet", "pass", 1);
                break;
            case R.id.set_consult_money_ll: {
                // Finds the wheel row for the current price, using the same label format that
                // initWheelData built; price 0 also matches the 义诊 entry. With labels
                // ["义诊","30元"], price 30 gives index 1 if getPriceString(30) is "30"; with no
                // match the wheel opens at index 0.
                int index = 0;
                for (int i = 0; i < mConsultPriceArray.length; i++) {
                    if ((PriceUtils.getPriceString(doctor.serviceProvided.consult.price) + "元").equals(mConsultPriceArray[i])) {
                        index = i;
                        break;
                    } else if (doctor.serviceProvided.consult.price == 0 && mConsultPriceArray[i].equals("义诊")) {
                        index = i;
                        break;
                    }
                }
                // The fragment calls onWheelFinish on this page with the row the user picks.
                mServiceFrag.showWheel(mConsultPriceAdapter, index, this);
                StatService.onEvent(mServiceAct, "setting_picTxtPrice", "pass", 1);
            }
            break;
            default:
                break;
        }
    }

    /**
     * The subscription is not stored, so nothing in this class cancels the request.
     */
    private void updateServiceProvided(final DoctorInfoResponse.ServiceProvided serviceProvided, final DoctorInfoResponse.Consult old) {
        mProgressDialog = UiUtils.showProgressDialog(mServiceAct, "加载中...");
        HmDataService.getInstance().changeServiceProvided(serviceProvided)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DoctorInfoResponse>() {
                    @Override
                    public void call(DoctorInfoResponse doctorInfoResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        // Redraws from the cached doctor, which holds the edited values, not from
                        // the response body; the response supplies only the toast text.
                        updateViewByData();
                        Toast.makeText(mServiceAct, doctorInfoResponse.message, Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Puts the pre-edit copy back into the cached serviceProvided, so the
                        // cache again holds the values from before the tap.
                        serviceProvided.consult = old;
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(mServiceAct, throwable);
                    }
                });

    }

    @Override
    public void onWheelFinish(int chooseIndex) {
        // chooseIndex indexes the same array the wheel adapter displays.
        String consultPriceString = mConsultPriceArray[chooseIndex];
        // No null check here: within this class the wheel opens only from onClick, after the
        // doctor and its consult were found.
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);
        DoctorInfoResponse.Consult old = new Gson().fromJson(new Gson().toJson(doctor.serviceProvided.consult), DoctorInfoResponse.Consult.class);
        if (consultPriceString.equals("义诊")) {
            doctor.serviceProvided.consult.price = 0;
        } else {
            // Drops the trailing 元 before parsing; for example, "30元" becomes "30" and then 30.0f.
            // Only the 义诊 label lacks the suffix, and it is handled above as price 0.
            doctor.serviceProvided.consult.price = Float.parseFloat(consultPriceString.substring(0, consultPriceString.length() - 1));
        }
        updateServiceProvided(doctor.serviceProvided, old);
    }
}
