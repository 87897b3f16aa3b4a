/*
 * A LinearLayout page for the doctor's phone-call service. It shows an on/off switch, a row that
 * opens four price wheels, and a schedule grid paged over three weeks. Price ranges, quantity
 * ranges, the doctor record and timetables are read from the DataManager cache. Changes go out
 * through HmDataService observables whose results are handled on the main thread, which then
 * refreshes the switch or rebuilds the pager. A grid-cell click in onScheduleButtonClicked stores
 * mTimeRange, the add date and weekday, or the timetable being edited. The dialog callbacks
 * onModifyClicked, onDeleteClicked and onWheelFinish read that state, so a cell click must come
 * before them.
 */
package com.valreria.doctor.serviceSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.valreria.doctor.R;
import com.valreria.doctor.common.Constants;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.HmDataServiceTasks;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.data.response.PeopleNumRangeInfoResponse;
import com.valreria.doctor.data.response.PriceRangeInfoResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.utils.DateUtils;
import com.valreria.doctor.utils.PriceUtils;
import com.valreria.doctor.utils.ScheduleUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.IndicatorView;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.ScheduleNormalView;
import com.valreria.doctor.widget.gridView.GridView;
import com.valreria.doctor.widget.gridView.PhoneConsultSettingGridView;
import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 电话服务页面
 */
