/*
 * Shows a three-week timetable of clinic or phone-consultation slots in a ViewPager, with a list
 * of orders below it. onCreate reads the schedule type, builds the pager and the list, then
 * requests the first week's orders and the timetable template. The timetable result fills
 * mDateOrderInfoMap and rebuilds the pages. Turning a page clears the cell selection and, after a
 * 350 ms debounce through SHandler, reloads that week's orders and the timetable; tapping a cell
 * loads only that day's morning, afternoon or evening orders. All requests go into one
 * CompositeSubscription, which onDestroy unsubscribes.
 */
package com.valreria.doctor.mainpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.valreria.doctor.common.BaseHandler;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.response.OrderListResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.utils.BitmapLoader;
import com.valreria.doctor.utils.DateUtils;
import com.valreria.doctor.utils.ScheduleUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.IndicatorView;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.ScheduleNormalView;
import com.valreria.doctor.widget.gridView.ClientRegScheduleGridView;
import com.valreria.doctor.widget.gridView.GridView;
import com.valreria.doctor.widget.gridView.PhoneConsultScheduleGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the click listener for the arrow, back and no-net views, and as the cell listener for
 * every grid page it creates.
 */
public class ScheduleActivity extends BaseActivity implements View.OnClickListener, GridView.ScheduleViewClickListener {

    @InjectView(R.id.back_iv)
    ImageView backIv;//返回界面
    @InjectView(R.id.schedule_view_pager)
    ViewPager scheduleViewPager; //3周号表
    @InjectView(R.id.schedule_lv)
    ListView scheduleLv; //号表对应日期的病人列表
    @InjectView(R.id.before_iv)
    ImageView beforeIv; //左箭头，点击后使得号表数前推一周
    @InjectView(R.id.time_tv)
    TextView timeTv; //负责显示号表的当前时间
    @InjectView(R.id.next_iv)
    ImageView nextIv; //后箭头，点击后使得号表后推一周
    @InjectView(R.id.no_patient_tip)
    LinearLayout noPatientTip;//若号表对应时间没有病人则显示此提示布局
    @InjectView(R.id.all_content_view)
    LinearLayout allContentView;//包含三周号表的所有布局
    @InjectView(R.id.no_net_view)
    LinearLayout noNetView;//无网层layout
    @InjectView(R.id.indicator_view)
    IndicatorView indicatorView;

    /**
     * Intent extra key for the schedule type, read in onCreate; a missing extra or missing extras
     * bundle leaves the type at 0, the clinic schedule.
     */
    public final static String SCHEDULE_TYPE = "SCHEDULE_TYPE";

    private final static int ACTION_REQUEST_DATA = 0;

    public static final int EDIT_SERVICE_REQUEST = 1;

    /**
     * Per-page slot state keyed by pager position 0 to 2, filled by ScheduleUtils.inflateHashDate
     * and handed to each grid page when it is instantiated.
     */
    private HashMap<Integer, HashMap> mDateOrderInfoMap = new HashMap<>();

    private BaseAdapter adapter;

    /**
     * Replaced as a whole by each order response, and the list adapter reads this field on every
     * call, so no copy needs syncing; it may become null.
     */
    private ArrayList<Order> mOrderList = new ArrayList<>();

    private PagerAdapter mPagerAdapter;

    private boolean mNeedFirstView = true;

    private ProgressDialogFragment mProgressDialog;

    /**
     * Kept apart from mProgressDialog so the timetable load and the order load each dismiss their
     * own dialog.
     */
    private ProgressDialogFragment mProgressDialogOfTimeTable;

    /**
     * The one highlighted cell, or null; changeViewUiState is the only place that changes it,
     * together with mCurrentIndex.
     */
    private ScheduleNormalView mCurrentSelectView;

    private SHandler mHandler;

