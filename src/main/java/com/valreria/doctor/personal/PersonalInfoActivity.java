/*
 * Shows the doctor's profile and routes edit requests. onCreate binds the views and calls
 * fillView, which subscribes to HmDataService.getInfo() on the main thread and fills in the name,
 * level, hospital and avatar. Failures go to UiUtils.dealError along with noNetView, and tapping
 * noNetView calls fillView again. The edit handlers do not use the fetched result; they read a
 * doctor object cached in DataManager under "doctor_info" and do nothing when it is absent. All
 * subscriptions are collected in mSubscriptions and released in onDestroy.
 */
package com.valreria.doctor.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.PortraitView;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PersonalInfoActivity extends BaseActivity {

    @InjectView(R.id.portrait)
    PortraitView portrait;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.level_tv)
    TextView levelTv;
    @InjectView(R.id.hospital_tv)
    TextView hospitalTv;
    @InjectView(R.id.no_net_view)
    LinearLayout noNetView;

    /**
     * Collects each fillView subscription, so every retry from noNetView adds one more; all of
     * them are released together in onDestroy.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @OnClick(R.id.info_ll)
    public void info() {
        // The statistics event is recorded before the cache check, so it counts even when no
        // dialog follows.
        StatService.onEvent(this, "mineInfo_editInfo", "pass", 1);
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info");
        // The number is final so the dialog's button listener can capture it.
        final String phoneNum;
        if (doctor != null) {
            phoneNum = doctor.contactUs.hotline;
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("修改医生信息,请联系客服 " + phoneNum);
            dialog.setTitle("提示");
            dialog.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // ACTION_DIAL opens the dialer with the hotline filled in and leaves placing
                    // the call to the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                    startActivity(intent);
                    StatService.onEvent(PersonalInfoActivity.this, "mineInfo_editInfo_call", "pass", 1);
                    dialog.dismiss();
                }
            });

            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The dialog is not cancelable, so only its two buttons can close it.
            dialog.setCancelable(false);
            dialog.create().show();
        }
    }

    @OnClick(R.id.no_net_view)
    public void noNetClicked() {
        fillView();
    }

    @OnClick(R.id.layout_goodat)
    public void goodat() {
        // Opens ContentToEditActivity with a title and the cached speciality text. It starts only
        // when the doctor is cached; introduce does the same with the description.
        Intent intent = new Intent(this, ContentToEditActivity.class);
        intent.putExtra(ContentToEditActivity.EXTRA_TITLE, "擅长");
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info");
        if (doctor != null) {
            intent.putExtra(ContentToEditActivity.EXTRA_TEXT, doctor.speciality);
            startActivity(intent);
        }
    }

    @OnClick(R.id.layout_introduce)
    public void introduce() {
        Intent intent = new Intent(this, ContentToEditActivity.class);
        intent.putExtra(ContentToEditActivity.EXTRA_TITLE, "简介");
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info");
        if (doctor != null) {
            intent.putExtra(ContentToEditActivity.EXTRA_TEXT, doctor.description);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        // Injection must come before fillView, because its callbacks write to the injected views.
        ButterKnife.inject(this);
        fillView();
    }

    private void fillView() {
        mSubscriptions.add(HmDataService.getInstance().getInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<DoctorInfoResponse.Doctor>() {
                    @Override
                    public void call(DoctorInfoResponse.Doctor doctorInfo) {
                        // The no-network view is hidden on any successful emission, even a null
                        // one.
                        noNetView.setVisibility(View.GONE);
                        if (doctorInfo != null) {
                            nameTv.setText(doctorInfo.name);
                            // Level text is set only when both position and title are non-empty;
                            // for example, "A" and "B" give "A B". Otherwise the layout's existing
                            // text stays.
                            if (doctorInfo != null && !TextUtils.isEmpty(doctorInfo.position) && !TextUtils.isEmpty(doctorInfo.title)) {
                                levelTv.setText(doctorInfo.position + " " + doctorInfo.title);
                            }
                            if (doctorInfo != null && !TextUtils.isEmpty(doctorInfo.hospital) && !TextUtils.isEmpty(doctorInfo.department)) {
                                hospitalTv.setText(doctorInfo.hospital + " " + doctorInfo.department);
                            }
                            if (!TextUtils.isEmpty(doctorInfo.avatar)) {
                                // Picasso loads the avatar URL asynchronously into the portrait
                                // view.
                                Picasso.with(PersonalInfoActivity.this).load(doctorInfo.avatar).into(portrait);
                            }
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // What happens on failure, including any use of noNetView, is left to
                        // UiUtils.dealError.
                        UiUtils.dealError(PersonalInfoActivity.this, throwable, noNetView);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still pending would otherwise write to this finished screen.
        mSubscriptions.unsubscribe();
    }
}
