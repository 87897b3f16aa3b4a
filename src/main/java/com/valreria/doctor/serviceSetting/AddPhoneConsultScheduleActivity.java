/*
 * Lets the user add a phone-call schedule for one date by picking a start and an end time.
 * onCreate reads the date, display date, day string and weekday from the intent extras and chooses
 * a time list from Constants based on the day string. Both the start label and the end label open
 * one shared wheel inside a bottom panel. mCurrentWheelChooseIndex records which label opened the
 * wheel, so the finish button writes the chosen time to the right field. On commit, the interval
 * and the weekly-repeat flag go to HmDataService. On success the screen finishes with RESULT_OK.
 */
package com.valreria.doctor.serviceSetting;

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
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.HmDataServiceTasks;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 添加电话咨询档期
 */
public class AddPhoneConsultScheduleActivity extends BaseActivity implements View.OnClickListener{

	@InjectView(R.id.back_iv) ImageView backIv;
	@InjectView(R.id.commit_tv) TextView commitTv;
	@InjectView(R.id.date_tv) TextView dateTv;
	@InjectView(R.id.transparent_view) View mTransparentView;
	@InjectView(R.id.week_checkbox) ImageView weekCheckbox;
	@InjectView(R.id.btn_cancel)    Button    btnCancel;
	@InjectView(R.id.btn_finish)    Button    btnFinish;
	@InjectView(R.id.wheel_view_first)      WheelView       mWheelViewFirst;
	@InjectView(R.id.choose_time_num_ll)    LinearLayout    mChooseTimeAndNumLl;
	@InjectView(R.id.people_num_tv)         TextView        mPeopleNumTv;
	@InjectView(R.id.start_time_tv)         TextView        mStartTimeTv;
	@InjectView(R.id.start_time_ll)         LinearLayout    mStartTimeLl;
	@InjectView(R.id.end_time_tv)           TextView        mEndTimeTv;
	@InjectView(R.id.end_time_ll)           LinearLayout    mEndTimeLl;

	/**
	 * These are the intent extra keys. EXTRA_WEEKDAY must hold a numeric string starting at 1,
	 * because fillView subtracts one from it to index WEEK_STRING.
	 */
	public static String EXTRA_DATE = "extra_date";
	public static String EXTRA_SHOW_DATE = "extra_show_date";
	public static String EXTRA_DAY_STRING = "extra_day_string";
	public static String EXTRA_WEEKDAY = "extra_weekday";

	private String date;
	private String showDate;
	private String dayString;
	private String weekday;
	/**
	 * An empty string means no time has been chosen yet. Commit uses TextUtils.isEmpty to detect
	 * that and shows a prompt instead of sending.
	 */
	private String mEndTime = "";
	private String mStartTime = "";

	private String[] mStartTimeArray;
	private String[] mEndTimeArray;

	/**
	 * The value is 0 while the wheel is open for the start time and 1 while it is open for the end
	 * time. Only btn_finish reads it.
	 */
	private int mCurrentWheelChooseIndex;
	/**
	 * These are positions in the time arrays. Commit requires the start index to be strictly below
	 * the end index.
	 */
	private int mStartTimeIndex;
	private int mEndTimeIndex;

	private ArrayWheelAdapter<String> mChooseStartTimeAdapter;
	private ArrayWheelAdapter<String> mChooseEndTimeAdapter;

	private ProgressDialogFragment mProgressDialog;
	private Subscription mSubscription;