    /**
     * The timetable and order requests in flight, released in onDestroy.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    //表明当前选中号表的小格item的index(序号)
    private int mCurrentIndex = -1;
    //判定此时为门诊还是问诊号表  0代表门诊号表 其他代表问诊号表
    private int mScheduleType = 0;

    /**
     * Order matters here: views are injected before anything touches them, and the pager and list
     * adapters exist before the two requests whose results they show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_reg_schedule);
        ButterKnife.inject(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Type 0 selects the clinic grid, the "clinic" request type and the clinic labels; any
            // other value selects the phone-consultation variants.
            mScheduleType = getIntent().getExtras().getInt(SCHEDULE_TYPE, 0);
        }
        initViewPager();
        setClickEvent();
        fillView();
        initList();
        initDate();
        // The handler must exist before any page change, because onPageSelected posts to it.
        mHandler=new SHandler(this);
    }



    //获取指定类型号表时间模版
    private void initDate() {
        // On success the no-net layer is hidden. On failure it goes to UiUtils.dealError, and
        // tapping it calls initDate again.
        mProgressDialogOfTimeTable = UiUtils.showProgressDialog(this, "加载中...");
        mSubscriptions.add(HmDataService.getInstance().getTimeTable(mScheduleType==0?"clinic":"phonecall")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TimeTableInfoResponse>() {
                    @Override
                    public void call(TimeTableInfoResponse timeTableInfoResponse) {
                        UiUtils.dismiss(mProgressDialogOfTimeTable);
                        noNetView.setVisibility(View.GONE);
                       ArrayList<TimeTableInfoResponse.Timetable>timetable=timeTableInfoResponse.data.timetables;
                        // Writes the template into mDateOrderInfoMap. The pager shows it only
                        // after notifyDataSetChanged forces its pages to be rebuilt.
                        ScheduleUtils.inflateHashDate(timetable,mDateOrderInfoMap);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialogOfTimeTable);
                        UiUtils.dealError(ScheduleActivity.this, throwable, noNetView);
                    }
                }));
    }

    private void initList() {
        // Week offset 0 is the first of the three pages.
        getOrderListByWeekIndex(0);
    }

    //  根据当前的周偏移量获取取得的号表对应的开始、结束时间进行请求预约信息列表获取
    private void getOrderListByWeekIndex(int weekIndex) {
        Calendar calendar = Calendar.getInstance();
       // Week N spans seven days from the base date plus 7*N days. For weekIndex 1 it runs from
       // base+7 at 00:00:00 to base+13 at 23:59:00.
       calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
        calendar.add(Calendar.DATE, weekIndex * 7);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = sdf.format(calendar.getTime()) + " 00:00:00";
        calendar.add(Calendar.DATE, 6);
        String endTime = sdf.format(calendar.getTime()) + " 23:59:00";
        getOrderListByTime(startTime, endTime);
    }




    private void fillView(){
        adapter = new BaseAdapter() {
            // Created once per adapter and reused for every row inflation.
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @Override
            public int getCount() {
                // A response with no order list can set mOrderList to null, so the count falls
                // back to 0.
                return mOrderList == null ? 0 : mOrderList.size();
            }

            @Override
            public Order getItem(int position) {
                return mOrderList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    // A recycled row reuses the holder stored in its tag and skips both inflation
                    // and the findViewById lookups.
                    convertView = mInflater.inflate(R.layout.schedule_client_reg_detail_item, null);

                    holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                    holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
                    holder.locationTv = (TextView) convertView.findViewById(R.id.location_tv);
                    holder.descTv = (TextView) convertView.findViewById(R.id.desc_tv);
                    holder.picIv = (ImageView) convertView.findViewById(R.id.pic_iv);
                    holder.genderIv = (ImageView) convertView.findViewById(R.id.gender_iv);
                    holder.ageTv = (TextView) convertView.findViewById(R.id.age_tv);
                    holder.labelIv = (TextView) convertView.findViewById(R.id.label_iv);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The schedule field is in seconds, so it is multiplied by 1000L as a long before
                // the Date is built. The int product could overflow.
                Date date=new Date(getItem(position).schedule*1000L);
                SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = " 上午";
                // The hour field of the formatted time picks the period: below 12 is morning, 12
                // to 17 is afternoon, 18 and up is evening. For example, 19:30 passes both checks
                // and ends as evening.
                if (Integer.parseInt(sdf_date.format(date).split(" ")[1].split(":")[0])>=12)
                    time = " 下午";
                if (Integer.parseInt(sdf_date.format(date).split(" ")[1].split(":")[0])>=18)
                    time = " 晚上";
                String name =getItem(position).name;
                // Names over five characters are cut to four plus an ellipsis, so "ABCDEF" shows
                // as "ABCD...". Names of five characters or fewer show unchanged.
                if (name.length()>5)name=name.substring(0,4)+"...";
                holder.nameTv.setText(name);
                // Shows only the date part and the period word. The exact time of day is not
                // displayed.
                holder.timeTv.setText((mScheduleType==0?"就诊时间    ":"问诊时间    ")+sdf_date.format(date).split(" ")[0]+ time);
                // The address row is shown only for a non-null location that is not blank after
                // trimming. Otherwise it is set to GONE, which also hides it on recycled rows.
                if (getItem(position).location != null&&!TextUtils.isEmpty(getItem(position).location.trim())){
                    holder.locationTv.setVisibility(View.VISIBLE);
                    holder.locationTv.setText("就诊地址    "+getItem(position).location);
                }else{
                    holder.locationTv.setVisibility(View.GONE);
                }
                holder.descTv.setText("病情描述    " + getItem(position).message);
                // An empty gender or "male" shows the male icon; every other value shows the
                // female one.
                if (TextUtils.isEmpty(getItem(position).gender) || getItem(position).gender.equals("male")) {
                    holder.genderIv.setImageResource(R.drawable.male);
                } else {
                    holder.genderIv.setImageResource(R.drawable.female);
                }

                holder.ageTv.setText(getItem(position).age + "岁");
                // A missing patient or an empty avatar URL uses the default icon. Otherwise
                // BitmapLoader loads the avatar, with the same icon as its fallback.
                if (getItem(position).patient==null||TextUtils.isEmpty(getItem(position).patient.avatar)) {
                    holder.picIv.setImageResource(R.drawable.default_icon_88);
                } else {
                    BitmapLoader.displayImage(convertView.getContext(), getItem(position).patient.avatar, holder.picIv, R.drawable.default_icon_88);
                }

                //设置右侧标签状态
                switch (getItem(position).status) {
                    // The label text is split one character per line so it reads vertically.
                    case "待就诊":
                        holder.labelIv.setBackgroundResource(R.drawable.label_yellow);
                        holder.labelIv.setText("待\n就\n诊");
                        break;
                    case "已取消":
                        holder.labelIv.setBackgroundResource(R.drawable.label_grey);
                        holder.labelIv.setText("已\n取\n消");
                        break;
                    // Every status other than the two matched above, including unknown ones, is
                    // shown as completed with the blue label.
                    default:
                        holder.labelIv.setBackgroundResource(R.drawable.label_blue);
                        holder.labelIv.setText("已\n就\n诊");
                        break;
                }
                return convertView;
            }
        };
        scheduleLv.setAdapter(adapter);
        scheduleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatService.onEvent(ScheduleActivity.this, "mySchedule_orderDetail", "pass", 1);
                Intent intent = new Intent(ScheduleActivity.this, OrderDetailActivity.class);
                // The position indexes the current mOrderList, which is the same list the adapter
                // drew the rows from.
                intent.putExtra(OrderDetailActivity.EXTRA_ID, mOrderList.get(position).id);
                startActivity(intent);
            }
        });
    }

    private void initViewPager() {
        mPagerAdapter = new PagerAdapter() {
            // Counts how many pages still need POSITION_NONE after the last notifyDataSetChanged.
            private int mChildCount = 0;

            @Override
            public void notifyDataSetChanged() {
                // Sets the counter to the page count, 3, so the next three getItemPosition calls
                // report POSITION_NONE.
                mChildCount = getCount();
                super.notifyDataSetChanged();
            }

            // 使ViewPager的notifyDataSetChanged()能够重建已创建的页面
            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes ViewPager destroy the page and call
                // instantiateItem again, so the rebuilt page picks up the new mDateOrderInfoMap.
                // Once the counter reaches 0, pages keep their default position.
                if (mChildCount > 0) {
                    mChildCount--;
                    return POSITION_NONE;
                }
                return super.getItemPosition(object);
            }

            @Override
            public int getCount() {
                // Fixed at three weeks. The arrow bounds in onClick (0 to 2) and
                // indicatorView.init(3) rely on this value.
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridView scheduleDateSelectView;
        // 创建初始布局
                if (mScheduleType==0)scheduleDateSelectView= new ClientRegScheduleGridView(ScheduleActivity.this,position);
                else scheduleDateSelectView=new PhoneConsultScheduleGridView(ScheduleActivity.this,position);
                scheduleDateSelectView.setPadding(getResources().getDimensionPixelOffset(R.dimen.normal_margin),
                        0, getResources().getDimensionPixelOffset(R.dimen.normal_margin), 0);
        // 使用calendar取得该页日历对应的第一天的日期并赋值
                Calendar calendar = Calendar.getInstance();
                // Page N starts 7*N days after the base date, the same rule that
                // getOrderListByWeekIndex uses for the order request.
                calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
                calendar.add(Calendar.DATE, position * 7);
                scheduleDateSelectView.setBeginDate(calendar.getTime());
        // 若为第一页，则标记今天
                if (position == 0) {
                    // Marks today only on page 0, at the row offset from the base date that
                    // DateUtils gives.
                    scheduleDateSelectView.setRowName(DateUtils.getTodayOffsetToFirstDayOfWeek(), "今天");
                }
                // Pages instantiated before the timetable arrives get no initial state. They are
                // filled when the result triggers a rebuild.
                if (mDateOrderInfoMap.get(position) != null) {
                    scheduleDateSelectView.setInitState(mDateOrderInfoMap.get(position));
                }
        //设定小条目点击事件的监听事件
                scheduleDateSelectView.setScheduleViewClickListener(ScheduleActivity.this);
                container.addView(scheduleDateSelectView);
        //恢复之前选中的小条目状态
                for (int i = 0; i < scheduleDateSelectView.mScheduleNormalViews.size(); i++) {
                    for (int j = 0; j < scheduleDateSelectView.mScheduleNormalViews.get(i).size(); j++) {
                        ScheduleNormalView scheduleNormalView = scheduleDateSelectView.mScheduleNormalViews.get(i).get(j);
                        // Re-applies the highlight to the open cell whose index equals
                        // mCurrentIndex, so a page rebuilt while a cell is selected keeps it. The
                        // break only leaves the inner row loop.
                        if (scheduleNormalView.getIndex() == mCurrentIndex && scheduleNormalView.opened) {
                            changeViewUiState(scheduleNormalView);
                            break;
                        }
                    }
                }
                return scheduleDateSelectView;
            }
        };
        // The pager height is 123 dip for the clinic grid and 164 dip for the phone-consultation
        // grid.
        scheduleViewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(this, mScheduleType==0?123:164)));
        scheduleViewPager.setAdapter(mPagerAdapter);
        scheduleViewPager.setCurrentItem(0);
        // Sets the title for page 0 directly, because the page listener is attached only after
        // this.
        DateUtils.refreshGridTitle(timeTv, 0);
        indicatorView.init(3);
        scheduleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                DateUtils.refreshGridTitle(timeTv, position);
                // Clears the highlight and sets mCurrentIndex to -1, so a cell from the previous
                // week is not restored on the new page.
                changeViewUiState(null);
                // Dropping any pending request before posting the new one means quick page flips
                // produce a single load, for the page that was selected last.
                mHandler.removeMessages(ACTION_REQUEST_DATA);
                Message msg = mHandler.obtainMessage(ACTION_REQUEST_DATA, position, 0);
                // arg1 carries the page position, which SHandler uses as the week offset.
                mHandler.sendMessageDelayed(msg, 350);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //点击小条目时的处理方法
    @Override
    public void onScheduleButtonClicked(ScheduleNormalView scheduleNormalView) {
        // Highlights the tapped cell first, so mCurrentSelectView is that cell when isStopped is
        // checked below.
        changeViewUiState(scheduleNormalView);
        if (mCurrentSelectView.isStopped) {
            StatService.onEvent(this, "mySchedule_hadAppoint", "pass", 1);
        } else {
            StatService.onEvent(this, "mySchedule_stopAppoint", "pass", 1);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.getFirstDateOfCurrentDate());
        // The cell index encodes its slot: index % 10 is the day offset within the page's week.
        // For example, index 23 on page 1 gives base + 7 + 3 days.
        calendar.add(Calendar.DATE, scheduleViewPager.getCurrentItem() * 7 + (scheduleNormalView.getIndex() % 10));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // index % 100 above 19 is evening (18:00:00 to 23:59:00), 10 to 19 is afternoon (12:00:00
        // to 18:00:00), and below 10 is morning (00:00:00 to 12:00:00). Index 23 therefore loads
        // the evening of that day.
        String startTime = sdf.format(calendar.getTime()) +
                (scheduleNormalView.getIndex() % 100 > 19 ? " 18:00:00" :
                        (scheduleNormalView.getIndex() % 100 > 9 ? " 12:00:00" : " 00:00:00"));
        String endTime = sdf.format(calendar.getTime()) +
                (scheduleNormalView.getIndex() % 100 > 19 ? " 23:59:00" :
                        (scheduleNormalView.getIndex() % 100 > 9 ? " 18:00:00" : " 12:00:00"));
        getOrderListByTime(startTime, endTime);

    }

    private void changeViewUiState(ScheduleNormalView scheduleNormalView) {
        // Tapping the already selected cell does nothing. Otherwise the old cell returns to its
        // plain stop or open background before the new one gets the checked variant.
        if (mCurrentSelectView != scheduleNormalView) {
            if (mCurrentSelectView != null) {
                if (mCurrentSelectView.isStopped) {
                    mCurrentSelectView.descTv.setBackgroundResource(R.drawable.client_reg_stop_selector);
                } else {
                    mCurrentSelectView.descTv.setBackgroundResource(R.drawable.client_reg_open_selector);
                }
            }
            mCurrentSelectView = scheduleNormalView;
            if (scheduleNormalView != null) {
                mCurrentIndex = mCurrentSelectView.getIndex();
                if (mCurrentSelectView.isStopped) {
                    mCurrentSelectView.descTv.setBackgroundResource(R.drawable.client_reg_stop_checked_selector);
                } else {
                    mCurrentSelectView.descTv.setBackgroundResource(R.drawable.client_reg_open_checked_selector);
                }
            } else {
                // Passing null clears the selection and resets mCurrentIndex to the "none" value
                // -1.
                mCurrentIndex = -1;
            }
        }
    }

    //根据传递来的时间进行预约条目获取，并填充控件。
    private void getOrderListByTime(String startTime, String endTime) {
        // Shared by the week load and the single-slot load. Whichever response arrives replaces
        // the list.
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        mSubscriptions.add(HmDataService.getInstance().getOrderList(startTime, endTime, mScheduleType==0?"clinic":"phonecall", "asc")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderListResponse>() {
                    @Override
                    public void call(OrderListResponse orderListResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        // The content layout becomes visible only after an order list has loaded
                        // successfully.
                        allContentView.setVisibility(View.VISIBLE);
                        // Replaces the list reference before notifying, because the adapter reads
                        // mOrderList directly.
                        mOrderList = orderListResponse.data.ordersHistory;
                        adapter.notifyDataSetChanged();
                        // The empty-state tip appears for both a null list and an empty list.
                        if (mOrderList == null || mOrderList.size()==0) {
                            noPatientTip.setVisibility(View.VISIBLE);
                        } else {
                            noPatientTip.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        // Unlike the timetable error path, no no-net view is passed here, so an
                        // order failure does not bring up the retry layer.
                        UiUtils.dealError(ScheduleActivity.this, throwable);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every timetable and order request still in flight, so their callbacks do not run
        // against destroyed views.
        mSubscriptions.unsubscribe();
        // Removes a pending debounced request, which would otherwise fire up to 350 ms after
        // destruction.
        mHandler.removeMessages(ACTION_REQUEST_DATA);
    }

    private void setClickEvent() {
        backIv.setOnClickListener(this);
        beforeIv.setOnClickListener(this);
        nextIv.setOnClickListener(this);
        noNetView.setOnClickListener(this);
    }

    public static class ViewHolder {
        public TextView nameTv;
        public TextView timeTv;
        public TextView locationTv;
        public TextView descTv;
        public ImageView picIv;
        public ImageView genderIv;
        public TextView ageTv;
        public TextView labelIv;
    }

    //按钮点击处理
    @Override
    
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.no_net_view:
                initDate();
                break;
            case R.id.before_iv:
                // The bounds 0 and 2 match the three pages. The page change itself triggers the
                // data reload through onPageSelected.
                if (scheduleViewPager.getCurrentItem() > 0)
                    scheduleViewPager.setCurrentItem(scheduleViewPager.getCurrentItem() - 1);
                break;
            case R.id.next_iv:
                if (scheduleViewPager.getCurrentItem() < 2)
                    scheduleViewPager.setCurrentItem(scheduleViewPager.getCurrentItem() + 1);
                break;
        }
    }

    //静态Handler，号表翻页后延迟请求对应周的数据
    private static class SHandler extends BaseHandler {
        public SHandler(Context context) {
            super(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = getContext();
            // When BaseHandler no longer returns a context, the message is dropped.
            if (context == null) {
                return;
            }
            switch (msg.what) {
                case ACTION_REQUEST_DATA:
                    ScheduleActivity activity = (ScheduleActivity) getContext();
                    if (activity != null) {
                        // The page position posted in onPageSelected becomes the week offset for
                        // the order request.
                        int index = msg.arg1;
                        activity.getOrderListByWeekIndex(index);
                        // The timetable template is requested again on every settled page change,
                        // not only at start-up.
                        activity.initDate();
                    }
                    break;
            }

        }
    }

}
