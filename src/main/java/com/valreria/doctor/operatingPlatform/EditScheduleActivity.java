/*
 * Shows one existing clinic timetable entry and lets the doctor change its hospital or remove it,
 * either for a single day or for the weekly repeat. onCreate binds views, routes clicks to onClick
 * and reads the date, weekday, interval and timetable extras, then fillView fills the labels and
 * the hospital wheel from the cached doctor info. The hospital picker is a bottom panel shown
 * together with a transparent overlay, and cancel, overlay taps, finish and the back key each hide
 * both. Every change goes through reqModify, which sends an EditScheduleTask and, on success,
 * returns RESULT_OK and closes the screen.
 */
package com.valreria.doctor.operatingPlatform;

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

public class EditScheduleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for a boolean flag; onCreate reads it with a default of false.
     */
    public static final String EXTRA_IS_SHOW_TIP_WHEN_DELETE_REPEAT = "extra_is_show_tip_when_delete_repeat";
    /**
     * Intent extra key for the Parcelable timetable entry being edited. fillView, the commit path
     * and stopSchedule all dereference it, so the caller must supply it.
     */
    public static final String EXTRA_TIMETABLE = "extra_timetable";
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.date_tv)
    TextView dateTv;
    @InjectView(R.id.commit_tv)
    TextView commitTv;
    @InjectView(R.id.transparent_view)
    View transparentView;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_finish)
    Button btnFinish;
    @InjectView(R.id.wheel_view_first)
    WheelView wheelViewFirst; // 医院选择
    @InjectView(R.id.choose_bank_ll)
    LinearLayout chooseBankLl; // 选择医院bottomDialog
    @InjectView(R.id.week_repeat_tv)
    TextView weekRepeatTv; // 是否每周重复
    @InjectView(R.id.location_tv)
    TextView locationTv; // 医院名称
    @InjectView(R.id.location_ll)
    LinearLayout locationLl; // 医院名称item
    @InjectView(R.id.stop_ll)
    LinearLayout stopLl; // 停诊
    @InjectView(R.id.stop_repeat_tv)
    TextView stopRepeatTv; // 停止每周重复
    @InjectView(R.id.stop_repeat_ll)
    LinearLayout stopRepeatLl; // 停止每周重复
    @InjectView(R.id.type_ll)
    LinearLayout typeLl;
    @InjectView(R.id.stop_tv)
    TextView stopTv;

    private String[] mLocationArray; // 获取医生绑定的医院list
    private ArrayWheelAdapter<String> mChooseLocationAdapter;
    private String mChosenLocation = ""; // 当前选择的医院
    /**
     * Hospital name the entry had on opening, or an empty string when it had none; commit compares
     * against it to skip an unchanged request.
     */
    private String mInitLocation;
    /**
     * Raw strings from the intent extras. weekday must parse as an integer from 1 upward, and
     * interval is only tested for an "08" prefix.
     */
    private String mShowDate;
    private String interval;
    private String weekday;
    private String date;
    private TimeTableInfoResponse.Timetable timetable;
    private String mWeekTimeString;
    private String mDateText;
    /**
     * Dialog shown while a request runs; both result callbacks dismiss it.
     */
    private ProgressDialogFragment mProgressDialog;
    private Boolean isShowTipWhenDeleteRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_schedule);
        // inject must run before setClickEvent, which calls setOnClickListener on the injected
        // views and would hit null fields otherwise.
        ButterKnife.inject(this);
        setClickEvent();

        // The extras are read before fillView because it parses weekday and interval and reads
        // timetable.
        date = getIntent().getStringExtra(AddScheduleActivity.EXTRA_DATE);
        mShowDate = getIntent().getStringExtra(AddScheduleActivity.EXTRA_SHOW_DATE);
        interval = getIntent().getStringExtra(AddScheduleActivity.EXTRA_INTERVAL);
        weekday = getIntent().getStringExtra(AddScheduleActivity.EXTRA_WEEKDAY);
        timetable = getIntent().getParcelableExtra(EXTRA_TIMETABLE);
        isShowTipWhenDeleteRepeat = getIntent().getBooleanExtra(EXTRA_IS_SHOW_TIP_WHEN_DELETE_REPEAT, false);

        fillView();
    }

    private void fillView() {
        // Doctor info comes from the shared DataManager cache under "doctor_info". If it is absent
        // nothing below runs, so the labels and the wheel stay empty and mLocationArray stays
        // null.
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info");
        if (null != doctor) {
            mLocationArray = doctor.locations;
            // weekday is 1-based, so "1" maps to WEEK_STRING[0]. Any interval starting with "08"
            // takes DAY_STRING[0] and every other interval takes DAY_STRING[1].
            mWeekTimeString = Constants.WEEK_STRING[Integer.parseInt(weekday) - 1] + " " + Constants.DAY_STRING[interval.startsWith("08") ? 0 : 1];
            mDateText = mShowDate + " " + mWeekTimeString;
            dateTv.setText(mDateText);
            stopRepeatTv.setText("删除每" + mWeekTimeString);
            // Uses the same "08" test as mWeekTimeString, so the single-day label names the same
            // part of the day.
            stopTv.setText("删除当日 " + Constants.DAY_STRING[interval.startsWith("08") ? 0 : 1]);
            weekRepeatTv.setText(timetable.repeat ? "开" : "关");
            // A null location becomes an empty string, which also turns off the unchanged-location
            // shortcut in onClick.
            mInitLocation = timetable.location == null ? "" : timetable.location.toString();
            locationTv.setText(mInitLocation);
            // The chosen location starts equal to the initial one, so committing without picking a
            // hospital needs no request when the entry already had one.
            mChosenLocation = mInitLocation;
            mChooseLocationAdapter = new ArrayWheelAdapter<>(this, mLocationArray);
            mChooseLocationAdapter.setItemResource(R.layout.wheel_text_item);
            mChooseLocationAdapter.setItemTextResource(R.id.wheel_tv_text);
            mChooseLocationAdapter.setEmptyItemResource(R.layout.wheel_text_item);
            wheelViewFirst.setViewAdapter(mChooseLocationAdapter);

            // 设置wheel的初始状态
            for (int i = 0; i < mLocationArray.length; i++) {
                if (mInitLocation.equals(mLocationArray[i])) {
                    wheelViewFirst.setCurrentItem(i);
                }
            }
        }
    }


    private void setClickEvent() {
        backIv.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        transparentView.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        locationLl.setOnClickListener(this);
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
                // Example: an entry at hospital A with A still chosen just closes. An entry with
                // no hospital always sends, even if nothing was picked, because its empty initial
                // value fails the first test.
                if (!TextUtils.isEmpty(mInitLocation) && mInitLocation.equals(mChosenLocation)) {
                    finish();
                    return;
                }
                StatService.onEvent(this, "setting_editAppoint", "pass", 1);
                HmDataServiceTasks.EditScheduleTask editScheduleTask = new HmDataServiceTasks.EditScheduleTask();
                // An empty action with the chosen name in location is the hospital-change request,
                // unlike stopSchedule, which sends "off" or "off-repeat".
                editScheduleTask.action = "";
                editScheduleTask.id = timetable.id;
                editScheduleTask.location = mChosenLocation;
                reqModify(editScheduleTask);
                break;
            case R.id.transparent_view:
            case R.id.btn_cancel:
                chooseBankLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                break;
            case R.id.btn_finish:
                // The wheel position indexes straight into mLocationArray, the same array the
                // adapter was built from, so the picked row maps to its hospital name.
                mChosenLocation = mLocationArray[wheelViewFirst.getCurrentItem()];
                locationTv.setText(mChosenLocation);
                chooseBankLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                break;
            case R.id.location_ll:
                StatService.onEvent(this, "setting_editAppoint_address", "pass", 1);
                showWheelLl();
                // The overlay is shown behind the panel, so a tap outside it lands on
                // transparent_view and closes the picker.
                transparentView.setVisibility(View.VISIBLE);
                break;
            case R.id.stop_ll:
                StatService.onEvent(this, "setting_editAppoint_stopToday", "pass", 1);
                stopSchedule(false);
                break;
            case R.id.stop_repeat_ll:
                StatService.onEvent(this, "setting_editAppoint_stopAll", "pass", 1);
                stopSchedule(true);
                break;
        }
    }

    /**
     * Sends "off" to remove just this day, or "off-repeat" to end the weekly repeat, copying id,
     * repeat and alert unchanged from the timetable.
     */
    private void stopSchedule(boolean isRepeat) {
        HmDataServiceTasks.EditScheduleTask editScheduleTask = new HmDataServiceTasks.EditScheduleTask();
        editScheduleTask.action = isRepeat ? "off-repeat" : "off";
        editScheduleTask.id = timetable.id;
        // This path sends the location's id, where the commit path sends a hospital name; a null
        // location is sent as null.
        editScheduleTask.location = timetable.location == null ? null : timetable.location.id;
        editScheduleTask.repeat = timetable.repeat;
        editScheduleTask.alert = timetable.alert;
        reqModify(editScheduleTask);
    }

    private void reqModify(HmDataServiceTasks.EditScheduleTask editScheduleTask) {
        // The progress dialog stays up until one of the two callbacks below dismisses it.
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        // Results are observed on the main thread because both callbacks touch views, dialogs and
        // the activity.
        HmDataService.getInstance().editSchedule(editScheduleTask, "clinic")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimeTableInfoResponse>() {
                    @Override
                    public void call(TimeTableInfoResponse timeTableInfoResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.showToast(EditScheduleActivity.this, timeTableInfoResponse.message);
                        // RESULT_OK tells the opening screen the timetable changed, and finish
                        // then closes this screen.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        // On failure the screen stays open with the current choice, so the user
                        // can retry; showing the error is left to UiUtils.dealError.
                        UiUtils.dealError(EditScheduleActivity.this, throwable);
                    }
                });
    }

    /**
     * Only shows and animates the panel; the caller shows the overlay separately.
     */
    private void showWheelLl() {
        chooseBankLl.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(chooseBankLl);
    }

    @Override
    public void onBackPressed() {
        // While the picker panel is open, back hides it and the overlay instead of leaving the
        // screen.
        if (chooseBankLl.getVisibility() == View.VISIBLE) {
            chooseBankLl.setVisibility(View.GONE);
            transparentView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
