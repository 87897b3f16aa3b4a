/*
 * Shows a doctor's clinic appointment settings: a three-week pager of schedule grids, an on/off
 * switch for the clinic service, and a row that opens the location screen. Cached responses from
 * DataManager feed everything. The timetable fills mDateOrderInfoMap per page, the price and
 * head-count ranges fill two wheel adapters, and the location list fills a third wheel. Tapping a
 * grid cell stores that cell's date, weekday and interval, or its timetable id, then asks
 * ServiceSettingFragment for the wheels or a modify/delete dialog, which call back onWheelFinish,
 * onModifyClicked or onDeleteClicked. Each server call shows a progress dialog and, on success,
 * rebuilds the pager from the cached timetable on the same page.
 */
package com.valreria.doctor.serviceSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.HmDataServiceTasks;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.data.response.LocationsResponse;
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
import com.valreria.doctor.widget.gridView.ClientRegSettingGridView;
import com.valreria.doctor.widget.gridView.GridView;
import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 诊疗预约的页面
 */
public class ClientRegisterSettingPage extends LinearLayout implements View.OnClickListener, ServiceInterface.BigWheelInterfaceOfView,
        GridView.ScheduleViewClickListener, ServiceInterface.ActivityResultInterfaceOfView, ServiceInterface.ModifyDeleteInterfaceOfView {
    /**
     * Timetable of the last opened cell tapped; onModifyClicked reads its price, quantity and
     * location to preselect the wheels.
     */
    private TimeTableInfoResponse.Timetable mModifyTimeTable;
    private String[] mClientLocationArray;//就诊地点
    @InjectView(R.id.client_address_title_tv)
    TextView mAddressTitleTv;
    @InjectView(R.id.indicator_view)
    IndicatorView indicatorView;
    private String[] mClientRegPriceArray;//诊疗预约的价格数组
    private String[] mClientRegNumberArray;//人数
    private ArrayWheelAdapter<String> mClientRegPriceAdapter;
    private ArrayWheelAdapter<String> mClientRegNumberAdapter;
    @InjectView(R.id.set_client_address_ll)
    LinearLayout mSetAddressLl;
    @InjectView(R.id.consult_cb)
    ImageView mConsultCb;
    @InjectView(R.id.before_iv)
    ImageView beforeIv;
    @InjectView(R.id.next_iv)
    ImageView nextIv;
    @InjectView(R.id.phone_reg_view_pager)
    ViewPager mClientRegViewPager;
    @InjectView(R.id.time_tv)
    TextView timeTv;
    private final ServiceSettingFragment mServiceFrag;
    /**
     * Schedule state keyed by pager position 0 to 2. ScheduleUtils.inflateHashDate fills it from
     * the cached timetable, and each grid receives its entry as initial state.
     */
    private HashMap<Integer, HashMap> mDateOrderInfoMap = new HashMap<>();
    /**
     * Set in onScheduleButtonClicked for an empty cell, along with mAddWeekday and mAddInterval,
     * and sent by onWheelFinish in add mode.
     */
    private String mAddDate;
    private String mAddWeekday;
    private String mAddInterval;
    /**
     * Timetable id of the last opened cell tapped; both the edit request and deleteSchedule use
     * it.
     */
    private String mModifyId;
    /**
     * Holds only the most recent dialog; each request overwrites it before its callbacks dismiss
     * it.
     */
    private ProgressDialogFragment mProgressDialog;

    private int mCurrentWheelType = 0;//0:添加 1：修改

    private Activity mServiceAct;
    /**
     * Raw prices in the same order as mClientRegPriceArray, so a wheel index selects the float
     * sent to the server.
     */
    private float[] mPriceRange;

    /**
     * Order matters here. initView inflates and injects the views before updateViewByData touches
     * them. refreshCheckBox then runs after the click listeners are set, because
     * setOnClickListener makes the address row clickable and the switch state must override that.
     */
    public ClientRegisterSettingPage(ServiceSettingFragment serviceFrag) {
        super(serviceFrag.getActivity());
        mServiceFrag = serviceFrag;
        mServiceAct = serviceFrag.getActivity();
        initView();

        initWheelData();
        updateViewByData();
    }

    /**
     * Reads the cached clinic timetable and spreads its entries into mDateOrderInfoMap.
     * refreshViewPager calls it before building each new adapter, so the grids come from the
     * current cache.
     */
    private void initScheduleData() {
        TimeTableInfoResponse timeTableInfoResponse = (TimeTableInfoResponse) DataManager.getInstance().get("time_tableclinic", true);
        ArrayList<TimeTableInfoResponse.Timetable> timetable = timeTableInfoResponse.data.timetables;
        ScheduleUtils.inflateHashDate(timetable, mDateOrderInfoMap);
    }

    private void initView() {
        // The layout is inflated into this LinearLayout itself, so ButterKnife.inject(this) finds
        // the ids among the page's children.
        inflate(getContext(), R.layout.page_client_reg_setting, this);
        ButterKnife.inject(this);

        nextIv.setOnClickListener(this);
        beforeIv.setOnClickListener(this);
        mSetAddressLl.setOnClickListener(this);
        mConsultCb.setOnClickListener(this);
    }

    /**
     * 初始化几个小轮子的数据：价格，人数
     */
    private void initWheelData() {
        // Each formatted label at index i comes from mPriceRange[i], which keeps the wheel labels
        // and the raw prices aligned.
        PriceRangeInfoResponse priceRangeInfoResponse = (PriceRangeInfoResponse) DataManager
                .getInstance().get("price_range_info-clinic", true);
        mPriceRange = priceRangeInfoResponse.data.price;

        mClientRegPriceArray = new String[mPriceRange.length];
        for (int i = 0; i < mClientRegPriceArray.length; i++) {
            mClientRegPriceArray[i] = PriceUtils.getPriceString(mPriceRange[i]);
        }
        PeopleNumRangeInfoResponse peopleNumRangeInfoResponse = (PeopleNumRangeInfoResponse) DataManager.getInstance().get("people_num_range_info-clinic", true);
        int[] peopleNums = peopleNumRangeInfoResponse.data.quantity;
        mClientRegNumberArray = new String[peopleNums.length];
        for (int i = 0; i < mClientRegNumberArray.length; i++) {
            // Counts become plain decimal strings; onWheelFinish sends these strings as the
            // quantity and onModifyClicked matches against them, e.g. 3 becomes "3".
            mClientRegNumberArray[i] = peopleNums[i] + "";
        }

        // Both wheels use the two-line item layout; the fragment's showBigWheel displays them.
        mClientRegPriceAdapter = new ArrayWheelAdapter<String>(mServiceAct, mClientRegPriceArray);
        mClientRegPriceAdapter.setItemResource(R.layout.wheel_text_item_two_line);
        mClientRegPriceAdapter.setItemTextResource(R.id.wheel_tv_text);
        mClientRegPriceAdapter.setEmptyItemResource(R.layout.wheel_text_item_two_line);

        mClientRegNumberAdapter = new ArrayWheelAdapter<String>(mServiceAct, mClientRegNumberArray);
        mClientRegNumberAdapter.setItemResource(R.layout.wheel_text_item_two_line);
        mClientRegNumberAdapter.setItemTextResource(R.id.wheel_tv_text);
        mClientRegNumberAdapter.setEmptyItemResource(R.layout.wheel_text_item_two_line);

    }

    /**
     * 得到就诊地点的地址列表
     * @return
     */
    private ArrayWheelAdapter getLocationAdapter(){
        // Stays null when the cached list is null or empty; onScheduleButtonClicked treats null as
        // "no location yet" and shows a toast instead of the wheels.
        ArrayWheelAdapter<String> clientLocationAdapter = null;
        LocationsResponse locationsResponse = (LocationsResponse) DataManager.getInstance().get("location_list", true);
        ArrayList<LocationsResponse.Location> locations = locationsResponse.data.locations;
        if(locations != null && locations.size() > 0) {
            // Rebuilt on each call, with labels taken from Location.toString in list order, so
            // wheel index i matches locations.get(i) as looked up in onWheelFinish.
            mClientLocationArray = new String[locations.size()];
            for (int i = 0; i < locations.size(); i++) {
                LocationsResponse.Location location = locations.get(i);
                mClientLocationArray[i] = location.toString();
            }
            clientLocationAdapter = new ArrayWheelAdapter<String>(mServiceAct, mClientLocationArray);
            clientLocationAdapter.setItemResource(R.layout.wheel_text_item_two_line_left);
            clientLocationAdapter.setItemTextResource(R.id.wheel_tv_text);
            clientLocationAdapter.setEmptyItemResource(R.layout.wheel_text_item_two_line_left);
        }
        return clientLocationAdapter;
    }

    private void updateViewByData() {
        initClientRegViewPager();
        refreshCheckBox();
    }

    private void initClientRegViewPager() {
        initViewPagerContent();
        // Three dots, one for each weekly page the adapter reports.
        indicatorView.init(3);
        mClientRegViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the indicator in fractions while dragging; e.g. halfway from page 0 to
                // page 1 gives position 0 and offset 0.5.
                indicatorView.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Updates the week heading whenever a page is selected, the same way
                // refreshViewPager does on a rebuild.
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
     * Replacing the adapter discards the old grids, so every page is instantiated again with fresh
     * state from mDateOrderInfoMap. pageIndex restores the page the user was on, and the heading
     * is set here from pageIndex as well.
     */
    private void refreshViewPager(int pageIndex) {
        initScheduleData();
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at three weekly grids; before_iv and next_iv keep the current item within
                // 0 to 2 to match.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the grid view itself as the key object, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ClientRegSettingGridView clientRegSettingGridView = new ClientRegSettingGridView(mServiceAct, position);
                clientRegSettingGridView.setPadding(getResources().getDimensionPixelOffset(R.dimen.normal_margin), 0,
                        getResources().getDimensionPixelOffset(R.dimen.normal_margin), 0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
                // Each page starts seven days after the previous one; e.g. position 2 begins 14
                // days after DateUtils.getFirstDateOfCurrentDate().
                calendar.add(Calendar.DATE, position * 7);
                clientRegSettingGridView.setBeginDate(calendar.getTime());
                // Looked up by page position; a page with no entry passes null to setInitState.
                clientRegSettingGridView.setInitState(mDateOrderInfoMap.get(position));
                // Cell taps on every grid come back to this page through onScheduleButtonClicked.
                clientRegSettingGridView.setScheduleViewClickListener(ClientRegisterSettingPage.this);
                container.addView(clientRegSettingGridView);
                return clientRegSettingGridView;
            }
        };
        mClientRegViewPager.setAdapter(pagerAdapter);
        mClientRegViewPager.setCurrentItem(pageIndex);
        DateUtils.refreshGridTitle(timeTv, pageIndex);
    }

    @Override
    public void onClick(View v) {
        // Read on every click but used only by the switch case.
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);
        switch (v.getId()) {
            case R.id.before_iv:
                // The first week stays put at page 0; next_iv likewise stops at page 2.
                if(mClientRegViewPager.getCurrentItem() > 0) {
                    mClientRegViewPager.setCurrentItem(mClientRegViewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.next_iv:
                if(mClientRegViewPager.getCurrentItem() < 2) {
                    mClientRegViewPager.setCurrentItem(mClientRegViewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.consult_cb:
                // Flips the clinic switch on the doctor object read above, then sends the whole
                // serviceProvided block to the server. Without a clinic entry the tap does nothing,
                // as refreshCheckBox draws nothing then.
                if (doctor == null || doctor.serviceProvided == null || doctor.serviceProvided.clinic == null) {
                    break;
                }
                doctor.serviceProvided.clinic.on = !doctor.serviceProvided.clinic.on;
                updateServiceProvided(doctor.serviceProvided);
                StatService.onEvent(mServiceAct, "setting_picTxtSet", "pass", 1);
                break;
            case R.id.set_client_address_ll:
                // Reachable only while the clinic switch is on, because refreshCheckBox makes this
                // row unclickable otherwise.
                StatService.onEvent(getContext(), "setting_addAppoint_address", "pass", 1);
                Intent intent = new Intent(getContext(), LocationActivity.class);
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * 从云端更新诊疗预约的开关服务
     * @param serviceProvided
     */
    private void updateServiceProvided(final DoctorInfoResponse.ServiceProvided serviceProvided){
        // The dialog is dismissed in both callbacks. Results are observed on the main thread so
        // the views and the toast can be touched.
        mProgressDialog = UiUtils.showProgressDialog(mServiceAct, "加载中...");
        HmDataService.getInstance().changeServiceProvided(serviceProvided)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DoctorInfoResponse>() {
                               @Override
                               public void call(DoctorInfoResponse doctorInfoResponse) {
                                   UiUtils.dismiss(mProgressDialog);
                                   // Redraws from the cached doctor, whose flag the tap has
                                   // already flipped, so the switch shows the new state.
                                   refreshCheckBox();
                                   Toast.makeText(mServiceAct,doctorInfoResponse.message, Toast.LENGTH_SHORT).show();
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only the switch sends this, so a failure flips the cached flag back.
                        serviceProvided.clinic.on = !serviceProvided.clinic.on;
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(mServiceAct, throwable);
                    }
                }
                );
    }

    private void refreshCheckBox() {
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);
        if (doctor == null || doctor.serviceProvided == null || doctor.serviceProvided.clinic == null)
            return;
        // Off greys the address title and makes the address row unclickable; on restores both.
        if (!doctor.serviceProvided.clinic.on) {
            mConsultCb.setImageResource(R.drawable.switch_off);
            mSetAddressLl.setClickable(false);
            mAddressTitleTv.setTextColor(getResources().getColor(R.color.font_color_light));
        } else {
            mConsultCb.setImageResource(R.drawable.switch_on);
            mSetAddressLl.setClickable(true);
            mAddressTitleTv.setTextColor(getResources().getColor(R.color.font_color_deep));
        }
    }

    @Override
    public void onWheelFinish(int priceIndex, int numIndex, int locationIndex) {
        // The three indices come from the wheels shown by showBigWheel. mCurrentWheelType, set by
        // the cell tap or by onModifyClicked, chooses between add and edit.
        mProgressDialog = UiUtils.showProgressDialog(getContext(), "加载中...");
        Observable<TimeTableInfoResponse> timeTableInfoResponseObservable;
        if (mCurrentWheelType == 0) {
            HmDataServiceTasks.AddScheduleTask addScheduleTask = new HmDataServiceTasks.AddScheduleTask();
            // The price is sent as the float's string form, e.g. 50.0f becomes "50.0", while the
            // quantity reuses the wheel label.
            addScheduleTask.price = mPriceRange[priceIndex] + "";
            addScheduleTask.quantity = mClientRegNumberArray[numIndex];
            addScheduleTask.service = "clinic";//TODO 这里是写死的
            //根据wheel上得到的就诊地址的index，在数据列表中去找到对应的id
            LocationsResponse locationsResponse = (LocationsResponse) DataManager.getInstance().get("location_list", true);
            ArrayList<LocationsResponse.Location> locations = locationsResponse.data.locations;
            // The list is read from the cache again; locationIndex lines up because
            // getLocationAdapter built the wheel from this same list in the same order.
            addScheduleTask.location = locations.get(locationIndex).id;
            // Date, weekday and interval come from the empty cell tapped in
            // onScheduleButtonClicked; edit mode sends only id, price, quantity and location.
            addScheduleTask.date = mAddDate;
            addScheduleTask.weekday = mAddWeekday;
            addScheduleTask.interval = mAddInterval;
            timeTableInfoResponseObservable = HmDataService.getInstance().addSchedule(addScheduleTask, "clinic");
        } else {
            HmDataServiceTasks.EditScheduleTask editScheduleTask = new HmDataServiceTasks.EditScheduleTask();
            editScheduleTask.id = mModifyId;
            editScheduleTask.price = mPriceRange[priceIndex] + "";
            editScheduleTask.quantity = mClientRegNumberArray[numIndex];
            //根据wheel上得到的就诊地址的index，在数据列表中去找到对应的id
            LocationsResponse locationsResponse = (LocationsResponse) DataManager.getInstance().get("location_list", true);
            ArrayList<LocationsResponse.Location> locations = locationsResponse.data.locations;
            editScheduleTask.location = locations.get(locationIndex).id;
            timeTableInfoResponseObservable = HmDataService.getInstance().editSchedule(editScheduleTask, "clinic");
        }
        timeTableInfoResponseObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimeTableInfoResponse>() {
                    @Override
                    public void call(TimeTableInfoResponse timeTableInfoResponse) {
                        // The rebuild keeps the user's current page instead of jumping back to the
                        // first week.
                        int currentIndex = mClientRegViewPager.getCurrentItem();
                        refreshViewPager(currentIndex);
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.showToast(mServiceAct, timeTableInfoResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the pager is left as it was; only the dialog closes and the
                        // error is reported.
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(mServiceAct, throwable);
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onScheduleButtonClicked(ScheduleNormalView scheduleNormalView) {
        // Final so that the dial button's listener can read the assistant's number.
        final DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);
        // A stopped cell never opens the wheels; instead it offers to dial the assistant.
        if (scheduleNormalView.isStopped) {
            //停诊之后的点击
            StatService.onEvent(mServiceAct, "setting_clickStopDay", "pass", 1);
            new AlertDialog.Builder(mServiceAct).setTitle("注意")
                    .setMessage(getResources().getString(R.string.service_stop_message))
                    .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + doctor.assistantMobile));
                            mServiceAct.startActivity(phoneIntent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // Built before the opened/empty branch, so having no locations blocks both modifying
            // and adding.
            ArrayWheelAdapter locationAdapter = getLocationAdapter();
            if(locationAdapter != null) {
                // An opened cell already has a timetable; its id and object are kept for the
                // modify and delete callbacks.
                if (scheduleNormalView.opened) {
                    mModifyId = scheduleNormalView.timetable.id;
                    mModifyTimeTable = scheduleNormalView.timetable;
                    mServiceFrag.showModifyDeleteDialog(this);
                } else {
                    mAddDate = scheduleNormalView.date;
                    // The weekday is the last decimal digit of the cell index plus one, as a
                    // string; e.g. index 23 gives "4".
                    mAddWeekday = scheduleNormalView.getIndex() % 10 + 1 + "";
                    // Cells whose index modulo 100 exceeds 9 get the later range; e.g. 23 gives
                    // "12:00,18:00" and 3 gives "00:00,12:00".
                    mAddInterval = scheduleNormalView.getIndex() % 100 > 9 ? "12:00,18:00" : "00:00,12:00";
                    // Returns to add mode, since an earlier modify leaves the type at 1.
                    mCurrentWheelType = 0;

                    // All three wheels start at index 0 for a new slot.
                    mServiceFrag.showBigWheel(mClientRegPriceAdapter, 0, mClientRegNumberAdapter, 0, locationAdapter, 0, this);
                }
            }else{
                Toast.makeText(getContext(),"请先添加就诊地址",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult() {
        // Marks the host activity's result as OK, then redraws the current week.
        mServiceAct.setResult(Activity.RESULT_OK);
        int currentPageIndex = mClientRegViewPager.getCurrentItem();
        refreshViewPager(currentPageIndex);
    }

    @Override
    public void onDeleteClicked() {
        // Deletes the timetable whose id the last opened cell stored in mModifyId.
        mProgressDialog = UiUtils.showProgressDialog(getContext(), "加载中...");
        HmDataService.getInstance().deleteSchedule(mModifyId, "clinic")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimeTableInfoResponse>() {
                    @Override
                    public void call(TimeTableInfoResponse timeTableInfoResponse) {
                        int currentIndex = mClientRegViewPager.getCurrentItem();
                        // As in onWheelFinish, the pager is rebuilt on the page the user was
                        // viewing.
                        refreshViewPager(currentIndex);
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

    @Override
    public void onModifyClicked() {
        // Edit mode makes onWheelFinish send an EditScheduleTask for mModifyId.
        mCurrentWheelType = 1;
        int priceIndex = 0;
        int numIndex = 0;
        int locationIndex = 0;
        for (int i = 0; i < mPriceRange.length; i++) {
            // Exact float comparison; if no price equals the stored one, the wheel stays at index
            // 0.
            if (mModifyTimeTable.price == mPriceRange[i]) {
                priceIndex = i;
                break;
            }
        }
        for (int i = 0; i < mClientRegNumberArray.length; i++) {
            // The quantity is matched as text against the wheel labels, e.g. 3 matches "3"; no
            // match leaves index 0.
            if (String.valueOf(mModifyTimeTable.quantity).equals(mClientRegNumberArray[i])) {
                numIndex = i;
                break;
            }
        }
        LocationsResponse locationsResponse = (LocationsResponse) DataManager.getInstance().get("location_list", true);
        ArrayList<LocationsResponse.Location> locations = locationsResponse.data.locations;
        if(locations != null && locations.size() > 0) {
            //根据已编辑的就诊地址对象，在数据列表中确定在wheel中应该显示第几个地址
            for (int i = 0; i < locations.size(); i++) {
                // Locations are matched by toString, the same text the wheel shows; no match
                // leaves index 0.
                if (mModifyTimeTable.location.toString().equals(locations.get(i).toString())) {
                    locationIndex = i;
                    break;
                }
            }
        }
        // getLocationAdapter rebuilds the location wheel from the current cache, so its indices
        // line up with the lookup in onWheelFinish.
        mServiceFrag.showBigWheel(mClientRegPriceAdapter, priceIndex, mClientRegNumberAdapter, numIndex, getLocationAdapter(), locationIndex, this);
    }
}
