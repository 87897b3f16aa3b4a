/*
 * Shows one month's orders of a single service type as an income list, with a status filter and a
 * year and month chooser. onCreate binds the views and wires the clicks. initData then requests
 * that month's orders, and fillView builds the list adapter and both wheels. Each response lands
 * in mAllOrderList, and filter() copies the matching orders into mShowedOrderList, which backs the
 * list. Confirming the wheels rewrites mMonthString and calls initData again. The transparent
 * overlay and checkFilterStatus allow at most one panel to be open at a time.
 */
package com.valreria.doctor.personal.billInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.response.OrderListResponse;
import com.valreria.doctor.mainpage.OrderDetailActivity;
import com.valreria.doctor.utils.BitmapLoader;
import com.valreria.doctor.utils.PriceUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class MonthIncomeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys. EXTRA_TITLE prefixes the screen title. EXTRA_MONTH is a year-month string
     * split on '-', such as 2023-05. EXTRA_TYPE is the service type sent with the request and
     * matched against each order's serviceType.
     */
    public static final String EXTRA_TITLE = "extra_title";

    public static final String EXTRA_MONTH = "extra_month";

    public static final String EXTRA_TYPE = "extra_type";

    /**
     * Label of the first status row. While it is selected, filter() matches on service type only
     * and ignores status.
     */
    public static final String FILTER_ALL = "全部";
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.divider_view)
    View dividerView;
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.filter_status_tv)
    TextView filterStatusTv;
    @InjectView(R.id.filter_status_iv)
    ImageView filterStatusIv;
    @InjectView(R.id.filter_status_bt)
    FrameLayout filterStatusBt;
    @InjectView(R.id.filter_time_tv)
    TextView filterTimeTv;
    @InjectView(R.id.filter_time_iv)
    ImageView filterTimeIv;
    @InjectView(R.id.filter_time_bt)
    FrameLayout filterTimeBt;
    @InjectView(R.id.income_detail_lv)
    ListView incomeDetailLv;
    @InjectView(R.id.transparent_view)
    View transparentView;
    @InjectView(R.id.filter_type_lv)
    ListView filterStatusLv;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_finish)
    Button btnFinish;
    @InjectView(R.id.wheel_view_first)
    WheelView wheelViewFirst;
    @InjectView(R.id.wheel_view_second)
    WheelView wheelViewSecond;
    @InjectView(R.id.choose_time_num_ll)
    LinearLayout chooseTimeLl;
    @InjectView(R.id.no_order_tip)
    LinearLayout noOrderTip;
    @InjectView(R.id.all_content_view)
    LinearLayout allContentView;

    private ProgressDialogFragment mProgressDialog;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private String mMonthString;
    /**
     * Status names for this screen's type, taken from the first response. The list is empty when
     * the response has none, and in that case the status button is hidden.
     */
    private ArrayList<String> mStatusList;
    private BaseAdapter mAdapter;
    private BaseAdapter mFilterAdapter;
    private String mType;
    private String[] mYearWheelArray;
    private String[] mMonthWheelArray;
    private ArrayWheelAdapter<String> mYearAdapter;
    private ArrayWheelAdapter<String> mMonthAdapter;
    /**
     * mAllOrderList is replaced by each response. mShowedOrderList is cleared and refilled in
     * place by filter(), and both the list adapter and the item clicks read it, so it must remain
     * the same list object.
     */
    private ArrayList<Order> mAllOrderList = new ArrayList<>();
    private ArrayList<Order> mShowedOrderList = new ArrayList<>();
    /**
     * Set once the status filter is built, so later month loads keep the same status list and the
     * current selection.
     */
    private boolean isFilterInited = false;

    public String mCurrentFilterType = FILTER_ALL;

    /**
     * The order matters. Views are injected before listeners are attached to them. initData runs
     * before fillView because fillView parses mMonthString, which initData reads from the intent.
     * The response is delivered through the main-thread scheduler, so it arrives after onCreate
     * has returned and fillView has created the mAdapter that the callback uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_income_detail);
        ButterKnife.inject(this);

        setClickEvent();
        initData();
        fillView();
    }

    /**
     * Only the first call reads the month and type from the intent; after the wheel chooser sets
     * mMonthString, that value is kept. Each call shows the progress dialog and adds one more
     * subscription to mSubscriptions.
     */
    private void initData() {
        if (TextUtils.isEmpty(mMonthString)) {
            mMonthString = getIntent().getStringExtra(EXTRA_MONTH);
            mType = getIntent().getStringExtra(EXTRA_TYPE);
        }
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");

        // query range: first to last day of the selected month
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one. For 2023-02, set(2023, 1, 1) gives
        // startTime 2023-02-01. Adding a month gives 2023-03-01, and subtracting a day gives an
        // endTime of 2023-02-28, so month lengths and leap years need no special case. Setting the
        // day to 1 first also prevents rollover from a day such as the 31st.
        calendar.set(Integer.parseInt(mMonthString.split("-")[0]), Integer.parseInt(mMonthString.split("-")[1]) - 1, 1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String startTime = sdf.format(calendar.getTime());
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        String endTime = sdf.format(calendar.getTime());
        // Sends 00:00:00 on the first day through 23:59:59 on the last day, newest first.
        mSubscriptions.add(HmDataService.getInstance().getOrderList(startTime + " " + "00:00:00", endTime + " " + "23:59:59", mType, "desc")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OrderListResponse>() {
                    @Override
                    public void call(OrderListResponse orderListResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        // Replaces the whole list. filter() then rebuilds the shown rows from it
                        // and notifies the adapter itself.
                        mAllOrderList = orderListResponse.data.ordersHistory;
                        if (!isFilterInited) {
                            initFilterView(orderListResponse);
                        }
                        filter();
                        mAdapter.notifyDataSetChanged();
                        // The content stays hidden until the first successful load. On an error,
                        // the dialog is only dismissed and the throwable is passed to
                        // UiUtils.dealError.
                        allContentView.setVisibility(View.VISIBLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(MonthIncomeDetailActivity.this, throwable);
                    }
                }));
    }

    /**
     * The statusList in the response maps each service type to its status names, and the list for
     * this screen's type fills the filter. With no statuses, the status button and its divider are
     * hidden and mStatusList becomes empty, so the adapter still has its single FILTER_ALL row.
     */
    private void initFilterView(OrderListResponse orderListResponse) {
        isFilterInited = true;
        HashMap<String, ArrayList<String>> statusMap = orderListResponse.data.statusList;
        mStatusList = statusMap.get(getIntent().getStringExtra(EXTRA_TYPE));
        if (mStatusList == null || mStatusList.size() == 0) {
            mStatusList = new ArrayList<>();
            filterStatusBt.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            filterStatusBt.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        mFilterAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Adds one row for FILTER_ALL at position 0. For example, with statuses [A, B],
                // getCount is 3 and position 2 maps to B.
                return mStatusList.size() + 1;
            }

            @Override
            public String getItem(int position) {
                return (position == 0) ? FILTER_ALL : mStatusList.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds a new TextView on every call and styles it in code: 15dp text, the normal
                // margin as left padding, and the item padding above and below.
                TextView textView = new TextView(MonthIncomeDetailActivity.this);
                textView.setText(getItem(position));

                int leftPadding = getResources().getDimensionPixelOffset(R.dimen.normal_margin);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);

                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setLayoutParams(layoutParams);
                textView.setTextColor(getResources().getColor(R.color.font_color_deep));
                int padding = getResources().getDimensionPixelOffset(R.dimen.normal_item_height_padding);
                textView.setPadding(leftPadding, padding, 0, padding);
                return textView;
            }
        };
        filterStatusLv.setAdapter(mFilterAdapter);
        filterStatusLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen label and refilters. filter() also closes the list and overlay
                // and shows the label on the button.
                mCurrentFilterType = (String) mFilterAdapter.getItem(position);
                filter();
            }
        });
    }

    /**
     * With FILTER_ALL, an order is kept when its serviceType equals mType; otherwise its status
     * must also equal mCurrentFilterType. Orders keep the order in which the server returned them.
     * The status panel and overlay are closed and the arrow is reset before the list changes. The
     * no-orders tip is shown only when nothing matches.
     */
    private void filter() {
        filterStatusLv.setVisibility(View.GONE);
        transparentView.setVisibility(View.GONE);
        filterStatusTv.setText(mCurrentFilterType);
        filterStatusIv.setImageResource(R.drawable.arrow_down);
        mShowedOrderList.clear();
        if (mCurrentFilterType.equals(FILTER_ALL)) {
            for (int i = 0; i < mAllOrderList.size(); i++) {
                if (mAllOrderList.get(i).serviceType.equals(mType)) {
                    mShowedOrderList.add(mAllOrderList.get(i));
                }
            }
        } else {
            for (int i = 0; i < mAllOrderList.size(); i++) {
                if (mAllOrderList.get(i).serviceType.equals(mType) && mAllOrderList.get(i).status.equals(mCurrentFilterType)) {
                    mShowedOrderList.add(mAllOrderList.get(i));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mShowedOrderList.size() == 0) {
            noOrderTip.setVisibility(View.VISIBLE);
        } else {
            noOrderTip.setVisibility(View.GONE);
        }
    }

    /**
     * The month label is built from both parts of mMonthString with the 年 and 月 suffixes, the same
     * form that btn_finish writes after a new month is chosen.
     */
    private void fillView() {
        titleTv.setText(getIntent().getStringExtra(EXTRA_TITLE) + "-收入明细");

        filterTimeTv.setText(mMonthString.split("-")[0] + "年" + mMonthString.split("-")[1] + "月");
        mAdapter = new BaseAdapter() {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @Override
            public int getCount() {
                return mShowedOrderList.size();
            }

            @Override
            public Order getItem(int position) {
                return mShowedOrderList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when no convertView is given. Its child views are kept in
                // a ViewHolder stored as the row's tag, so recycled rows skip the findViewById
                // lookups.
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.activity_income_detail_item, null);
                    holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
                    holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
                    holder.timeTitleTv = (TextView) convertView.findViewById(R.id.time_title_tv);
                    holder.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
                    holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
                    holder.iconIV = (ImageView) convertView.findViewById(R.id.icon_iv);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.nameTv.setText(getItem(position).name);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // schedule is in seconds, so it is multiplied by 1000 to give the milliseconds
                // that Date expects. The long literal keeps the multiplication in long arithmetic.
                Date date = new Date(getItem(position).schedule * 1000L);
                String noonString = " 上午";
                // Hour comes from the "HH:mm" part: 12 to 23 give 下午, 0 to 11 keep 上午, e.g. 12:05
                // gives 下午.
                if (Integer.parseInt(sdf.format(date).split(" ")[1].split(":")[0]) >= 12) {
                    noonString = " 下午";
                }
                holder.timeTv.setText(sdf.format(date).split(" ")[0] + noonString);

                String priceString = PriceUtils.getPriceString(getItem(position).price);
                // A price string equal to 义诊 is shown as it is; any other price string gets the ¥
                // prefix.
                holder.moneyTv.setText(priceString.equals("义诊") ? priceString : "¥ " + priceString);

                // Rows whose serviceType is consult hide the status; all other rows show the
                // order's status.
                if (!getItem(position).serviceType.equals("consult")) {
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setText(getItem(position).status);
                } else {
                    holder.typeTv.setVisibility(View.GONE);
                }
                // The default icon is used when there is no patient or no avatar, and it also
                // serves as the placeholder while a loaded image arrives.
                if (getItem(position).patient == null || TextUtils.isEmpty(getItem(position).patient.avatar)) {
                    holder.iconIV.setImageResource(R.drawable.default_icon_88);
                } else {
                    BitmapLoader.displayImage(convertView.getContext(), getItem(position).patient.avatar,
                            holder.iconIV, R.drawable.default_icon_88);
                }
                return convertView;
            }
        };
        incomeDetailLv.setAdapter(mAdapter);
        incomeDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MonthIncomeDetailActivity.this, OrderDetailActivity.class);
                // position indexes mShowedOrderList, the same list the adapter shows, so the
                // opened order matches the tapped row.
                intent.putExtra(OrderDetailActivity.EXTRA_ID, mShowedOrderList.get(position).id);
                startActivity(intent);
            }
        });

        // Ten years from the current one down. Wheel index is the current year minus the year.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        mYearWheelArray = new String[10];
        for (int i = 0; i < 10; i++) {
            mYearWheelArray[i] = (thisYear - i) + "年";
        }
        mYearAdapter = new ArrayWheelAdapter<>(this, mYearWheelArray);
        mYearAdapter.setItemResource(R.layout.wheel_text_item);
        mYearAdapter.setItemTextResource(R.id.wheel_tv_text);
        mYearAdapter.setEmptyItemResource(R.layout.wheel_text_item);
        wheelViewFirst.setViewAdapter(mYearAdapter);
        // For example, with thisYear 2025 and month 2023-05, index 2 selects 2023年.
        wheelViewFirst.setCurrentItem(thisYear - Integer.parseInt(mMonthString.split("-")[0]));

        mMonthWheelArray = new String[12];
        for (int i = 0; i < 12; i++) {
            mMonthWheelArray[i] = i + 1 + "月";
        }
        mMonthAdapter = new ArrayWheelAdapter<>(this, mMonthWheelArray);
        mMonthAdapter.setItemResource(R.layout.wheel_text_item);
        mMonthAdapter.setItemTextResource(R.id.wheel_tv_text);
        mMonthAdapter.setEmptyItemResource(R.layout.wheel_text_item);
        wheelViewSecond.setViewAdapter(mMonthAdapter);
        // Months 1 to 12 sit at indices 0 to 11, so month 5 selects index 4.
        wheelViewSecond.setCurrentItem(Integer.parseInt(mMonthString.split("-")[1]) - 1);
    }

    private void setClickEvent() {
        backIv.setOnClickListener(this);
        filterTimeBt.setOnClickListener(this);
        filterStatusBt.setOnClickListener(this);
        transparentView.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                // For example, wheels at 2023年 and 5月 give the label 2023年5月 and an mMonthString
                // of 2023-5. initData parses the parts with Integer.parseInt, so it works without
                // a leading zero.
                filterTimeTv.setText(mYearWheelArray[wheelViewFirst.getCurrentItem()] + mMonthWheelArray[wheelViewSecond.getCurrentItem()]);
                mMonthString = mYearWheelArray[wheelViewFirst.getCurrentItem()].replace("年", "") + "-" + mMonthWheelArray[wheelViewSecond.getCurrentItem()].replace("月", "");
                initData();
                // falls through to close the chooser
            case R.id.btn_cancel:
            case R.id.transparent_view:
                chooseTimeLl.setVisibility(View.GONE);
                filterStatusLv.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                filterTimeIv.setImageResource(R.drawable.arrow_down);
                filterStatusIv.setImageResource(R.drawable.arrow_down);
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.filter_time_bt:
                // Tapping while either panel is open only closes it. Otherwise, an event is
                // recorded for the clinic or consult type and the wheel panel opens over the
                // overlay.
                if (!checkFilterStatus()) {
                    return;
                }
                if(mType.equals("clinic")) {
                    StatService.onEvent(this, "incomeDetail_appointMonth", "pass", 1);
                }else if(mType.equals("consult")){
                    StatService.onEvent(this, "incomeDetail_picTxtMonth", "pass", 1);
                }
                showWheelLl();
                transparentView.setVisibility(View.VISIBLE);
                filterTimeIv.setImageResource(R.drawable.arrow_up);
                break;
            case R.id.filter_status_bt:
                if (!checkFilterStatus()) {
                    return;
                }
                StatService.onEvent(this, "incomeDetail_appointType", "pass", 1);
                filterStatusLv.setVisibility(View.VISIBLE);
                transparentView.setVisibility(View.VISIBLE);
                filterStatusIv.setImageResource(R.drawable.arrow_up);
                break;
        }
    }

    /**
     * When either panel is open, closes both panels and the overlay, resets both arrows and
     * returns false. Each filter button therefore acts as a toggle, and two panels are never open
     * together.
     */
    private boolean checkFilterStatus() {
        if (chooseTimeLl.getVisibility() == View.VISIBLE || filterStatusLv.getVisibility() == View.VISIBLE) {
            chooseTimeLl.setVisibility(View.GONE);
            filterStatusLv.setVisibility(View.GONE);
            transparentView.setVisibility(View.GONE);
            filterTimeIv.setImageResource(R.drawable.arrow_down);
            filterStatusIv.setImageResource(R.drawable.arrow_down);
            return false;
        }

        return true;
    }

    private void showWheelLl() {
        chooseTimeLl.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(chooseTimeLl);
    }

    public static class ViewHolder {
        public TextView nameTv;
        public TextView timeTv;
        public TextView timeTitleTv;
        public TextView moneyTv;
        public TextView typeTv;
        public ImageView iconIV;
    }

    @Override
    public void onBackPressed() {
        // A visible overlay means a panel is open, so Back closes the panels instead of leaving
        // the screen.
        if (transparentView.getVisibility() == View.VISIBLE) {
            filterStatusLv.setVisibility(View.GONE);
            chooseTimeLl.setVisibility(View.GONE);
            transparentView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Month loads still pending would otherwise update this finished screen.
        mSubscriptions.unsubscribe();
    }
}
