/*
 * Edits one timetable slot: it can change the slot's location, stop it for the day, or stop its
 * weekly repeat. onCreate reads the raw date, the display date, the interval, the weekday and the
 * timetable from the intent, and fillView builds the header and delete labels from them. Every
 * click goes through onClick. The location row opens a picker, and its result updates
 * mChosenLocation. The commit row and both stop rows build an EditScheduleTask and send it through
 * reqModify. A successful request returns RESULT_OK and closes the screen, and onDestroy
 * unsubscribes any pending request.
 */
package com.valreria.doctor.serviceSetting;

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
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.HmDataServiceTasks;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EditClientRegScheduleActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.date_tv)
    TextView dateTv;
    @InjectView(R.id.commit_tv)
    TextView commitTv;
    @InjectView(R.id.week_repeat_tv)
    TextView weekRepeatTv;
    @InjectView(R.id.location_tv)
    TextView locationTv;
    @InjectView(R.id.location_ll)
    LinearLayout locationLl;
    @InjectView(R.id.stop_ll)
    LinearLayout stopLl;
    @InjectView(R.id.stop_repeat_tv)
    TextView stopRepeatTv;
    @InjectView(R.id.stop_repeat_ll)
    LinearLayout stopRepeatLl;
    @InjectView(R.id.type_ll)
    LinearLayout typeLl;
    @InjectView(R.id.stop_tv)
    TextView stopTv;
    /**
     * Weekday name plus half-day label, shared by the date header and the repeat-delete label.
     */
    private String mWeekTimeString;
    private String mDateText;
    private String mShowDate;
    private String interval;
    private String weekday;
    private String date;
    private String mInitLocation;

    /**
     * Intent key for the parcelable Timetable; onCreate reads its id and location from it.
     */
    public static final String EXTRA_TIMETABLE = "extra_timetable";
    private TimeTableInfoResponse.Timetable timetable;
    private String mChosenLocation = "";
    /**
     * Request code that onActivityResult matches to recognise the picker's reply.
     */
    public static final int REQ_LOCATION = 1;
    private ProgressDialogFragment mProgressDialog;
    /**
     * Kept so onDestroy can drop the callbacks of a request still in flight.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_client_reg_schedule);
        // Must run before setClickEvent, because the listeners are attached to fields that inject
        // fills.
        ButterKnife.inject(this);
        setClickEvent();
        // The remaining extras use keys defined by AddClientRegScheduleActivity, so both screens
        // read the same keys.
        date = getIntent().getStringExtra(AddClientRegScheduleActivity.EXTRA_DATE);
        mShowDate = getIntent().getStringExtra(AddClientRegScheduleActivity.EXTRA_SHOW_DATE);
        interval = getIntent().getStringExtra(AddClientRegScheduleActivity.EXTRA_INTERVAL);
        weekday = getIntent().getStringExtra(AddClientRegScheduleActivity.EXTRA_WEEKDAY);
        timetable = getIntent().getParcelableExtra(EXTRA_TIMETABLE);
        // Both start at the slot's own location id, so committing without a new pick sends nothing.
        mInitLocation = timetable.location == null ? "" : timetable.location.id;
        mChosenLocation = mInitLocation;
        fillView();
    }


    /**
     * 显示预约信息
     */
    private void fillView() {
        // Labels are filled only when a doctor record is cached; otherwise they keep their layout
        // text.
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager
                .getInstance().get("doctor_info", true);
        if (doctor != null) {
            // weekday is a 1-based index: "3" reads WEEK_STRING[2]. An interval starting with "08"
            // picks DAY_STRING[0], and any other interval picks DAY_STRING[1].
            mWeekTimeString = Constants.WEEK_STRING[Integer.parseInt(weekday) - 1] + " "
                    + Constants.DAY_STRING[(interval.startsWith("08")) ? 0 : 1];
            // The header is the display date, a space, then the weekday and half-day label.
            mDateText = mShowDate + " " + mWeekTimeString;
            dateTv.setText(mDateText);
            stopRepeatTv.setText("删除每" + mWeekTimeString);
            stopTv.setText("删除当日 "
                    + Constants.DAY_STRING[(interval.startsWith("08") ? 0 : 1)]);
        }
    }

    private void setClickEvent(){
        // Only these five rows get listeners; typeLl and the text views are not clickable here.
        backIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        locationLl.setOnClickListener(this);
        stopLl.setOnClickListener(this);
        stopRepeatLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.commit_tv:
                // Finishes without a request only when a non-empty initial location equals the
                // chosen one. A slot without a location sends the edit even when nothing changed.
                if (!TextUtils.isEmpty(mInitLocation)
                        && mInitLocation.equals(mChosenLocation)) {
                   finish();
                } else {
                    // The analytics event is recorded only on the path that sends a request.
                    StatService.onEvent(this, "setting_editAppoint", "pass", 1);
                    HmDataServiceTasks.EditScheduleTask task = new HmDataServiceTasks.EditScheduleTask();
                    task.id = timetable.id;
                    // Sends whatever mChosenLocation holds: the slot's original id, or the value
                    // the picker returned.
                    task.location = mChosenLocation;
                    reqModify(task);
                }
                break;
            case R.id.location_ll:
                StatService.onEvent(this, "setting_editAppoint_address",
                        "pass", 1);
                Intent locationIntent = new Intent(this, LocationActivity.class);
                // The chosen location arrives later in onActivityResult under REQ_LOCATION.
                startActivityForResult(locationIntent, REQ_LOCATION);
                break;
            case R.id.stop_ll:
                StatService.onEvent(this, "setting_editAppoint_stopToday",
                        "pass", 1);
                stopSchedule(false);
                break;
            case R.id.stop_repeat_ll:
                StatService.onEvent(this, "setting_editAppoint_stopAll", "pass",
                        1);
                stopSchedule(true);
                break;
            default:
                break;
        }
    }

    private void stopSchedule(boolean isRepeat) {
        HmDataServiceTasks.EditScheduleTask task = new HmDataServiceTasks.EditScheduleTask();
        // "off" stops this day only; "off-repeat" also ends the weekly repeat.
        task.action = isRepeat ? "off-repeat" : "off";
        // A stop request carries only the action and the slot id, not a location.
        task.id = timetable.id;
        reqModify(task);
    }

    private void reqModify(HmDataServiceTasks.EditScheduleTask task) {
        // The dialog is shown before subscribing, and both the success callback and the error
        // callback dismiss it.
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");

        mSubscription = HmDataService.getInstance().editSchedule(task, "clinic")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimeTableInfoResponse>() {
                    @Override
                    public void call(TimeTableInfoResponse
                                             timeTableInfoResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.showToast(EditClientRegScheduleActivity.this,
                                timeTableInfoResponse.message);
                        // RESULT_OK tells the launching screen that the slot was changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        // On error the screen stays open, so the user can retry with the same
                        // choices.
                        UiUtils.dealError(EditClientRegScheduleActivity.this,
                                throwable);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker fails this check, which leaves mChosenLocation and the label
        // unchanged.
        if (requestCode == REQ_LOCATION && resultCode == RESULT_OK) {
            mChosenLocation = data.getStringExtra(LocationActivity.EXTRA_LOCATION);
            // The label shows exactly the value that commit will send.
            locationTv.setText(mChosenLocation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen where no request was ever started.
        if (mSubscription != null) {
            // Unsubscribing stops the callbacks from calling finish or showing toasts on a
            // destroyed activity.
            mSubscription.unsubscribe();
        }
    }
}
