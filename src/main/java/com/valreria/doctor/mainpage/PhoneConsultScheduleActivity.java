/*
 * Shows a phone-consult schedule as a three-page ViewPager, one grid of time slots per week, above
 * a list of the orders in the chosen week or slot. onCreate binds views and requests the
 * "phonecall" timetable, whose response fills mDateOrderInfoMap keyed by page position and then
 * builds the pager. Building page 0 for the first time loads that week's orders. Changing page
 * reloads orders for the new week and clears the selection, while tapping a slot highlights it and
 * loads orders for that slot's time window. mOrderList is shared by the network callback and the
 * list adapter, and mCurrentSelectView and mCurrentIndex carry the selected slot across page
 * rebuilds.
 */
package com.valreria.doctor.mainpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.response.OrderListResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.utils.DateUtils;
import com.valreria.doctor.utils.ScheduleUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.IndicatorView;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.ScheduleNormalView;
import com.valreria.doctor.widget.gridView.GridView;
import com.valreria.doctor.widget.gridView.PhoneConsultScheduleGridView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the click listener for the header and retry views and as the slot-click listener for
 * every grid page it builds.
 */
public class PhoneConsultScheduleActivity extends BaseActivity implements View.OnClickListener,
        GridView.ScheduleViewClickListener{

    @InjectView(R.id.back_iv) ImageView backIv;
    @InjectView(R.id.schedule_view_pager) ViewPager scheduleViewPager;
    @InjectView(R.id.schedule_lv) ListView scheduleLv;
    @InjectView(R.id.before_iv) ImageView beforeIv;
    @InjectView(R.id.time_tv) TextView timeTv;
    @InjectView(R.id.next_iv) ImageView nextIv;
    @InjectView(R.id.no_patient_tip) LinearLayout noPatientTip;
    @InjectView(R.id.all_content_view) LinearLayout allContentView;
    @InjectView(R.id.no_net_view) LinearLayout noNetView;
    @InjectView(R.id.indicator_view) IndicatorView indicatorView;

    private PagerAdapter mPagerAdapter;
    private BaseAdapter adapter;
    /**存储<位置,order>*/
    private HashMap<Integer,HashMap> mDateOrderInfoMap = new HashMap<Integer,HashMap>();
    /**
     * The slot currently drawn with a checked background, or null when nothing is selected; it may
     * point at a view from a page the pager has already destroyed.
     */
    private ScheduleNormalView mCurrentSelectView;
    private ArrayList<Order> mOrderList = new ArrayList<Order>();
    private ProgressDialogFragment mProgressDialog;
    /**
     * Makes the first week's order load happen once, when page 0 is first instantiated; initList
     * clears it so later rebuilds of page 0 don't request again.
     */
    private boolean mNeedFirstView = true;
    public static final int EDIT_SERVICE_REQUEST = 1;
    /**
     * Index of the selected slot, or -1 for none, kept separately from the view so a rebuilt page
     * can find and re-highlight the matching slot.
     */
    private int mCurrentIndex = -1;




    /**
     * The views must be injected before initDate, because its callbacks touch noNetView. fillView
     * runs before any response is handled, since responses are delivered later on the main thread,
     * so the adapter exists when the first order result calls notifyDataSetChanged.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_consult_schedule);
        ButterKnife.inject(this);
        initDate();
        setClickEvent();
        fillView();
    }



    /**
     * 初始化数据
     * */
    private void initDate() {
        // The dialog is kept in a field that each request overwrites, so only the most recent
        // dialog is dismissed by a callback.
        mProgressDialog = UiUtils.showProgressDialog(this,"加载中...");
        // Results are observed on the main thread so the callbacks can change views directly; the
        // second Action1 handles errors so a failed request doesn't reach an unhandled-error path.
        HmDataService.getInstance().getTimeTable("phonecall")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimeTableInfoResponse>() {
                    @Override
                    public void call(TimeTableInfoResponse timeTableInfoResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        noNetView.setVisibility(View.GONE);
                        ArrayList<TimeTableInfoResponse.Timetable> timetable = timeTableInfoResponse.data.timetables;
                        // The map is filled before initViewPager, because instantiateItem reads it
                        // by position when each page is created.
                        ScheduleUtils.inflateHashDate(timetable,mDateOrderInfoMap);
                        initViewPager();
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        // This error path is given noNetView, and tapping noNetView calls initDate
                        // again (see onClick).
                        UiUtils.dealError(PhoneConsultScheduleActivity.this, throwable, noNetView);
                    }
                });
    }

    /**
     * Always requests week 0, the page the pager starts on.
     */
    private void initList() {
        getOrderListByWeekIndex(0);
        mNeedFirstView = false;
    }

    /**
     * 根据周的序号，获取这一周的order list,0位有效,每次传入的都是一个星期的data
     * */
    private void getOrderListByWeekIndex(int weekIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
        // Week n starts 7·n days after the first date of the current week. The range runs from
        // 06:00 on its first day to 23:00 six days later, so weekIndex 1 covers days 7–13.
        calendar.add(Calendar.DAY_OF_MONTH,7 * weekIndex);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The start and end strings take the form "yyyy-MM-dd HH:mm:ss" and are passed unchanged
        // to getOrderList.
        String startTime = sdf.format(calendar.getTime()) + " 06:00:00";
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        String endTime = sdf.format(calendar.getTime()) + " 23:00:00";
        getOrderListByTime(startTime,endTime);
    }

    /**
     * 初始化数据列表
     * */
    private void fillView() {
        // The adapter reads the mOrderList field on every call, so replacing that field and
        // calling notifyDataSetChanged is enough to show new results; getCount treats a null list
        // as empty.
        adapter = new BaseAdapter() {
            private LayoutInflater mInflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @Override public int getCount() {
                return mOrderList == null ? 0 : mOrderList.size();
            }

            // Has no bounds or null check; the ListView only asks for positions below getCount.
            @Override public Order getItem(int i) {
                return mOrderList.get(i);
            }

            @Override public long getItemId(int i) {
                return i;
            }

            @Override public View getView(final int position, View view, ViewGroup viewGroup) {
                ViewHolder holder;
                // Rows are recycled: a new row is inflated only when none is offered, and its
                // child views are cached in a ViewHolder tag so later calls skip findViewById.
                if (view == null) {
                    holder = new ViewHolder();
                    view = mInflater.inflate(R.layout.schedule_client_reg_detail_item, null);
                    holder.nameTv = (TextView) view.findViewById(R.id.name_tv);
                    holder.timeTv = (TextView) view.findViewById(R.id.time_tv);
                    holder.descTv = (TextView) view.findViewById(R.id.desc_tv);
                    holder.picIv = (ImageView) view.findViewById(R.id.pic_iv);
                    holder.genderIv = (ImageView) view.findViewById(R.id.gender_iv);
                    holder.ageTv = (TextView) view.findViewById(R.id.age_tv);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                // The long literal keeps the multiplication in long arithmetic, so a seconds value
                // around 1.7 billion can't overflow an int on its way to milliseconds.
                Date date = new Date(getItem(position).schedule*1000L); // *1000 is to convert seconds to milliseconds
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                holder.timeTv.setText("时间    " + sdf.format(date));
                holder.nameTv.setText(getItem(position).name);
                holder.descTv.setText("病情描述: " + getItem(position).message);
                // An empty gender or "male" shows the male icon, and any other value shows the
                // female icon.
                if (TextUtils.isEmpty(getItem(position).gender) || getItem(position).gender.equals("male")) {
                    holder.genderIv.setImageResource(R.drawable.male);
                } else {
                    holder.genderIv.setImageResource(R.drawable.female);
                }
                holder.ageTv.setText(getItem(position).age + "岁");
                // Picasso loads the avatar only when a patient with a non-empty avatar exists. The
                // else branch sets the default image explicitly, because a recycled row would
                // otherwise keep the previous order's picture.
                if (getItem(position).patient != null && !TextUtils.isEmpty(getItem(position).patient.avatar)){
                    Picasso
                            .with(PhoneConsultScheduleActivity.this)
                            .load(getItem(position).patient.avatar).placeholder(
                            R.drawable.default_icon_88).into(holder.picIv);
                } else {
                    holder.picIv.setImageResource(R.drawable.default_icon_88);
                }

                return view;
            }
        };
        scheduleLv.setAdapter(adapter);
        // The position indexes mOrderList directly, which matches the adapter because the adapter
        // reads the same list.
        scheduleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                                              long id) {
                StatService.onEvent(PhoneConsultScheduleActivity.this, "mySchedule_orderDetail", "pass", 1);
                Intent intent = new Intent(PhoneConsultScheduleActivity.this, OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.EXTRA_ID, mOrderList.get(position).id);
                startActivity(intent);
            }
        });

    }

    private void initViewPager() {
        mPagerAdapter = new PagerAdapter() {
            // Counts how many upcoming getItemPosition calls should still answer POSITION_NONE.
            // notifyDataSetChanged sets it to 3, the count of pages, so every live page is
            // destroyed and re-instantiated with the refreshed mDateOrderInfoMap. The default
            // answer would leave existing pages showing their old state.
            private int mChildCount = 0;

            @Override public void notifyDataSetChanged() {
                mChildCount = getCount();
                super.notifyDataSetChanged();
            }

            @Override
            public int getItemPosition(Object object)   {
                if (mChildCount > 0) {
                    mChildCount --;
                    return POSITION_NONE;
                }
                return super.getItemPosition(object);
            }
            @Override public int getCount() {
                return 3;
            }

            @Override public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Each page is a fresh grid for week position, beginning on the first date of the
            // current week plus 7·position days, so position 2 begins 14 days later.
            @Override public Object instantiateItem(ViewGroup container, int position) {
                PhoneConsultScheduleGridView phoneConsultScheduleGridView =
                        new PhoneConsultScheduleGridView(
                                PhoneConsultScheduleActivity.this, position);
                phoneConsultScheduleGridView.setPadding(
                        getResources().getDimensionPixelOffset(R.dimen.normal_margin), 0,
                        getResources().getDimensionPixelOffset(R.dimen.normal_margin), 0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
                calendar.add(Calendar.DAY_OF_MONTH,7 * position);
                phoneConsultScheduleGridView.setBeginDate(calendar.getTime());
                // Only the first page contains today, so only page 0 labels a row with "今天".
                if (position == 0){
                    phoneConsultScheduleGridView.setRowName(DateUtils.getTodayOffsetToFirstDayOfWeek(), "今天");
                }
                // Pages without an entry in the map keep the grid's default state.
                if (mDateOrderInfoMap.get(position) != null){
                    phoneConsultScheduleGridView.setInitState(mDateOrderInfoMap.get(position));
                }
                phoneConsultScheduleGridView.setScheduleViewClickListener(PhoneConsultScheduleActivity.this);
                container.addView(phoneConsultScheduleGridView);
                // The first order load is tied to page 0's creation, because the page-change
                // listener gives no callback for the initial page.
                if (mNeedFirstView && position == 0) {
                    initList();
                }
                /**获取到当前的viewpager的所有子view，把特殊状态处理一下*/
                for (int outIndex = 0; outIndex < phoneConsultScheduleGridView.mScheduleNormalViews.size(); outIndex++) {
                    for (int innerIndex = 0; innerIndex < phoneConsultScheduleGridView.mScheduleNormalViews.get(outIndex).size(); innerIndex++) {
                        ScheduleNormalView scheduleNormalView =  phoneConsultScheduleGridView.mScheduleNormalViews.get(outIndex).get(innerIndex);
                        if (scheduleNormalView.getIndex() == mCurrentIndex && scheduleNormalView.opened){
                            changeViewUiState(scheduleNormalView);
                            break;
                        }
                    }

                }
                return phoneConsultScheduleGridView;
            }
        };

        // The pager starts on week 0 with a matching title and a three-step indicator. The
        // listener is added after setCurrentItem(0), so no page-selected callback fires for the
        // initial page.
        scheduleViewPager.setAdapter(mPagerAdapter);
        scheduleViewPager.setCurrentItem(0);
        DateUtils.refreshGridTitle(timeTv,0);
        indicatorView.init(3);
        scheduleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.scroll(position,positionOffset);
            }

            // Switching weeks replaces the list with the whole new week and clears the slot
            // selection, because the selected slot belongs to another page.
            @Override public void onPageSelected(int position) {
                DateUtils.refreshGridTitle(timeTv,position);
                getOrderListByWeekIndex(position);
                changeViewUiState(null);
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Highlights the slot, logs an event chosen by whether the slot is stopped, then loads orders
     * for that slot. The day is the current page times 7 plus index % 10, and index % 100 picks
     * the window: above 19 is 18:00–23:00, 10–19 is 12:00–18:00, and otherwise 06:00–12:00. For
     * example, index 23 on page 1 gives day 7+3=10 from the week start, from 18:00 to 23:00.
     */
    @Override public void onScheduleButtonClicked(ScheduleNormalView scheduleNormalView) {
        changeViewUiState(scheduleNormalView);
        if (mCurrentSelectView.isStopped) {
            StatService.onEvent(this, "mySchedule_hadAppoint", "pass", 1);
        } else {
            StatService.onEvent(this, "mySchedule_stopAppoint", "pass", 1);
        }
        /**请求服务器数据*/
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
        calendar.add(Calendar.DAY_OF_MONTH, scheduleViewPager.getCurrentItem()*7 + scheduleNormalView.getIndex()%10);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String startTime =
                sdf.format(calendar.getTime())+ (scheduleNormalView.getIndex() % 100 > 19?" 18:00:00":
                        scheduleNormalView.getIndex() % 100 > 9?" 12:00:00":" 06:00:00");
        String endTime = sdf.format(calendar.getTime()) + (scheduleNormalView.getIndex() % 100 > 19?" 23:00:00":
                scheduleNormalView.getIndex() % 100 > 9 ?" 18:00:00":" 12:00:00");
        getOrderListByTime(startTime,endTime);
    }

    /**
     * 改变ui状态,为空的话就去掉所有的选择信息
     * */
    private void changeViewUiState(ScheduleNormalView scheduleNormalView) {
        // Does nothing when the same view is passed again. Otherwise it gives the old view its
        // unchecked background, matching its stopped state, gives the new view the checked variant
        // and records its index. Passing null clears the selection and sets the index to -1.
        if (mCurrentSelectView != scheduleNormalView){
            if (mCurrentSelectView != null){
                if (mCurrentSelectView.isStopped){
                    mCurrentSelectView.descTv.setBackgroundResource(R.drawable.phone_consult_stop_selector);
                } else {
                    mCurrentSelectView.descTv.setBackgroundResource(R.drawable.phone_consult_open_selector);
                }
            }
            mCurrentSelectView = scheduleNormalView;
            if (scheduleNormalView != null) {
                mCurrentIndex = mCurrentSelectView.getIndex();
                if (mCurrentSelectView.isStopped) {
                    mCurrentSelectView.descTv.setBackgroundResource(R.drawable.phone_consult_stop_checked_selector);
                } else {
                    mCurrentSelectView.descTv.setBackgroundResource(R.drawable.phone_consult_open_checked_selector);
                }
            } else {
                mCurrentIndex = -1;
            }
        }
    }

    /**
     * Requests "phonecall" orders between the two times in ascending order; each call opens a new
     * progress dialog.
     */
    private void getOrderListByTime(String startTime, String endTime) {
        mProgressDialog = UiUtils.showProgressDialog(this,"加载中...");
        HmDataService.getInstance().getOrderList(startTime, endTime, "phonecall", "asc")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderListResponse>() {
                    @Override
                    public void call(OrderListResponse orderListResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        // The content area is made visible on the first successful load.
                        allContentView.setVisibility(View.VISIBLE);
                        // The response list replaces the field outright and may be null; getCount
                        // and the check below both allow for that.
                        mOrderList = orderListResponse.data.ordersHistory;
                        adapter.notifyDataSetChanged();
                        if (mOrderList == null || mOrderList.size() == 0){
                            noPatientTip.setVisibility(View.VISIBLE);
                        } else{
                            noPatientTip.setVisibility(View.GONE);
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        // Unlike the timetable request, this failure is not given noNetView.
                        UiUtils.dealError(PhoneConsultScheduleActivity.this, throwable);
                    }
                });
    }
    /**
     * 设置点击事件
     * */
    private void setClickEvent() {
        // All four views route to onClick, which tells them apart by view id.
        backIv.setOnClickListener(this);
        beforeIv.setOnClickListener(this);
        nextIv.setOnClickListener(this);
        noNetView.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                this.finish();
                break;
            case R.id.no_net_view:
                // Retries the timetable request, which rebuilds the pager when it succeeds.
                initDate();
                break;
            case R.id.before_iv:
                // The bounds 0 and 2 match the pager's fixed count of three pages.
                if (scheduleViewPager.getCurrentItem() > 0) {
                    scheduleViewPager.setCurrentItem(scheduleViewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.next_iv:
                if (scheduleViewPager.getCurrentItem() < 2) {
                    scheduleViewPager.setCurrentItem(scheduleViewPager.getCurrentItem() + 1);
                }
                break;
        }
    }


    /**
     * Caches a row's child views, stored as the row's tag by the list adapter.
     */
    public static class ViewHolder {
        public TextView nameTv;
        public TextView timeTv;
        public TextView descTv;
        public ImageView picIv;
        public ImageView genderIv;
        public TextView ageTv;
    }

    /**
     * Handles only an OK result for EDIT_SERVICE_REQUEST. It reads the timetable stored in
     * DataManager under "time_table" + "phonecall", refills the position map, and then notifies
     * the pager, whose counter forces all three pages to rebuild with the new state.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_SERVICE_REQUEST && resultCode == Activity.RESULT_OK){

            TimeTableInfoResponse  timeTableInfoResponse =
                    (TimeTableInfoResponse) DataManager.getInstance().get("time_table" + "phonecall", true);
            if (timeTableInfoResponse != null) {
                if (timeTableInfoResponse.data != null && timeTableInfoResponse.data.timetables != null
                         ){
                    ArrayList<TimeTableInfoResponse.Timetable> timetable = timeTableInfoResponse.data.timetables;
                    ScheduleUtils.inflateHashDate(timetable,mDateOrderInfoMap);
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
       }
    }
}
