/*
 * Shows the clinic timetable for the current week and the two after it, and lists the orders
 * booked in a chosen half-day slot. initDate finds this week's Monday and loads the timetable.
 * inflateHashDate groups its entries by week and by day/half-day cell into dateOrderInfoMap, and
 * initViewPager builds three week pages from that map. A tap on a cell reaches
 * onScheduleButtonClicked, which highlights it through changeViewUiState and requests that slot's
 * orders. getOrderListByTime puts those orders into mOrderList, which backs the list adapter made
 * in fillView; returning from the service editor rebuilds the map and forces the pages to be
 * recreated.
 */
package com.valreria.doctor.operatingPlatform;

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
import com.valreria.doctor.mainpage.AppointmentActivity;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.IndicatorView;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.ScheduleDateSelectView;
import com.valreria.doctor.widget.ScheduleNormalView;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的时间表界面
 */
public class ScheduleActivity extends BaseActivity implements View.OnClickListener,
        ScheduleDateSelectView.ScheduleViewClickListener {
    /**
     * Maps a week index (0 is this week) to a map from cell index to that cell's Timetable. The
     * cell index is the day offset 0–6 from Monday, plus 10 for intervals not starting with "08".
     * The whole map is replaced by each inflateHashDate call.
     */
    private HashMap<Integer, HashMap> dateOrderInfoMap = new HashMap<>();
    /**
     * Monday of the current week, set in initDate. Every page's dates, the title range and the
     * order query dates are counted in days from it.
     */
    private Date mFirstDateOfCurrentDate;
    /**
     * Shared by the timetable and order requests: each request stores its new dialog here, and its
     * callbacks dismiss whatever this holds when they run.
     */
    private ProgressDialogFragment mProgressDialog;
    // The timetable and order requests in flight, released in onDestroy.
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    //当前日期是本星期的第几天
    private int mDayOffset;
    /**
     * Orders shown in scheduleLv. Each order response replaces the list, and it may become null,
     * which getCount treats as empty.
     */
    private ArrayList<Order> mOrderList = new ArrayList<>();
    /**
     * True until page 0 is first built, when initList runs once to open today's slot and clears
     * it, so later rebuilds of page 0 skip that step.
     */
    private boolean mNeedFirstView = true;
    /**
     * Page 0 as built in instantiateItem, held only until initList reads today's cell from it and
     * sets this back to null.
     */
    private ScheduleDateSelectView mFirstScheduleDateSelectView;
    //表示服务类型以及时间的view
    private ScheduleNormalView mCurrentSelectView;
    //表示当前选中的view在某页中位置
    private int mCurrentIndex = -1;

    /**
     * Request code for the service editor started from settingTv, checked in onActivityResult.
     */
    public static final int EDIT_SERVICE_REQUEST = 1;

    private BaseAdapter adapter;
    /**
     * Three-page week adapter, created only once the timetable arrives; onActivityResult notifies
     * it so the pages are rebuilt.
     */
    private PagerAdapter mPagerAdapter;

    /**
     * Caches one order row's child views in the row's tag, so getView looks them up only when it
     * inflates a new row.
     */
    public static class ViewHolder {
        public TextView nameTv;
        public TextView timeTv;
        public TextView locationTv;
        public TextView descTv;
        public ImageView picIv;
        public ImageView genderIv;
        public TextView ageTv;
        public TextView typeTv;
    }

    @InjectView(R.id.back_iv)ImageView backIv;
    @InjectView(R.id.schedule_view_pager)ViewPager scheduleViewPager;
    @InjectView(R.id.today_tv)TextView todayTv;
    @InjectView(R.id.schedule_lv)ListView scheduleLv;
    @InjectView(R.id.before_iv)ImageView beforeIv;
    @InjectView(R.id.time_tv)TextView timeTv;
    @InjectView(R.id.next_iv)ImageView nextIv;
    @InjectView(R.id.no_patient_tip)LinearLayout noPatientTip;
    @InjectView(R.id.all_content_view)LinearLayout allContentView;
    @InjectView(R.id.no_net_view)LinearLayout noNetView;
    @InjectView(R.id.setting_tv)TextView settingTv;
    @InjectView(R.id.indicator_view)IndicatorView indicatorView;


    /**
     * Views are injected before initDate and setClickEvent because both use the bound fields.
     * fillView sets up the order list while the timetable request started by initDate is still
     * pending.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ButterKnife.inject(this);
        initDate();
        setClickEvent();
        fillView();
    }

    /**
     * Finds Monday of the current week for mFirstDateOfCurrentDate and today's column for
     * mDayOffset, then loads the clinic timetable. Calendar numbers Sunday 1 and Monday 2, so a
     * Wednesday (4) gives mDayOffset 2 and steps back two days. A Sunday is first moved to
     * Saturday (7), giving 5 and a step back of five days to Monday.
     */
    private void initDate() {
        //获取当前周的第一天(星期一)
        Calendar cal = Calendar.getInstance();
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);//获得当前日期是一个星期的第几天
        if(1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);//星期日归入前一周
        }
        cal.setFirstDayOfWeek(Calendar.MONDAY);//设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        int day = cal.get(Calendar.DAY_OF_WEEK);//获得当前日期是一个星期的第几天
        mDayOffset = day - cal.getFirstDayOfWeek();
        cal.add(Calendar.DATE, -mDayOffset);//根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        // Sunday was counted from Saturday above; its own column is 6.
        if(1 == dayWeek) mDayOffset = 6;
        // Only the day is used afterwards: inflateHashDate formats and re-parses this date to
        // yyyy-MM-dd, and the other users add whole days and format dates only.
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        mFirstDateOfCurrentDate = cal.getTime();

        // The dialog stays up until one of the two callbacks below dismisses it.
        mProgressDialog= UiUtils.showProgressDialog(this,"加载中...");
        // Results are delivered on the main thread because both callbacks change views. The
        // subscription is kept in mSubscriptions so onDestroy can cancel it.
        mSubscriptions.add(HmDataService.getInstance().getTimeTable("clinic")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimeTableInfoResponse>() {
                    @Override
                    public void call(TimeTableInfoResponse timeTableInfoResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        noNetView.setVisibility(View.GONE);
                        ArrayList<TimeTableInfoResponse.Timetable> timetables= timeTableInfoResponse.data.timetables;
                        // The map must be filled before initViewPager, since instantiateItem reads
                        // dateOrderInfoMap for each page.
                        inflateHashDate(timetables);
                        initViewPager();
                        // After a failed load these two buttons stay disabled until a later load
                        // succeeds and reaches this point.
                        todayTv.setClickable(true);
                        settingTv.setClickable(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        // noNetView is passed to dealError here; its click listener retries
                        // initDate.
                        UiUtils.dealError(ScheduleActivity.this,throwable,noNetView);
                        todayTv.setClickable(false);
                        settingTv.setClickable(false);
                    }
                }));
    }

    /**
     * Opens today's slot on first display: row 0, column mDayOffset of page 0. If that cell is
     * open it is handled as if tapped, which highlights it and loads its orders. Otherwise only
     * the content area is made visible, showing the list as it stands.
     */
    private void initList() {
        ScheduleNormalView scheduleNormalView= mFirstScheduleDateSelectView.mScheduleNormalViews.get(0).get(mDayOffset);

        if(scheduleNormalView.opened){
            onScheduleButtonClicked(scheduleNormalView);
        }else{
            allContentView.setVisibility(View.VISIBLE);
        }
        // Clearing both makes this run once per activity and drops the page reference.
        mNeedFirstView=false;
        mFirstScheduleDateSelectView=null;
    }

    //将数据封装为pageView需要的数据类型,即每周一个hashmap
    private void inflateHashDate(ArrayList<TimeTableInfoResponse.Timetable> timetables) {
        // Each entry is placed by its date's distance from mFirstDateOfCurrentDate in
        // milliseconds: whole weeks give weekIndex and the remaining whole days give the cell
        // index. For an entry 9 days after Monday with an afternoon interval, weekIndex is 0 + 9/7
        // = 1 and index is 9 % 7 = 2, plus 10 = 12. An entry for the same week and cell as an
        // earlier one replaces it.
        dateOrderInfoMap=new HashMap<>();
        for(int i=0;i<timetables.size();i++){
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                date = formatter.parse(timetables.get(i).date);
                // Monday is formatted and re-parsed so any time of day left in
                // mFirstDateOfCurrentDate drops out of diff.
                long  diff = date.getTime() - formatter.parse(formatter.format(mFirstDateOfCurrentDate)).getTime() ;
                    // Dates before Monday get weekIndex -1 or lower, which none of the three pages
                    // (0–2) reads.
                    int weekIndex = (diff < 0 ? -1 : 0)
                            + (int)(diff / (7 * 24 * 60 * 60 * 1000));
                    int index=(diff < 0 ? -1 : 0)
                            + (int)(diff % (7 * 24 * 60 * 60 * 1000))/ (24 * 60 * 60 * 1000);
                    //避免出现index是负值的情况
                    if(index<0){
                        index+=7;
                    }

                        // These entries go to the afternoon row, 10 above the day's morning index;
                        // onScheduleButtonClicked reads this back with % 10 and > 9.
                        if(!timetables.get(i).interval.startsWith("08")){
                            index+=10;
                        }
                        // Creates a week's inner map the first time an entry falls in that week.
                        if(!dateOrderInfoMap.containsKey(weekIndex)){
                            HashMap<Integer,TimeTableInfoResponse.Timetable> timeToTable=new HashMap<>();
                            dateOrderInfoMap.put(weekIndex, timeToTable);
                        }
                        dateOrderInfoMap.get(weekIndex).put(index, timetables.get(i));

            } catch (ParseException e) {
                // An unparseable date skips only that entry; the rest are still placed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up scheduleLv's adapter and item clicks once. Both read mOrderList at call time, so a
     * list replaced by getOrderListByTime shows after notifyDataSetChanged.
     */
    private void fillView() {
        adapter=new BaseAdapter() {
            final LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            @Override
            public int getCount() {
                // mOrderList may be null after a response whose ordersHistory is null; that shows
                // as an empty list.
                return mOrderList == null ? 0 : mOrderList.size();
            }

            @Override
            public OrderListResponse.Order getItem(int position) {
                return mOrderList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A recycled row already carries its ViewHolder in its tag, so only new rows are
                // inflated and looked up.
                if(convertView==null){
                    viewHolder=new ViewHolder();
                    convertView=mInflater.inflate(R.layout.schedule_order_detail_item,null);
                    viewHolder.nameTv= (TextView) convertView.findViewById(R.id.name_tv);
                    viewHolder.timeTv= (TextView) convertView.findViewById(R.id.time_tv);
                    viewHolder.locationTv= (TextView) convertView.findViewById(R.id.location_tv);
                    viewHolder.descTv= (TextView) convertView.findViewById(R.id.desc_tv);
                    viewHolder.picIv= (ImageView) convertView.findViewById(R.id.pic_iv);
                    viewHolder.genderIv= (ImageView) convertView.findViewById(R.id.gender_iv);
                    viewHolder.ageTv= (TextView) convertView.findViewById(R.id.age_tv);
                    convertView.setTag(viewHolder);
                }else{
                    viewHolder= (ViewHolder) convertView.getTag();
                }
                // schedule is in seconds, so it is scaled to milliseconds. The row shows the date
                // and, from the hour of the same formatted string, 上午 or 下午; for example, 09:15
                // gives 上午.
                Date date=new Date(getItem(position).schedule*1000L);
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String noonString=" 上午";
                // Hours 12 and later show afternoon. For example, 12:30 shows 下午.
                if(Integer.parseInt(sdf.format(date).split(" ")[1].split(":")[0])>=12){
                    noonString=" 下午";
                }
                viewHolder.nameTv.setText(getItem(position).name);
                viewHolder.timeTv.setText("时间    "+sdf.format(date).split(" ")[0]+noonString);
                viewHolder.locationTv.setText("地址    "+getItem(position).location);
                viewHolder.descTv.setText("病情描述: "+getItem(position).message);
                // An empty gender or "male" shows the male icon; any other value shows the female
                // one.
                if(TextUtils.isEmpty(getItem(position).gender)||getItem(position).gender.equals("male")){
                    viewHolder.genderIv.setImageResource(R.drawable.male);
                }else{
                    viewHolder.genderIv.setImageResource(R.drawable.female);
                }
                viewHolder.ageTv.setText(getItem(position).age+"岁");
                // Without a patient or an avatar URL the default picture is set; otherwise Picasso
                // loads the avatar into the row.
                if(getItem(position).patient==null||TextUtils.isEmpty(getItem(position).patient.avatar)) {
                    viewHolder.picIv.setImageResource(R.drawable.default_icon_88);
                }else {
                    Picasso.with(ScheduleActivity.this)
                            .load(getItem(position).patient.avatar)
                            .into(viewHolder.picIv);
                }
                return convertView;
            }
        };
        scheduleLv.setAdapter(adapter);
        // Opens the tapped order in AppointmentActivity, titled with its service name plus 详情 and
        // carrying the order itself as an extra.
        scheduleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                StatService.onEvent(ScheduleActivity.this,"mySchedule_orderDetail","pass",1);
                Intent intent=new Intent(ScheduleActivity.this, AppointmentActivity.class);
                intent.putExtra(AppointmentActivity.EXTRA_TITLE, mOrderList.get(position).serviceName+"详情");
                intent.putExtra(AppointmentActivity.EXTRA_INFO, mOrderList.get(position));
                startActivity(intent);
            }
        });
    }

    private void initViewPager() {
        // Builds the three week pages on demand, each a ScheduleDateSelectView whose begin date is
        // Monday plus 7 × position days.
        mPagerAdapter=new PagerAdapter() {

            // Number of upcoming getItemPosition calls that should still answer POSITION_NONE.
            private int mChildCount = 0;

            // After notifyDataSetChanged, the next getCount() calls answer POSITION_NONE, so
            // ViewPager destroys and re-instantiates each existing page from the new
            // dateOrderInfoMap. Later calls fall back to the default, which keeps pages in place.
            @Override
            public int getItemPosition(Object object) {
                if ( mChildCount > 0) {
                    mChildCount --;
                    return POSITION_NONE;
                }
                return super.getItemPosition(object);
            }

            @Override
            public void notifyDataSetChanged() {
                mChildCount = getCount();
                super.notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                // This week and the next two. The before/next bounds in onClick and
                // indicatorView.init(3) use the same count.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object returned by instantiateItem is the page view itself.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // position is also passed to the page view. Its click listener is set to this
                // activity below, so taps on its cells reach onScheduleButtonClicked.
                ScheduleDateSelectView scheduleDateSelectView=new ScheduleDateSelectView(ScheduleActivity.this,position);
                scheduleDateSelectView.setPadding(getResources().getDimensionPixelOffset(R.dimen.normal_margin),0,getResources().getDimensionPixelOffset(R.dimen.normal_margin),0);
                Calendar calendar=Calendar.getInstance();
                calendar.setTime(mFirstDateOfCurrentDate);
                calendar.add(Calendar.DATE, position * 7);
                scheduleDateSelectView.setBeginDate(calendar.getTime());
                // Weeks with no timetable entries get no initial state.
                if(dateOrderInfoMap.get(position)!=null){
                    scheduleDateSelectView.setInitState(dateOrderInfoMap.get(position));
                }
                scheduleDateSelectView.setScheduleViewClickListener(ScheduleActivity.this);
                container.addView(scheduleDateSelectView);
                // Only the first build of page 0 runs initList, after the page is added and given
                // its state, so today's cell can be read from it.
                if(mNeedFirstView&&position==0){
                    mFirstScheduleDateSelectView=scheduleDateSelectView;
                    initList();
                }

                //保持点击选中状态不变
                for(int i=0;i<scheduleDateSelectView.mScheduleNormalViews.size();i++){
                    // Re-highlights the selected slot when a page is rebuilt. An open cell whose
                    // index equals mCurrentIndex goes through changeViewUiState, which also makes
                    // it mCurrentSelectView; the break leaves only the current row's loop.
                    for (int j=0;j<scheduleDateSelectView.mScheduleNormalViews.get(i).size();j++){
                        ScheduleNormalView scheduleNormalView=scheduleDateSelectView.mScheduleNormalViews.get(i).get(j);
                        if(scheduleNormalView.getIndex()==mCurrentIndex&&scheduleNormalView.opened){
                            changeViewUiState(scheduleNormalView);
                            break;
                        }
                    }
                }

                return scheduleDateSelectView;
            }
        };
        scheduleViewPager.setAdapter(mPagerAdapter);
        scheduleViewPager.setCurrentItem(0);
        // The page listener is added only below, so the title for page 0 is set directly here.
        refreshTime(0);
        indicatorView.init(3);
        scheduleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Lets the indicator follow the swipe fraction between pages.
                indicatorView.scroll(position,positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                refreshTime(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Shows the range of the week on page position, Monday to Sunday. For position 1 that is
     * Monday + 7 through Monday + 13 days, formatted as MM月dd日 - MM月dd日.
     */
    private void refreshTime(int position) {
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(mFirstDateOfCurrentDate);
        calendar.add(Calendar.DATE, position * 7);
        SimpleDateFormat sdf=new SimpleDateFormat("MM月dd日");
        String startTime=sdf.format(calendar.getTime());
        calendar.add(Calendar.DATE,6);
        String endTime=sdf.format(calendar.getTime());
        timeTv.setText(startTime + " - " + endTime);
    }

    /**
     * Handles a tap on a slot cell and is also called by initList for today's cell. The week comes
     * from the pager's current page and the day from the cell index % 10. An index whose last two
     * digits exceed 9 is queried as 14:00–18:00, otherwise 08:00–12:00. For index 12 on page 1,
     * that is Monday + 7 + 2 days from 14:00:00 to 18:00:00.
     */
    @Override
    public void onScheduleButtonClicked(ScheduleNormalView scheduleNormalView) {
        //切换UI效果
        changeViewUiState(scheduleNormalView);

        //统计埋点
        if(mCurrentSelectView.isStopped){
            // By now mCurrentSelectView is the tapped cell, set by changeViewUiState just above,
            // so the event follows that cell's stopped state.
            StatService.onEvent(this, "mySchedule_hadAppoint", "pass", 1);
        }else{
            StatService.onEvent(this, "mySchedule_stopAppoint", "pass", 1);
        }

        Calendar calendar=Calendar.getInstance();
        calendar.setTime(mFirstDateOfCurrentDate);
        calendar.add(Calendar.DATE, scheduleViewPager.getCurrentItem() * 7+scheduleNormalView.getIndex()%10);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        //大于9表示下午
        String startTime= sdf.format(calendar.getTime())+(scheduleNormalView.getIndex()%100>9?" 14:00:00":" 08:00:00");
        String endTime= sdf.format(calendar.getTime())+(scheduleNormalView.getIndex()%100>9?" 18:00:00":" 12:00:00");
        getOrderListByTime(startTime,endTime);
    }


    /**
     * Moves the highlight to scheduleNormalView. The previous cell gets back its unchecked
     * background, stopped or open, and the new one gets the checked background and is recorded in
     * mCurrentSelectView and mCurrentIndex. Tapping the already selected cell changes nothing.
     */
    private void changeViewUiState(ScheduleNormalView scheduleNormalView) {
        if (mCurrentSelectView!=scheduleNormalView){
            // There is no previous cell on the first selection.
            if(mCurrentSelectView!=null){
                if (mCurrentSelectView.isStopped) {
                    mCurrentSelectView.descTv.setBackgroundResource(R.drawable.schedule_stop_background_selector);
                } else {
                    mCurrentSelectView.descTv.setBackgroundResource(R.drawable.schedule_open_background_selector);
                }
            }
            mCurrentSelectView=scheduleNormalView;
            mCurrentIndex=mCurrentSelectView.getIndex();
            if (mCurrentSelectView.isStopped) {
                mCurrentSelectView.descTv.setBackgroundResource(R.drawable.schedule_stop_checked_selector);
            } else {
                mCurrentSelectView.descTv.setBackgroundResource(R.drawable.schedule_open_checked_selector);
            }
        }
    }

    /**
     * Loads the orders between startTime and endTime and shows them in scheduleLv. On failure only
     * the error is reported and the previous list stays.
     */
    private void getOrderListByTime(String startTime, String endTime) {
        mProgressDialog=UiUtils.showProgressDialog(this,"加载中...");
        mSubscriptions.add(HmDataService.getInstance().getOrderList(startTime, endTime, "clinic", "asc")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderListResponse>() {
                    @Override
                    public void call(OrderListResponse orderListResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        allContentView.setVisibility(View.VISIBLE);
                        // The list is replaced, not merged, before the adapter is notified; a null
                        // or empty result shows the no-patient tip.
                        mOrderList=orderListResponse.data.ordersHistory;
                        adapter.notifyDataSetChanged();
                        if(mOrderList==null||mOrderList.size()==0){
                            noPatientTip.setVisibility(View.VISIBLE);
                        }else{
                            noPatientTip.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        // No retry view is passed here, unlike the timetable error path.
                        UiUtils.dealError(ScheduleActivity.this,throwable);
                    }
                }));
    }

    /**
     * Cancels any pending timetable or order request so its callbacks do not touch this activity's
     * views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscriptions.unsubscribe();
    }

    /**
     * Routes all six clickable views to onClick.
     */
    private void setClickEvent() {
        backIv.setOnClickListener(this);
        todayTv.setOnClickListener(this);
        settingTv.setOnClickListener(this);
        beforeIv.setOnClickListener(this);
        nextIv.setOnClickListener(this);
        noNetView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.today_tv:
                scheduleViewPager.setCurrentItem(0);
                StatService.onEvent(this,"mySchedule_thisWeek","pass",1);
                break;
            case R.id.setting_tv:
                //统计服务编辑埋点
                StatService.onEvent(this, "mySchedule_set", "pass", 1);

                Intent intent=new Intent(this, ServiceActivity.class);
                intent.putExtra(ServiceActivity.ServiceActivityTabIndex, 1);
                // The result comes back to onActivityResult under EDIT_SERVICE_REQUEST.
                startActivityForResult(intent, EDIT_SERVICE_REQUEST);
                break;
            case R.id.before_iv:
                // Steps one week back, never below page 0.
                if(scheduleViewPager.getCurrentItem()>0){
                    scheduleViewPager.setCurrentItem(scheduleViewPager.getCurrentItem()-1);
                }
                break;
            case R.id.next_iv:
                // Steps one week forward, never past the last page, 2.
                if(scheduleViewPager.getCurrentItem()<2){
                    scheduleViewPager.setCurrentItem(scheduleViewPager.getCurrentItem()+1);
                }
                break;
            case R.id.no_net_view:
                // Retries the timetable load after a failure shown in noNetView; this also
                // recomputes this week's Monday.
                initDate();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // The edit screen leaves the new timetable in DataManager under "time_tableclinic". A missing
        // one leaves the pager unchanged.
        if(requestCode==EDIT_SERVICE_REQUEST&&resultCode==RESULT_OK){
            //将填装好的map通知到viewPager
            TimeTableInfoResponse timeTableInfoResponse= (TimeTableInfoResponse) DataManager.getInstance().get("time_tableclinic");
            if(timeTableInfoResponse!=null&&timeTableInfoResponse.data!=null&&timeTableInfoResponse.data.timetables!=null){
                ArrayList<TimeTableInfoResponse.Timetable> timetable=timeTableInfoResponse.data.timetables;
                // Rebuilds dateOrderInfoMap. notifyDataSetChanged then makes the adapter answer
                // POSITION_NONE for its pages, so each one is re-instantiated with the new
                // entries.
                inflateHashDate(timetable);
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
