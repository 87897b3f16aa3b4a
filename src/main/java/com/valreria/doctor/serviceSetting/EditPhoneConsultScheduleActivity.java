/*
 * Lets the user change the start and end time of one phone-consultation schedule entry, or delete
 * that entry for one day or for its weekly repeat. onCreate binds the views and reads the date,
 * weekday, time-of-day label and timetable entry from the intent. It then picks the list of
 * selectable times and fills in the labels and current indices. One bottom wheel panel is shared
 * by the start and end fields, and the finish button writes the chosen item back to whichever
 * field opened it. Commit and both delete actions go through reqModify, which finishes with
 * RESULT_OK once the request succeeds.
 */
package com.valreria.doctor.serviceSetting;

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

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Desc:编辑电话咨询排班
 */
public class EditPhoneConsultScheduleActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.date_tv)
    TextView dateTv;
    @InjectView(R.id.commit_tv)
    TextView commitTv;
    @InjectView(R.id.transparent_view)
    View mTransparentView;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_finish)
    Button btnFinish;
    @InjectView(R.id.wheel_view_first)
    WheelView mWheelViewFirst;
    @InjectView(R.id.choose_time_num_ll)
    LinearLayout mChooseTimeAndNumLl;

    @InjectView(R.id.week_repeat_tv)
    TextView weekRepeatTv;
    @InjectView(R.id.stop_ll)
    LinearLayout stopLl;
    @InjectView(R.id.stop_repeat_tv)
    TextView stopRepeatTv;
    @InjectView(R.id.stop_repeat_ll)
    LinearLayout stopRepeatLl;
    @InjectView(R.id.stop_tv)
    TextView stopTv;
    @InjectView(R.id.start_time_tv)
    TextView mStartTimeTv;
    @InjectView(R.id.start_time_ll)
    LinearLayout mStartTimeLl;
    @InjectView(R.id.end_time_tv)
    TextView mEndTimeTv;
    @InjectView(R.id.end_time_ll)
    LinearLayout mEndTimeLl;
    /**
     * Intent key for the Parcelable timetable entry being edited. The other extras are read with
     * keys defined by the add-schedule activities.
     */
    public static final String EXTRA_TIMETABLE = "extra_timetable";

    private String date;
    private String weekday;
    private String dayString;
    private String mShowDate;
    private String mWeekTimeString;
    private String mDateText;
    /**
     * Positions of the chosen times in mStartTimeArray and mEndTimeArray. Commit compares these
     * indices rather than the strings, so they must stay in step with mStartTime and mEndTime.
     */
    private int mStartTimeIndex;
    private int mEndTimeIndex;
    /**
     * 0 means the wheel panel edits the start time and 1 means the end time. It is set when a time
     * row is tapped and read when finish is pressed.
     */
    private int mCurrentWheelChooseIndex;
    /**
     * Stays empty until fillView parses the interval. An empty value makes commit show a prompt
     * instead of sending a request.
     */
    private String mEndTime = "";
    private String[] mStartTimeArray;
    private String[] mEndTimeArray;
    private String interval;
    private String mStartTime = "";
    private ProgressDialogFragment mProgressDialog;
    private Subscription mSubscription;
    /**
     * 进来时的初始排班开始时间index
     */
    private int mInitStartTimeIndex;
    /**
     * 进来时的初始排班结束时间index
     */
    private int mInitEndTimeIndex;
    private TimeTableInfoResponse.Timetable timetable;
    private ArrayWheelAdapter<String> mChooseStartTimeAdapter;
    private ArrayWheelAdapter<String> mChooseEndTimeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone_consult_schedule);
        // Views must be bound before setClickEvent attaches listeners to them.
        ButterKnife.inject(this);
        setClickEvent();
        date = getIntent().getStringExtra(AddClientRegScheduleActivity.EXTRA_DATE);
        mShowDate = getIntent().getStringExtra(AddClientRegScheduleActivity.EXTRA_SHOW_DATE);
        dayString = getIntent().getStringExtra(AddPhoneConsultScheduleActivity.EXTRA_DAY_STRING);
        weekday = getIntent().getStringExtra(AddClientRegScheduleActivity.EXTRA_WEEKDAY);
        timetable = getIntent().getParcelableExtra(EXTRA_TIMETABLE);
        // initWheelDate must run before fillView, which searches the arrays that initWheelDate
        // sets.
        initWheelDate();
        fillView();
    }

    private void initWheelDate() {
        //代表上下午晚上的选择item
        int timeChooseIndex = 0;
        // Falls back to choice list 0 when dayString matches neither entry 2 nor entry 1,
        // including entry 0 or any other text. A null dayString throws here.
        if (dayString.equals(Constants.DAY_STRING[2])) {
            timeChooseIndex = 2;
        } else if (dayString.equals(Constants.DAY_STRING[1])) {
            timeChooseIndex = 1;
        }
        mStartTimeArray = Constants.PHONE_TIME_CHOOSE_ARRAY[timeChooseIndex];
        // Start and end share one array, so a given index means the same time in both lists. That
        // is what lets commit compare the two indices directly.
        mEndTimeArray = mStartTimeArray;
        mChooseStartTimeAdapter = new ArrayWheelAdapter<String>(this, mStartTimeArray);
        // Each adapter needs its item layout and text view id set before the wheel renders it.
        mChooseStartTimeAdapter.setItemResource(R.layout.wheel_text_item);
        mChooseStartTimeAdapter.setItemTextResource(R.id.wheel_tv_text);
        mChooseStartTimeAdapter.setEmptyItemResource(R.layout.wheel_text_item);
        mChooseEndTimeAdapter = new ArrayWheelAdapter<String>(this, mEndTimeArray);
        mChooseEndTimeAdapter.setItemResource(R.layout.wheel_text_item);
        mChooseEndTimeAdapter.setItemTextResource(R.id.wheel_tv_text);
        mChooseEndTimeAdapter.setEmptyItemResource(R.layout.wheel_text_item);
    }

    private void fillView() {
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get(
                "doctor_info", true);
        // Without cached doctor info the method returns before setting any label, time or index.
        // In that case the current and initial indices all stay 0.
        if (null == doctor) {
            return;
        }
        // weekday is read as a 1-based day number: "1" selects WEEK_STRING[0]. A non-numeric value
        // throws.
        mWeekTimeString = Constants.WEEK_STRING[Integer.parseInt(weekday) - 1] + " " + dayString;
        mDateText = mShowDate + " " + mWeekTimeString;
        dateTv.setText(mDateText);
        stopRepeatTv.setText("删除每" + mWeekTimeString);
        stopTv.setText("删除当日 " + dayString);
        interval = timetable.interval;
        try {
            // The interval is split at its comma into a start and an end. With no comma, reading
            // the second piece throws and is swallowed, leaving mEndTime empty while mStartTime is
            // kept. A null interval leaves both times empty.
            mStartTime = interval.split(",")[0];
            mEndTime = interval.split(",")[1];
        } catch (Exception e) {

        }
        mStartTimeTv.setText(mStartTime);
        mEndTimeTv.setText(mEndTime);
        // Linear search for the stored start time. If the time is not in the list, the index keeps
        // its previous value, which is 0 on first entry.
        for (int i = 0; i < mStartTimeArray.length; i++) {
            if (mStartTimeArray[i].equals(mStartTime)) {
                mStartTimeIndex = i;
                break;
            }
        }
        for (int i = 0; i < mEndTimeArray.length; i++) {
            if (mEndTimeArray[i].equals(mEndTime)) {
                mEndTimeIndex = i;
                break;
            }
        }
        // Snapshots the loaded indices so commit can tell whether anything changed.
        mInitStartTimeIndex = mStartTimeIndex;
        mInitEndTimeIndex = mEndTimeIndex;
    }

    private void setClickEvent() {
        backIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        mTransparentView.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        mEndTimeLl.setOnClickListener(this);
        mStartTimeLl.setOnClickListener(this);
        stopLl.setOnClickListener(this);
        stopRepeatLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.commit_tv:
                //判断开始结束时间是否存在，是否存在开始时间大于结束时间的错误,并且时间与最开始点进来是不同的，否则直接finish
                if (mStartTimeIndex == mInitStartTimeIndex && mEndTimeIndex == mInitEndTimeIndex) {
                    // When neither index changed, the screen closes with no request and no result
                    // set.
                    finish();
                } else if (TextUtils.isEmpty(mStartTime) || TextUtils.isEmpty(mEndTime) || mStartTimeIndex >= mEndTimeIndex) {
                    AlertDialog.Builder build = new AlertDialog.Builder(this);
                    String errorMessage = TextUtils.isEmpty(mStartTime) ? "请选择开始时间" :
                            TextUtils.isEmpty(mEndTime) ? "请选择结束时间" : "时间间隔错误";
                    build.setMessage(errorMessage)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    HmDataServiceTasks.EditScheduleTask editScheduleTask = new HmDataServiceTasks.EditScheduleTask();
                    editScheduleTask.id = timetable.id;
                    // The interval is sent back in the same comma-separated start,end form that
                    // fillView parsed.
                    editScheduleTask.interval = mStartTime + "," + mEndTime;
                    reqModify(editScheduleTask);
                }
                break;
            // Tapping the overlay acts like cancel: it hides the panel without reading the wheel.
            case R.id.transparent_view:
            case R.id.btn_cancel:
                mChooseTimeAndNumLl.setVisibility(View.GONE);
                mTransparentView.setVisibility(View.GONE);
                break;
            case R.id.btn_finish:
                mChooseTimeAndNumLl.setVisibility(View.GONE);
                mTransparentView.setVisibility(View.GONE);
                // The wheel's current item is an index into the list that opened the panel.
                // mCurrentWheelChooseIndex decides whether that index updates the start field or
                // the end field.
                if (mCurrentWheelChooseIndex == 0) {
                    mStartTimeIndex = mWheelViewFirst.getCurrentItem();
                    mStartTime = mStartTimeArray[mStartTimeIndex];
                    mStartTimeTv.setText(mStartTime);
                } else if (mCurrentWheelChooseIndex == 1) {
                    mEndTimeIndex = mWheelViewFirst.getCurrentItem();
                    mEndTime = mEndTimeArray[mEndTimeIndex];
                    mEndTimeTv.setText(mEndTime);
                }
                break;
            case R.id.start_time_ll:
                mCurrentWheelChooseIndex = 0;
                if (mStartTimeArray != null && mStartTimeArray.length > 0) {
                    int wheelIndex = 0;
                    // Positions the wheel on the currently chosen start time. It uses item 0 when
                    // nothing matches, for example when mStartTime is empty.
                    for (int i = 0; i < mStartTimeArray.length; i++) {
                        if (mStartTimeArray[i].equals(mStartTime)) {
                            wheelIndex = i;
                            break;
                        }
                    }
                    // The adapter is swapped before showWheelLl sets the current item, so the
                    // index applies to the right list.
                    mWheelViewFirst.setViewAdapter(mChooseStartTimeAdapter);
                    showWheelLl(wheelIndex);
                }
                break;
            case R.id.end_time_ll:
                mCurrentWheelChooseIndex = 1;
                if (mEndTimeArray != null && mEndTimeArray.length > 0) {
                    int wheelIndex = 0;
                    for (int i = 0; i < mEndTimeArray.length; i++) {
                        if (mEndTimeArray[i].equals(mEndTime)) {
                            wheelIndex = i;
                            break;
                        }
                    }
                    mWheelViewFirst.setViewAdapter(mChooseEndTimeAdapter);
                    showWheelLl(wheelIndex);
                }
                break;
            case R.id.stop_ll:
                stopSchedule(false);
                break;
            case R.id.stop_repeat_ll:
                stopSchedule(true);
                break;
        }
    }

    /**
     * 停诊界面所有的事件都在这里处理
     */
    private void stopSchedule(boolean isRepeat) {
        HmDataServiceTasks.EditScheduleTask editScheduleTask = new HmDataServiceTasks.EditScheduleTask();
        // "off" stops this day only; "off-repeat" also ends the weekly repeat.
        editScheduleTask.action = isRepeat ? "off-repeat" : "off";
        // Only the entry id and the action are sent for a delete. The interval is left unset.
        editScheduleTask.id = timetable.id;
        reqModify(editScheduleTask);
    }

    private void reqModify(HmDataServiceTasks.EditScheduleTask editScheduleTask) {
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        // Requests are sent with the "phonecall" type, and results come back on the main thread so
        // the callbacks can update views. Each request replaces mSubscription, so onDestroy can
        // cancel only the most recent one.
        mSubscription = HmDataService.getInstance().editSchedule(editScheduleTask, "phonecall").observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Action1<TimeTableInfoResponse>() {
            @Override
            public void call(TimeTableInfoResponse timeTableInfoResponse) {
                UiUtils.dismiss(mProgressDialog);
                UiUtils.showToast(EditPhoneConsultScheduleActivity.this, timeTableInfoResponse.message);
                // This success path is the only place a result is set. It tells the calling screen
                // that the schedule changed.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On error the progress dialog closes and the screen stays open, so the user can
                // try again.
                UiUtils.dismiss(mProgressDialog);
                UiUtils.dealError(EditPhoneConsultScheduleActivity.this, throwable);
            }
        });
    }

    private void showWheelLl(int wheelIndex) {
        // Sets the wheel position before the panel becomes visible, then animates the panel in.
        mWheelViewFirst.setCurrentItem(wheelIndex);
        mTransparentView.setVisibility(View.VISIBLE);
        mChooseTimeAndNumLl.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(mChooseTimeAndNumLl);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open wheel panel. Only a second press leaves the screen.
        if (mChooseTimeAndNumLl.getVisibility() == View.VISIBLE) {
            mChooseTimeAndNumLl.setVisibility(View.GONE);
            mTransparentView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the callbacks from finishing or touching this activity after it is
        // destroyed. mSubscription is null when no request was ever made.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
