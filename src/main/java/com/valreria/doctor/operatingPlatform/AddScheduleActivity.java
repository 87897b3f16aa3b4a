/*
 * Adds a clinic session for one date and half-day. The screen shows a date line, lets the user
 * toggle weekly repeat and pick a location from a wheel, then submits the schedule and returns
 * RESULT_OK on success. onCreate reads the date, display date, interval and weekday from the
 * launching Intent, then wires clicks and fills the views. The location list comes from the doctor
 * info held in DataManager and backs both the wheel adapter and the index lookup in onClick. The
 * wheel panel chooseBankLl and the transparentView overlay are always shown and hidden together.
 */
package com.valreria.doctor.operatingPlatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.common.Constants;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.HmDataServiceTasks;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 添加门诊安排
 */
public class AddScheduleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent keys for the values onCreate reads. Each is read as a String extra, and fillView
     * parses weekday and interval.
     */
    public static String EXTRA_DATE = "extra_date";
    public static String EXTRA_SHOW_DATE = "extra_show_date";
    public static String EXTRA_INTERVAL = "extra_interval";
    public static String EXTRA_WEEKDAY = "extra_weekday";

    private ProgressDialogFragment mProgressDialog;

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
    @InjectView(R.id.transparent_view)
    View transparentView;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_finish)
    Button btnFinish;
    @InjectView(R.id.wheel_view_first)
    WheelView wheelViewFirst;
    @InjectView(R.id.choose_bank_ll)
    LinearLayout chooseBankLl;
    @InjectView(R.id.location_ll)
    LinearLayout locationLl;
    @InjectView(R.id.location_tv)
    TextView locationTv;

    private String date;
    private String weekday;
    private String interval;
    private String showDate;

    /**
     * Sent as the task's repeat flag. It starts true, and each tap on weekCheckbox flips it and
     * swaps the checkbox image.
     */
    private boolean weekChecked = true;

    /**
     * Stays empty until a location is confirmed with btnFinish, and commit refuses to submit while
     * it is empty.
     */
    private String location = "";

    /**
     * The same array backs the wheel adapter, so the wheel's current item index selects the
     * matching entry here.
     */
    private String[] mLocationArray;

    private ArrayWheelAdapter<String> mChooseLocationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_schedule);
        // Views must be injected before setClickEvent and fillView, which both use the bound
        // fields.
        ButterKnife.inject(this);

        date = getIntent().getStringExtra(EXTRA_DATE);
        showDate = getIntent().getStringExtra(EXTRA_SHOW_DATE);
        interval = getIntent().getStringExtra(EXTRA_INTERVAL);
        weekday = getIntent().getStringExtra(EXTRA_WEEKDAY);

        setClickEvent();
        fillView();
    }

    /**
     * weekday is a 1-based index into Constants.WEEK_STRING, so "1" picks WEEK_STRING[0]. Both
     * weekday and interval must be non-null here or parsing fails.
     */
    private void fillView() {
        // doctor_info must already be stored in DataManager as a Doctor. Example for the date line
        // below: weekday "3" with interval "14:00" reads WEEK_STRING[2], and because "14:00" does
        // not start with "08" it reads DAY_STRING[1].
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info");
        mLocationArray = doctor.locations;

        // intervals starting with "08" are morning sessions
        dateTv.setText(showDate + " " + Constants.WEEK_STRING[Integer.parseInt(weekday) - 1] + " " + Constants.DAY_STRING[interval.startsWith("08") ? 0 : 1]);

        // Uses wheel_text_item for both real and empty rows, with the text placed in
        // wheel_tv_text.
        mChooseLocationAdapter = new ArrayWheelAdapter<String>(this, mLocationArray);
        mChooseLocationAdapter.setItemResource(R.layout.wheel_text_item);
        mChooseLocationAdapter.setItemTextResource(R.id.wheel_tv_text);
        mChooseLocationAdapter.setEmptyItemResource(R.layout.wheel_text_item);

        wheelViewFirst.setViewAdapter(mChooseLocationAdapter);
    }

    private void setClickEvent() {
        backIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        transparentView.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        weekCheckbox.setOnClickListener(this);
        locationLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles every click wired in setClickEvent. Cancel, an overlay tap and finish all hide
        // the wheel panel and overlay, but only finish stores a location.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

            case R.id.commit_tv:
                // Shows a single-button warning and returns without sending while no location has
                // been confirmed.
                if (TextUtils.isEmpty(location)) {
                    new AlertDialog.Builder(this).setTitle("注意")
                            .setMessage("请选择门诊地点")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    return;
                }

                // Records an analytics event before the request is built.
                StatService.onEvent(this, "setting_addAppoint", "pass", 1);

                // service is fixed to clinic and is also passed to addSchedule, while repeat
                // carries the weekChecked state.
                HmDataServiceTasks.AddScheduleTask addScheduleTask = new HmDataServiceTasks.AddScheduleTask();
                addScheduleTask.date = this.date;
                addScheduleTask.interval = this.interval;
                addScheduleTask.repeat = this.weekChecked;
                addScheduleTask.service = "clinic";
                addScheduleTask.weekday = this.weekday;
                addScheduleTask.location = this.location;
                mProgressDialog = UiUtils.showProgressDialog(AddScheduleActivity.this, "加载中...");
                // Results are observed on the main thread so the callbacks can update views and
                // finish the activity.
                HmDataService.getInstance().addSchedule(addScheduleTask, "clinic")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<TimeTableInfoResponse>() {
                            @Override
                            public void call(TimeTableInfoResponse timeTableInfoResponse) {
                                UiUtils.dismiss(mProgressDialog);
                                UiUtils.showToast(AddScheduleActivity.this, timeTableInfoResponse.message);
                                // RESULT_OK tells the caller a schedule was added. The error path
                                // below dismisses the progress dialog but leaves the screen open.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                UiUtils.dismiss(mProgressDialog);
                                UiUtils.dealError(AddScheduleActivity.this, throwable);
                            }
                        });
                break;

            case R.id.transparent_view:
            case R.id.btn_cancel:
                chooseBankLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                break;

            case R.id.btn_finish:
                chooseBankLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                // Reads the same array the adapter shows, so the index maps to the visible row;
                // for example, current item 1 stores mLocationArray[1].
                location = mLocationArray[wheelViewFirst.getCurrentItem()];
                locationTv.setText(location);
                break;
            case R.id.week_checkbox:
                StatService.onEvent(this, "setting_addAppoint_week", "pass", 1);
                // The image follows the new state: true becomes false with the normal image, and
                // false becomes true with the pressed image.
                if (weekChecked) {
                    weekCheckbox.setImageResource(R.drawable.ic_element_checkbox_normal);
                } else {
                    weekCheckbox.setImageResource(R.drawable.ic_element_checkbox_pressed);
                }
                weekChecked = !weekChecked;
                break;
            case R.id.location_ll:
                StatService.onEvent(this, "setting_addAppoint_address", "pass", 1);
                // With a null or empty location list the panel never opens, so location stays
                // empty and commit keeps refusing.
                if (mLocationArray != null && mLocationArray.length > 0) {
                    showWheelLl();
                    transparentView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void showWheelLl() {
        chooseBankLl.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(chooseBankLl);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open wheel panel and its overlay, and leaves the screen only when
        // the panel is already hidden.
        if (chooseBankLl.getVisibility() == View.VISIBLE) {
            chooseBankLl.setVisibility(View.GONE);
            transparentView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