public class PhoneConsultSettingPage extends LinearLayout implements View.OnClickListener,
        ServiceInterface.PhonePriceWheelInterfaceOfView, GridView.ScheduleViewClickListener,
        ServiceInterface.ActivityResultInterfaceOfView, ServiceInterface.ModifyDeleteInterfaceOfView,
        ServiceInterface.PhoneTimeWheelInterfaceOfView {

    @InjectView(R.id.set_phone_reg_money_ll)
    LinearLayout mSetPhoneRegMoneyLl;
    //电话问诊时间段选择内容
    private String[] mPhoneRegAMTimeArray = Constants.PHONE_TIME_CHOOSE_ARRAY[0];
    /**
     * Rows 1 and 2 of the table hold the afternoon and night choices; row 0 above holds the
     * morning ones. onScheduleButtonClicked copies one of the three rows into mTimeRange.
     */
    private String[] mPhoneRegPMTimeArray = Constants.PHONE_TIME_CHOOSE_ARRAY[1];
    private String[] mPhoneRegNightTimeArray = Constants.PHONE_TIME_CHOOSE_ARRAY[2];
    @InjectView(R.id.before_iv)
    ImageView beforeIv;
    @InjectView(R.id.time_tv)
    TextView timeTv;
    @InjectView(R.id.next_iv)
    ImageView nextIv;
    @InjectView(R.id.phone_reg_view_pager)
    ViewPager mPhoneRegViewPager;
    @InjectView(R.id.indicator_view)
    IndicatorView indicatorView;
    @InjectView(R.id.phone_cb)
    ImageView mPhoneCb;
    @InjectView(R.id.phone_price_title)
    TextView phonePriceTitle;

    /**
     * Filled by ScheduleUtils.inflateHashDate from the cached timetables. instantiateItem reads it
     * by page position, getting null when that position has no entry.
     */
    private HashMap<Integer, HashMap> mDateOrderInfoMap = new HashMap<>();
    private final ServiceSettingFragment mServiceFrag;
    private ArrayWheelAdapter<String> mPhoneReg5MPriceAdapter;
    private ArrayWheelAdapter<String> mPhoneRegNumAdapter;
    private Activity mServiceAct;
    private ArrayWheelAdapter<String> mPhoneReg10MPriceAdapter;
    private ArrayWheelAdapter<String> mPhoneReg15MPriceAdapter;
    private ArrayWheelAdapter<String> mPhoneReg20MPriceAdapter;
    /**
     * Parallel to mPhoneRegPriceArray, so wheel index i stands for price mPriceRange[i].
     */
    private float[] mPriceRange;
    private String[] mPhoneRegPriceArray;
    private String[] mPhoneRegNumArray;
    /**
     * Parallel to mPhoneRegNumArray: wheel index i means quantity mNumRange[i].
     */
    private int[] mNumRange;
    private ProgressDialogFragment mProgressDialog;
    /**
     * 0 means the time wheel is adding a new slot, 1 means it is editing mModifyTimeTable.
     * onWheelFinish(int, int, int) branches on it.
     */
    private int mCurrentWheelType;
    /**
     * mModifyId and mModifyTimeTable are set only when an opened cell is clicked. Delete and
     * modify read them afterwards.
     */
    private String mModifyId;
    private TimeTableInfoResponse.Timetable mModifyTimeTable;
    /**
     * Remembers the quantity index from the last successful add request. It preselects the
     * quantity wheel on the next add.
     */
    private int mDefaultNumIndex = 0;
    /**
     * mAddDate and mAddWeekday are taken from the clicked closed cell and sent with the add
     * request.
     */
    private String mAddDate;
    private String mAddWeekday;
    /**
     * The time array for the period of the last clicked cell. getTimeAdapter and onModifyClicked
     * read it, so it is null until a cell has been clicked.
     */
    private String[] mTimeRange;

    /**
     * getActivity() supplies both the view's context and mServiceAct. initView must run first,
     * because refreshPriceAndNum and the pager setup use the views it binds.
     */
    public PhoneConsultSettingPage(ServiceSettingFragment serviceFrag) {
        super(serviceFrag.getActivity());
        this.mServiceFrag = serviceFrag;
        this.mServiceAct = serviceFrag.getActivity();
        initView();
        initWheelData();
        updateViewByData();
    }

    /**
     * Reads the cached phone-call timetable and passes its list to ScheduleUtils.inflateHashDate
     * to populate mDateOrderInfoMap. refreshViewPager calls it before every new adapter.
     */
    private void initScheduleData() {
        TimeTableInfoResponse timeTableInfoResponse = (TimeTableInfoResponse) DataManager.getInstance().get("time_tablephonecall", true);
        ArrayList<TimeTableInfoResponse.Timetable> timetable = timeTableInfoResponse.data.timetables;
        ScheduleUtils.inflateHashDate(timetable, mDateOrderInfoMap);
    }

    /**
     * Inflates into this view as root, then injects. The inject must follow the inflate, or the
     * ids would not be found.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.page_phone_consult_setting, this);
        ButterKnife.inject(this);
        nextIv.setOnClickListener(this);
        beforeIv.setOnClickListener(this);
        mSetPhoneRegMoneyLl.setOnClickListener(this);
        mPhoneCb.setOnClickListener(this);
    }

    /**
     * Turns the cached ranges into wheel labels. For example, quantities {1, 2, 3} become "1人",
     * "2人", "3人". The four price adapters share one label array. The 20 adapter and the quantity
     * adapter use the left-aligned item layout.
     */
    private void initWheelData() {

        PriceRangeInfoResponse priceRangeInfoResponse = (PriceRangeInfoResponse) DataManager.getInstance().
                get("price_range_info-phonecall", true);
        mPriceRange = priceRangeInfoResponse.data.price;
        mPhoneRegPriceArray = new String[mPriceRange.length];
        for (int i = 0; i < mPhoneRegPriceArray.length; i++) {
            mPhoneRegPriceArray[i] = PriceUtils.getPriceString(mPriceRange[i]);
        }

        PeopleNumRangeInfoResponse peopleNumRangeInfoResponse = (PeopleNumRangeInfoResponse) DataManager.getInstance().
                get("people_num_range_info-phonecall", true);
        mNumRange = peopleNumRangeInfoResponse.data.quantity;
        mPhoneRegNumArray = new String[mNumRange.length];
        for (int i = 0; i < mPhoneRegNumArray.length; i++) {
            mPhoneRegNumArray[i] = mNumRange[i] + "人";
        }


        mPhoneReg5MPriceAdapter = new ArrayWheelAdapter<>(mServiceAct, mPhoneRegPriceArray);
        mPhoneReg5MPriceAdapter.setItemResource(R.layout.wheel_text_item);
        mPhoneReg5MPriceAdapter.setItemTextResource(R.id.wheel_tv_text);
        mPhoneReg5MPriceAdapter.setEmptyItemResource(R.layout.wheel_text_item);
        mPhoneReg10MPriceAdapter = new ArrayWheelAdapter<>(mServiceAct, mPhoneRegPriceArray);
        mPhoneReg10MPriceAdapter.setItemResource(R.layout.wheel_text_item);
        mPhoneReg10MPriceAdapter.setItemTextResource(R.id.wheel_tv_text);
        mPhoneReg10MPriceAdapter.setEmptyItemResource(R.layout.wheel_text_item);
        mPhoneReg15MPriceAdapter = new ArrayWheelAdapter<>(mServiceAct, mPhoneRegPriceArray);
        mPhoneReg15MPriceAdapter.setItemResource(R.layout.wheel_text_item);
        mPhoneReg15MPriceAdapter.setItemTextResource(R.id.wheel_tv_text);
        mPhoneReg15MPriceAdapter.setEmptyItemResource(R.layout.wheel_text_item);
        mPhoneReg20MPriceAdapter = new ArrayWheelAdapter<>(mServiceAct, mPhoneRegPriceArray);
        mPhoneReg20MPriceAdapter.setItemResource(R.layout.wheel_text_item_left);
        mPhoneReg20MPriceAdapter.setItemTextResource(R.id.wheel_tv_text);
        mPhoneReg20MPriceAdapter.setEmptyItemResource(R.layout.wheel_text_item_left);

        mPhoneRegNumAdapter = new ArrayWheelAdapter<>(mServiceAct, mPhoneRegNumArray);
        mPhoneRegNumAdapter.setItemResource(R.layout.wheel_text_item_left);
        mPhoneRegNumAdapter.setItemTextResource(R.id.wheel_tv_text);
        mPhoneRegNumAdapter.setEmptyItemResource(R.layout.wheel_text_item_left);

    }

    private void updateViewByData() {
        refreshPriceAndNum();
        initPhoneRegViewPager();
    }

    /**
     * Mirrors the cached phonecall.on flag: off shows switch_off, makes the price row unclickable
     * and dims its title. This works only because initView set the listener first, since
     * setOnClickListener makes a view clickable again. If the doctor, serviceProvided or phonecall
     * is missing, nothing changes.
     */
    private void refreshPriceAndNum() {
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);

        if (doctor == null || doctor.serviceProvided == null || doctor.serviceProvided.phonecall == null) {
            return;
        }

        if (!doctor.serviceProvided.phonecall.on) {
            mPhoneCb.setImageResource(R.drawable.switch_off);
            mSetPhoneRegMoneyLl.setClickable(false);
            phonePriceTitle.setTextColor(getResources().getColor(R.color.font_color_light));
        } else {
            mPhoneCb.setImageResource(R.drawable.switch_on);
            mSetPhoneRegMoneyLl.setClickable(true);
            phonePriceTitle.setTextColor(getResources().getColor(R.color.font_color_deep));
        }
    }

    /**
     * The indicator gets 3 dots to match the adapter's page count. Scrolling moves it by
     * fractional offset, and selecting a page updates the week title.
     */
    private void initPhoneRegViewPager() {

        initViewPagerContent();

        indicatorView.init(3);
        mPhoneRegViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                DateUtils.refreshGridTitle(timeTv, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPagerContent() {
        refreshViewPager(0);
    }

    /**
     * Reloads the schedule and installs a fresh adapter, so every page is built again from the new
     * map. It then returns to pageIndex and sets the title directly rather than waiting for
     * onPageSelected.
     */
    private void refreshViewPager(final int pageIndex) {
        initScheduleData();

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Three pages, one week each. For example, page 2 begins 14 days after
                // DateUtils.getFirstDateOfCurrentDate().
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhoneConsultSettingGridView phoneConsultSettingGridView = new PhoneConsultSettingGridView(mServiceAct, position);
                phoneConsultSettingGridView.setPadding(getResources().getDimensionPixelOffset(R.dimen.normal_margin), 0, getResources().getDimensionPixelOffset(R.dimen.normal_margin), 0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
                calendar.add(Calendar.DATE, position * 7);
                phoneConsultSettingGridView.setBeginDate(calendar.getTime());
                // Gets null when the map has no entry for this position.
                phoneConsultSettingGridView.setInitState(mDateOrderInfoMap.get(position));
                phoneConsultSettingGridView.setScheduleViewClickListener(PhoneConsultSettingPage.this);
                container.addView(phoneConsultSettingGridView);

                return phoneConsultSettingGridView;
            }
        };
        mPhoneRegViewPager.setAdapter(pagerAdapter);
        mPhoneRegViewPager.setCurrentItem(pageIndex);
        DateUtils.refreshGridTitle(timeTv, pageIndex);
    }

    @Override
    public void onClick(View v) {
        // Read once for every case, but only the switch and price cases use it.
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);
        switch (v.getId()) {

            case R.id.before_iv:
                // Page indexes run from 0 to 2, so the arrows stop at the ends instead of
                // wrapping.
                if (mPhoneRegViewPager.getCurrentItem() > 0) {
                    mPhoneRegViewPager.setCurrentItem(mPhoneRegViewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.next_iv:
                if (mPhoneRegViewPager.getCurrentItem() < 2) {
                    mPhoneRegViewPager.setCurrentItem(mPhoneRegViewPager.getCurrentItem() + 1);
                }
                break;

            case R.id.phone_cb:
                // Flips the flag on the cached doctor object in place and sends the whole
                // serviceProvided. The switch image changes only after the server replies; a
                // failure puts the copy taken first back.
                DoctorInfoResponse.Phonecall old = new Gson().fromJson(new Gson().toJson(doctor.serviceProvided.phonecall), DoctorInfoResponse.Phonecall.class);
                // When phonecall was null, the Gson round trip also yields null. A failure then
                // restores null.
                if (doctor.serviceProvided.phonecall == null) {
                    doctor.serviceProvided.phonecall = new DoctorInfoResponse.Phonecall();
                }
                doctor.serviceProvided.phonecall.on = !doctor.serviceProvided.phonecall.on;
                updateServiceProvided(doctor.serviceProvided, old);
                break;
            case R.id.set_phone_reg_money_ll:
                // Each index stays 0 when the stored price is not in mPriceRange, and the
                // comparison is exact float equality. For example, price_10 equal to
                // mPriceRange[3] gives _10MIndex 3. If the range repeats a value, the last match
                // wins.
                int _05MIndex = 0;
                int _10MIndex = 0;
                int _15MIndex = 0;
                int _20MIndex = 0;
                if (doctor.serviceProvided.phonecall != null) {
                    for (int i = 0; i < mPriceRange.length; i++) {
                        if (doctor.serviceProvided.phonecall.price_05 == mPriceRange[i]) {
                            _05MIndex = i;
                        }
                        if (doctor.serviceProvided.phonecall.price_10 == mPriceRange[i]) {
                            _10MIndex = i;
                        }
                        if (doctor.serviceProvided.phonecall.price_15 == mPriceRange[i]) {
                            _15MIndex = i;
                        }
                        if (doctor.serviceProvided.phonecall.price_20 == mPriceRange[i]) {
                            _20MIndex = i;
                        }
                    }
                }
                // The page is passed as the callback, so the confirmed choice comes back to
                // onWheelFinish with four ints.
                mServiceFrag.showPhonePriceWheel(mPhoneReg5MPriceAdapter, _05MIndex, mPhoneReg10MPriceAdapter, _10MIndex,
                        mPhoneReg15MPriceAdapter, _15MIndex, mPhoneReg20MPriceAdapter, _20MIndex, this);
                StatService.onEvent(mServiceAct, "setting_appointPrice", "pass", 1);
                break;

        }
    }

    /**
     * serviceProvided is the cached object itself. On success, refreshPriceAndNum re-reads the
     * already changed cache to redraw the switch and row, then the server's message is shown. On
     * failure, old is put back into the cache; the switch needs no redraw because it never
     * changed.
     */
    private void updateServiceProvided(final DoctorInfoResponse.ServiceProvided serviceProvided, final DoctorInfoResponse.Phonecall old) {
        mProgressDialog = UiUtils.showProgressDialog(mServiceAct, "加载中...");
        // observeOn places both callbacks on the main thread, where they dismiss the dialog and
        // touch views.
        HmDataService.getInstance().changeServiceProvided(serviceProvided).observeOn(AndroidSchedulers
                .mainThread())
                .subscribe(new Action1<DoctorInfoResponse>() {
                    @Override
                    public void call(DoctorInfoResponse doctorInfoResponse) {
                        UiUtils.dismiss(mProgressDialog);

                        refreshPriceAndNum();

                        Toast.makeText(mServiceAct, doctorInfoResponse.message, Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        serviceProvided.phonecall = old;
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(mServiceAct, throwable);
                    }
                });
    }


    @Override
    public void onScheduleButtonClicked(ScheduleNormalView phoneConsultSettingScheduleNormalView) {

        // Final because the dial button's listener reads assistantMobile from it.
        final DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);

        //判断是否选择了停诊,如果是的话,就提示拨打电话
        if (phoneConsultSettingScheduleNormalView.isStopped) {
            // A stopped day cannot be edited here. The dialog instead offers ACTION_DIAL, which
            // opens the dialer with the assistant's number without placing the call.
            StatService.onEvent(mServiceAct, "setting_clickStopDay", "pass", 1);
            new AlertDialog.Builder(mServiceAct).setTitle("注意").setMessage(getResources().getString(R.string.service_stop_message)).setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent phoneIntent = new Intent(
                            Intent.ACTION_DIAL, Uri.parse(
                                    "tel:" + doctor.assistantMobile));
                    mServiceAct.startActivity(phoneIntent);

                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // tens digit of the cell index selects the period: 0 morning, 1 afternoon, 2 night
            int amPmIndex = phoneConsultSettingScheduleNormalView.getIndex() % 100 / 10;
            // The tens digit of the cell index picks the period. Index 123 gives 123 % 100 = 23,
            // and 23 / 10 = 2, so the night array. Index 5 gives 0, the morning array. Any digit
            // above 2 also picks night.
            mTimeRange = amPmIndex > 1 ? mPhoneRegNightTimeArray : (amPmIndex > 0 ? mPhoneRegPMTimeArray : mPhoneRegAMTimeArray);

            // An opened cell leads to modify or delete, so its id and timetable are kept for those
            // callbacks.
            if (phoneConsultSettingScheduleNormalView.opened) {
                mCurrentWheelType = 1;
                mModifyId = phoneConsultSettingScheduleNormalView.timetable.id;
                mModifyTimeTable = phoneConsultSettingScheduleNormalView.timetable;
                mServiceFrag.showModifyDeleteDialog(this);
            } else {
                // Morning starts both wheels at index 16, other periods at 0. Both wheels share
                // the start, so confirming untouched gives start == end, which onWheelFinish
                // refuses.
                int defaultStartAmPmIndex = amPmIndex == 0 ? 16 : 0;
                mAddDate = phoneConsultSettingScheduleNormalView.date;
                // The weekday is the units digit plus one; for example, index 123 gives "4".
                mAddWeekday = (phoneConsultSettingScheduleNormalView.getIndex() % 10 + 1) + "";
                mCurrentWheelType = 0;
                // getTimeAdapter is called twice so the start and end wheels each get their own
                // adapter.
                mServiceFrag.showPhoneTimeWheel(getTimeAdapter(), defaultStartAmPmIndex, getTimeAdapter(), defaultStartAmPmIndex, mPhoneRegNumAdapter, mDefaultNumIndex, this);
            }
        }

    }


    @Override
    public void onActivityResult() {

    }

    /**
     * Follows the switch's pattern: copy the old values, write the chosen range prices into the
     * cached record, and send it. The copy is restored if the request fails.
     */
    @Override
    public void onWheelFinish(int _5MPriceSelectIndex, int _10MPriceSelectIndex, int _15MPriceSelectIndex, int _20MPriceSelectIndex) {
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);
        DoctorInfoResponse.Phonecall old = new Gson().fromJson(new Gson().toJson(doctor.serviceProvided.phonecall), DoctorInfoResponse.Phonecall.class);
        if (doctor.serviceProvided.phonecall == null) {
            doctor.serviceProvided.phonecall = new DoctorInfoResponse.Phonecall();
        }
        doctor.serviceProvided.phonecall.price_05 = mPriceRange[_5MPriceSelectIndex];
        doctor.serviceProvided.phonecall.price_10 = mPriceRange[_10MPriceSelectIndex];
        doctor.serviceProvided.phonecall.price_15 = mPriceRange[_15MPriceSelectIndex];
        doctor.serviceProvided.phonecall.price_20 = mPriceRange[_20MPriceSelectIndex];
        updateServiceProvided(doctor.serviceProvided, old);
    }

    /**
     * Deletes the slot whose id the last opened-cell click stored. On success it rebuilds the
     * pager at the current page so the grid shows the change.
     */
    @Override
    public void onDeleteClicked() {
        mProgressDialog = UiUtils.showProgressDialog(getContext(), "加载中...");

        HmDataService.getInstance().deleteSchedule(mModifyId, "phonecall").observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<TimeTableInfoResponse>() {
            @Override
            public void call(TimeTableInfoResponse timeTableInfoResponse) {
                int index = mPhoneRegViewPager.getCurrentItem();
                refreshViewPager(index);
                UiUtils.dismiss(mProgressDialog);
                UiUtils.showToast(mServiceAct, timeTableInfoResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.dismiss(mProgressDialog);
                UiUtils.dealError(mServiceAct, throwable);
                throwable.printStackTrace();
            }
        });

    }

    /**
     * The stored interval is "start,end", with the day's end saved as "23:59" but listed in the
     * wheel as "24:00". For example, "18:00,23:59" searches for "18:00" and "24:00" in mTimeRange.
     * A string with no match leaves its index at 0.
     */
    @Override
    public void onModifyClicked() {
        int startAmPmIndex = 0, endAmPmIndex = 0, phoneRegNumIndex = 0;

        String[] interval = mModifyTimeTable.interval.split(",");
        String startInterval = interval[0];
        String endInterval = interval[1];
        if (endInterval.equals("23:59")) {
            endInterval = "24:00";
        }

        for (int i = 0; i < mTimeRange.length; i++) {
            if (mTimeRange[i].equals(startInterval)) {
                startAmPmIndex = i;
            }
            if (mTimeRange[i].equals(endInterval)) {
                endAmPmIndex = i;
            }
        }
        // Matches the stored quantity against the range; it defaults to index 0 and the last match
        // wins.
        for (int i = 0; i < mNumRange.length; i++) {
            if (mModifyTimeTable.quantity == mNumRange[i]) {
                phoneRegNumIndex = i;
            }
        }
        mServiceFrag.showPhoneTimeWheel(getTimeAdapter(), startAmPmIndex, getTimeAdapter(), endAmPmIndex, mPhoneRegNumAdapter, phoneRegNumIndex, this);

    }

    /**
     * Builds a new adapter over the current mTimeRange on each call, so it must run after a cell
     * click has set that array.
     */
    public ArrayWheelAdapter<String> getTimeAdapter() {
        ArrayWheelAdapter<String> timeAdapter = new ArrayWheelAdapter<String>(mServiceAct, mTimeRange);
        timeAdapter.setItemResource(R.layout.wheel_text_item);
        timeAdapter.setItemTextResource(R.id.wheel_tv_text);
        timeAdapter.setEmptyItemResource(R.layout.wheel_text_item);
        return timeAdapter;
    }

    @Override
    public void onWheelFinish(final int startIndex, final int endIndex, final int numIndex) {

        // A start that is not before the end is refused with a dialog, and no request is made.
        if (startIndex >= endIndex) {
            new AlertDialog.Builder(mServiceAct)
                    .setMessage("时间无效")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();

            return;
        }


        // "24:00" is sent as "23:59", the reverse of the mapping in onModifyClicked.
        String endTimePara = mTimeRange[endIndex].equals("24:00") ? "23:59" : mTimeRange[endIndex];
        mProgressDialog = UiUtils.showProgressDialog(getContext(), "加载中...");
        Observable<TimeTableInfoResponse> timeTableInfoResponseObservable;
        if (mCurrentWheelType == 0) {
            // Only the add path records the chosen quantity as the default for the next add.
            mDefaultNumIndex = numIndex;
            HmDataServiceTasks.AddScheduleTask addScheduleTask = new HmDataServiceTasks.AddScheduleTask();
            addScheduleTask.service = "phonecall";
            addScheduleTask.date = mAddDate;
            addScheduleTask.weekday = mAddWeekday;
            addScheduleTask.quantity = mNumRange[numIndex] + "";
            addScheduleTask.interval = mTimeRange[startIndex] + "," + endTimePara;
            timeTableInfoResponseObservable = HmDataService.getInstance().addSchedule(addScheduleTask, "phonecall");

        } else {
            HmDataServiceTasks.EditScheduleTask editScheduleTask = new HmDataServiceTasks.EditScheduleTask();
            editScheduleTask.id = mModifyId;
            editScheduleTask.quantity = mNumRange[numIndex] + "";
            editScheduleTask.interval = mTimeRange[startIndex] + "," + endTimePara;
            // If neither the interval nor the quantity changed, the dialog is dismissed and no
            // edit request is sent. For example, "08:00,12:00" with quantity 5, confirmed as is.
            if (editScheduleTask.interval.equals(mModifyTimeTable.interval)
                    && editScheduleTask.quantity.equals(mModifyTimeTable.quantity + "")) {
                UiUtils.dismiss(mProgressDialog);
                return;
            }
            timeTableInfoResponseObservable = HmDataService.getInstance().editSchedule(editScheduleTask,
                    "phonecall");
        }

        // The add and edit requests share one handler. Success rebuilds the pager at the current
        // page and shows the response; failure reports the error.
        timeTableInfoResponseObservable.observeOn(AndroidSchedulers
                .mainThread()).subscribe(new Action1<TimeTableInfoResponse>() {
            @Override
            public void call(TimeTableInfoResponse timeTableInfoResponse) {
                int index = mPhoneRegViewPager.getCurrentItem();
                refreshViewPager(index);
                UiUtils.dismiss(mProgressDialog);
                UiUtils.showToast(mServiceAct, timeTableInfoResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.dismiss(mProgressDialog);
                UiUtils.dealError(mServiceAct, throwable);
                throwable.printStackTrace();
            }
        });
    }


}