	/**
	 * This is sent as the task's repeat flag. It starts true, and the week_checkbox click flips
	 * it.
	 */
	private boolean mWeekChecked = true;			//默认选中

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_phone_consult_schedule);
		// Injection must come before setClickEvent and fillView, because both use the injected
		// fields.
		ButterKnife.inject(this);
		date = getIntent().getStringExtra(EXTRA_DATE);
		showDate = getIntent().getStringExtra(EXTRA_SHOW_DATE);
		dayString = getIntent().getStringExtra(EXTRA_DAY_STRING);
		weekday = getIntent().getStringExtra(EXTRA_WEEKDAY);			//week 数

		setClickEvent();
		// initWheelDate must run before any time label is tapped, since the click handlers read
		// the arrays and adapters it sets up.
		initWheelDate();
		fillView();
	}

	private void initWheelDate() {
		// dayString must be non-null. Entry 2 of DAY_STRING selects row 2 of
		// PHONE_TIME_CHOOSE_ARRAY and entry 1 selects row 1. Any other value falls through to row
		// 0.
		if (dayString.equals(Constants.DAY_STRING[2])) {
			mStartTimeArray = Constants.PHONE_TIME_CHOOSE_ARRAY[2];
		} else if (dayString.equals(Constants.DAY_STRING[1])) {
			mStartTimeArray = Constants.PHONE_TIME_CHOOSE_ARRAY[1];
		} else {
			mStartTimeArray = Constants.PHONE_TIME_CHOOSE_ARRAY[0];
		}
		// The end array is the same array reference as the start array. Both wheels therefore list
		// identical times, which lets their indexes be compared directly.
		mEndTimeArray = mStartTimeArray;

		// Two adapters are built over this data. The click handlers swap them onto the single
		// wheel view.
		mChooseStartTimeAdapter = new ArrayWheelAdapter<>(this, mStartTimeArray);
		mChooseStartTimeAdapter.setItemResource(R.layout.wheel_text_item);
		mChooseStartTimeAdapter.setItemTextResource(R.id.wheel_tv_text);
		mChooseStartTimeAdapter.setEmptyItemResource(R.layout.wheel_text_item);

		mChooseEndTimeAdapter = new ArrayWheelAdapter<>(this, mEndTimeArray);
		mChooseEndTimeAdapter.setItemResource(R.layout.wheel_text_item);
		mChooseEndTimeAdapter.setItemTextResource(R.id.wheel_tv_text);
		mChooseEndTimeAdapter.setEmptyItemResource(R.layout.wheel_text_item);
	}

	private void fillView() {
		// For example, weekday "3" picks WEEK_STRING[2], placed between the display date and the
		// day string.
		dateTv.setText(showDate + " " + Constants.WEEK_STRING[Integer.parseInt(weekday) - 1] + " " + dayString);
	}

	private void setClickEvent() {
		backIv.setOnClickListener(this);
		commitTv.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		mTransparentView.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		mEndTimeLl.setOnClickListener(this);
		mStartTimeLl.setOnClickListener(this);
		weekCheckbox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				finish();
				break;
			case R.id.commit_tv:
				// Both times must be chosen, and the end must come later in the array. For
				// example, start index 2 with end index 5 passes, while equal indexes fail.
				if (!TextUtils.isEmpty(mStartTime) && !TextUtils.isEmpty(mEndTime)
						&& mStartTimeIndex < mEndTimeIndex) {
					StatService.onEvent(this, "setting_addAppoint", "pass", 1);
					HmDataServiceTasks.AddScheduleTask addScheduleTask = new HmDataServiceTasks.AddScheduleTask();
					addScheduleTask.date = date;
					addScheduleTask.service = "phonecall";
					addScheduleTask.weekday = weekday;
					// The interval is sent as the two time strings joined by a comma.
					addScheduleTask.interval = mStartTime + "," + mEndTime;
					addScheduleTask.repeat = mWeekChecked;
					mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
					// observeOn moves the callbacks to the main thread so they can touch the
					// dialog and views. The subscription is kept so onDestroy can cancel it.
					mSubscription = HmDataService.getInstance().addSchedule(addScheduleTask, "phonecall")
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Action1<TimeTableInfoResponse>() {
								@Override
								public void call(TimeTableInfoResponse timeTableInfoResponse) {
									UiUtils.dismiss(mProgressDialog);
									UiUtils.showToast(AddPhoneConsultScheduleActivity.this, timeTableInfoResponse.message);
									// RESULT_OK tells the calling screen that the schedule was
									// added.
									setResult(RESULT_OK);
									finish();
								}
							}, new Action1<Throwable>() {
								@Override
								public void call(Throwable throwable) {
									UiUtils.dismiss(mProgressDialog);
									// On error the dialog is dismissed and the screen stays open,
									// so the user can commit again.
									UiUtils.dealError(AddPhoneConsultScheduleActivity.this, throwable);
								}
							});
				} else {
					AlertDialog.Builder build = new AlertDialog.Builder(this);
					String message;
					// The message names the first missing time. Only when both times are set does
					// the third message about the interval appear.
					if (TextUtils.isEmpty(mStartTime)) {
						message = "请选择开始时间";
					} else if (TextUtils.isEmpty(mEndTime)) {
						message = "请选择结束时间";
					} else {
						message = "时间间隔错误";
					}
					build.setMessage(message)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
				}
				break;
			case R.id.week_checkbox:
				StatService.onEvent(this, "setting_addAppoint_week", "pass", 1);
				// The icon is swapped before the flag is flipped, so the image reflects the new
				// state.
				if (mWeekChecked) {
					weekCheckbox.setImageResource(R.drawable.switch_off);
				} else {
					weekCheckbox.setImageResource(R.drawable.switch_on);
				}
				mWeekChecked = !mWeekChecked;
				break;
			case R.id.transparent_view:
			// Cancelling or tapping the backdrop hides the panel without saving the wheel
			// position.
			case R.id.btn_cancel:
				mChooseTimeAndNumLl.setVisibility(View.GONE);
				mTransparentView.setVisibility(View.GONE);
				break;
			case R.id.btn_finish:
				mChooseTimeAndNumLl.setVisibility(View.GONE);
				mTransparentView.setVisibility(View.GONE);
				// Which field receives the wheel's current item depends on the label that opened
				// the panel.
				if (mCurrentWheelChooseIndex == 0) {
					mStartTimeIndex = mWheelViewFirst.getCurrentItem();
					mStartTime = mStartTimeArray[mStartTimeIndex];
					mStartTimeTv.setText(mStartTime);
				} else if (mCurrentWheelChooseIndex == 1){
					mEndTimeIndex = mWheelViewFirst.getCurrentItem();
					mEndTime = mEndTimeArray[mEndTimeIndex];
					mEndTimeTv.setText(mEndTime);
				}
				break;
			case R.id.start_time_ll:
				mCurrentWheelChooseIndex = 0;
				// The index stays 0 when no entry matches the current start time. For example, on
				// the first open mStartTime is "", so the wheel starts at the first entry.
				int startIndex = 0;
				if (mStartTimeArray == null) {
					return;
				}
				if (mStartTimeArray.length > 0) {
					for (int i = 0; i < mStartTimeArray.length; i++) {
						if (mStartTimeArray[i].equals(mStartTime)) {
							startIndex = i;
							break;
						}
					}

					// The adapter is set before showWheelLl so that setCurrentItem applies to this
					// list.
					mWheelViewFirst.setViewAdapter(mChooseStartTimeAdapter);
					showWheelLl(startIndex);
				}
				break;
			case R.id.end_time_ll:
				mCurrentWheelChooseIndex = 1;
				// This mirrors the start case: it pre-selects the saved end time or falls back to
				// index 0.
				int endIndex = 0;
				if (mEndTimeArray == null) {
					return;
				}
				if (mEndTimeArray.length > 0) {
					for (int i = 0; i < mEndTimeArray.length; i++) {
						if (mEndTimeArray[i].equals(mEndTime)) {
							endIndex = i;
							break;
						}
					}
					mWheelViewFirst.setViewAdapter(mChooseEndTimeAdapter);
					showWheelLl(endIndex);
				}
				break;
		}
	}

	/**
	 * The wheel is positioned first, then the backdrop and panel are made visible before the
	 * animation runs.
	 */
	private void showWheelLl(int index) {
		mWheelViewFirst.setCurrentItem(index);
		mTransparentView.setVisibility(View.VISIBLE);
		mChooseTimeAndNumLl.setVisibility(View.VISIBLE);
		UiUtils.animateWheelView(mChooseTimeAndNumLl);
	}

	@Override
	public void onBackPressed() {
		// While the wheel panel is open, back only closes it. A second press leaves the screen.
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
		// mSubscription is null if commit never sent a request. Unsubscribing stops callbacks from
		// reaching this activity after it is destroyed.
		if (mSubscription != null) {
			mSubscription.unsubscribe();
		}
	}
}
