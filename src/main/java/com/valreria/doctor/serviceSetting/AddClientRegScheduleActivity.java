/*
 * Lets the user add a clinic schedule entry for a date and half-day slot that arrive as intent
 * extras. onCreate binds the views, reads the extras, wires the click listeners and writes the
 * header line. The clinic location comes back from LocationActivity through onActivityResult.
 * Commit is refused until a location is set; then an AddScheduleTask goes out through
 * HmDataService, and on success the activity returns RESULT_OK and finishes. The request's
 * subscription is kept so onDestroy can cancel it.
 */
package com.valreria.doctor.serviceSetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.valreria.doctor.data.HmDataServiceTasks;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AddClientRegScheduleActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The caller must supply all four extras. fillView parses weekday and reads interval without a
     * null check.
     */
    public static String EXTRA_DATE = "extra_date";
    public static String EXTRA_SHOW_DATE = "extra_show_date";
    public static String EXTRA_INTERVAL = "extra_interval";
    public static String EXTRA_WEEKDAY = "extra_weekday";

    /**
     * Request code for LocationActivity, checked again in onActivityResult.
     */
    public static final int REQ_LOCATION = 1;
    public static final int EXTRA_LOCATION = 1;

    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.date_tv)
    TextView dateTv;
    @InjectView(R.id.week_checkbox)
    ImageView weekCheckbox;
    @InjectView(R.id.type_ll)
    LinearLayout typeLl;
    @InjectView(R.id.commit_tv)
    TextView commitTv;
    @InjectView(R.id.location_ll)
    LinearLayout locationLl;
    @InjectView(R.id.location_tv)
    TextView locationTv;

    /**
     * The dialog is shown when a commit starts and dismissed in both the success and error
     * callbacks.
     */
    private ProgressDialogFragment mProgressDialog;
    private Subscription mSubscription;

    /**
     * Sent as the task's repeat flag and toggled by week_checkbox. It starts true, so new entries
     * repeat weekly unless switched off.
     */
    private boolean weekChecked = true;

    private String date;
    private String showDate;
    private String interval;
    private String weekday;

    /**
     * Starts empty so that commit is blocked until a location has been picked.
     */
    private String location = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_client_reg_schedule);

        // Must follow setContentView, because the views are looked up in that layout.
        ButterKnife.inject(this);

        date = getIntent().getStringExtra(EXTRA_DATE);
        showDate = getIntent().getStringExtra(EXTRA_SHOW_DATE);
        interval = getIntent().getStringExtra(EXTRA_INTERVAL);
        weekday = getIntent().getStringExtra(EXTRA_WEEKDAY);

        setClickEvent();

        fillView();
    }

    private void fillView() {
        // weekday is a 1-based number string, so "3" selects WEEK_STRING[2]; a non-numeric value
        // throws NumberFormatException. An interval starting with "08" selects DAY_STRING[0], and
        // any other value selects DAY_STRING[1].
        dateTv.setText(showDate + " " + Constants.WEEK_STRING[Integer.parseInt(weekday) - 1] + " " + Constants.DAY_STRING[interval.startsWith("08") ? 0 : 1]);
    }

    private void setClickEvent() {
        backIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        weekCheckbox.setOnClickListener(this);
        locationLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:

                finish();
                break;
            case R.id.commit_tv:

                // TextUtils.isEmpty treats both null and "" as missing.
                if (TextUtils.isEmpty(location)) {
                    new AlertDialog.Builder(this)
                            .setTitle("注意")
                            .setMessage("请选择门诊地点")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }

                //统计百度数据新增加门诊预约
                StatService.onEvent(this, "setting_addAppoint", "pass", 1);

                HmDataServiceTasks.AddScheduleTask addScheduleTask = new HmDataServiceTasks.AddScheduleTask();
                addScheduleTask.date = date;
                addScheduleTask.interval = interval;
                // The same "clinic" value is also passed as the second argument of addSchedule
                // below.
                addScheduleTask.service = "clinic";
                addScheduleTask.weekday = weekday;
                addScheduleTask.location = location;
                addScheduleTask.repeat = weekChecked;


                // The dialog is shown before subscribing so that either callback can dismiss it.
                mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");

                // observeOn moves both callbacks to the main thread, because they touch the
                // dialog, show a toast and finish the activity.
                mSubscription = HmDataService.getInstance().addSchedule(addScheduleTask, "clinic").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TimeTableInfoResponse>() {
                    @Override
                    public void call(TimeTableInfoResponse timeTableInfoResponse) {

                        UiUtils.dismiss(mProgressDialog);

                        UiUtils.showToast(AddClientRegScheduleActivity.this, timeTableInfoResponse.message);

                        // The result is set before finish so that the calling screen receives
                        // RESULT_OK.
                        setResult(RESULT_OK);

                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        UiUtils.dismiss(mProgressDialog);

                        // On error the activity stays open, so the user can retry the commit with
                        // the same choices.
                        UiUtils.dealError(AddClientRegScheduleActivity.this, throwable);
                    }
                });
                break;
            case R.id.week_checkbox:

                //百度新增加数据每周重复
                StatService.onEvent(this, "setting_addAppoint_week", "pass", 1);
                // The image follows the old state, and the flag is flipped afterwards: true shows
                // switch_off and becomes false.
                if (weekChecked) {
                    weekCheckbox.setImageResource(R.drawable.switch_off);

                } else {
                    weekCheckbox.setImageResource(R.drawable.switch_on);
                }
                weekChecked = !weekChecked;
                break;
            case R.id.location_ll:

                StatService.onEvent(this, "setting_addAppoint_address", "pass", 1);
                Intent intent = new Intent(this, LocationActivity.class);
                // The chosen location comes back to onActivityResult under REQ_LOCATION.
                startActivityForResult(intent, REQ_LOCATION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled pick or any other request code leaves the location and its label unchanged.
        if (requestCode == REQ_LOCATION && resultCode == RESULT_OK) {
            location = data.getStringExtra(LocationActivity.EXTRA_LOCATION);
            locationTv.setText(location);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The subscription is null if commit never reached the request. Unsubscribing stops the
        // callbacks from finishing a destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
