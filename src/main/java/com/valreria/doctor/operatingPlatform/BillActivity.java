/*
 * Shows one month's revenue with its per-service breakdown and lets the user page between months.
 * From this screen the user can also open a service's detail, manage the bound bank card and read
 * the settlement rules. onCreate fixes the month of opening, starts loading it through initData,
 * wires the clicks and builds the list adapter in fillView. Each successful load replaces mDetails
 * and refreshes the adapter, and the month arrows move mCalendar by one month and load again. The
 * static hasBindCard flag is set from each response and cleared by CreditInfoActivity after
 * unbinding, and it decides which card screen opens.
 */
package com.valreria.doctor.operatingPlatform;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.personal.billInfo.AddCreditActivity;
import com.valreria.doctor.personal.billInfo.MonthIncomeDetailActivity;
import com.valreria.doctor.data.response.RevenueResponse;
import com.valreria.doctor.personal.ContentActivity;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 账单
 */
public class BillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.inject in onCreate fills these fields, so they are null before that call.
     */
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.credit_card_tv)
    TextView creditCardTv;
    @InjectView(R.id.tips_iv)
    ImageView tipsIv;
    @InjectView(R.id.year_tv)
    TextView yearTv;
    @InjectView(R.id.month_tv)
    TextView monthTv;
    @InjectView(R.id.money_tv)
    TextView moneyTv;
    @InjectView(R.id.month_before_text)
    TextView monthBeforeText;
    @InjectView(R.id.month_after_text)
    TextView monthAfterText;
    @InjectView(R.id.detail_lv)
    ListView detailLv;
    @InjectView(R.id.all_content_view)
    LinearLayout allContentView;
    @InjectView(R.id.no_net_view)
    LinearLayout noNetView;
    @InjectView(R.id.no_bill_tip)
    LinearLayout noBillTip;

    /**
     * Caches the two text views of a list row, so getView looks them up once per inflated row
     * instead of on every rebind.
     */
    public static class ViewHolder {
        public TextView incomeMoney;
        public TextView incomeContentTv;
    }

    private BaseAdapter mAdapter;
    /**
     * Rows shown by the adapter. It starts empty so that getCount works before the first response.
     * Each successful load replaces the list rather than changing it, and a null detail list
     * becomes a new empty one.
     */
    private ArrayList<RevenueResponse.RevenueDetail> mDetails = new ArrayList<RevenueResponse.RevenueDetail>();

    private ProgressDialogFragment mProgressDialog;
    /**
     * The month being shown. Requests format it as yyyy-MM, so only its year and month reach the
     * service.
     */
    private Calendar mCalendar;
    /**
     * The moment the screen opened, never changed afterwards. checkButtonState compares the shown
     * month against it.
     */
    private Date mCurrentDate;
    private int offset;
    private SimpleDateFormat mSimpleDateFormat;
    private RevenueResponse mCurrentRevenueRes;
    /**
     * Shared by all instances. It is written from each revenue response and cleared by
     * CreditInfoActivity after a successful unbind, so the card link opens the add-card screen
     * next time without a reload.
     */
    public static boolean hasBindCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        ButterKnife.inject(this);

        // The calendar and mCurrentDate both start at the current moment, so the first request is
        // for the current month.
        mCalendar = Calendar.getInstance();
        mCurrentDate = mCalendar.getTime();
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM");

        // initData only starts the request. Its success handler calls
        // mAdapter.notifyDataSetChanged, which works because the result is delivered later on the
        // main thread, after fillView below has created mAdapter.
        initData();
        setClickEvent();
        fillView();

        offset = 0;
    }

    private void initData() {
        // Every call shows a new dialog and stores it here. Both handlers dismiss whichever dialog
        // is stored when they run.
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        // Requests the month that mCalendar holds at call time. Results are moved to the main
        // thread because both handlers change views.
        HmDataService.getInstance().getRevenueOfMonth(mSimpleDateFormat.format(mCalendar.getTime()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RevenueResponse>() {
                    @Override
                    public void call(RevenueResponse revenueResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        noNetView.setVisibility(View.GONE);
                        mCurrentRevenueRes = revenueResponse;
                        hasBindCard = mCurrentRevenueRes.data.revenue.bankCardBind;
                        // Splitting the yyyy-MM text on '-' puts the four-digit year at index 0
                        // and the zero-padded month at index 1.
                        yearTv.setText(mSimpleDateFormat.format(mCalendar.getTime()).split("-")[0] + "年");
                        monthTv.setText(mSimpleDateFormat.format(mCalendar.getTime()).split("-")[1]);
                        // The text ".00" is appended to the revenue as received, so a revenue of
                        // 350 shows as 350.00.
                        moneyTv.setText(mCurrentRevenueRes.data.revenue.revenue + ".00");
                        mDetails = mCurrentRevenueRes.data.revenue.detail;
                        // A null or empty detail list is replaced by an empty one and the no-bill
                        // tip is shown. Keeping mDetails non-null keeps getCount and getItem from
                        // failing.
                        if (mDetails == null || mDetails.size() == 0) {
                            mDetails = new ArrayList<RevenueResponse.RevenueDetail>();
                            noBillTip.setVisibility(View.VISIBLE);
                        } else {
                            noBillTip.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                        allContentView.setVisibility(View.VISIBLE);
                        // The card link becomes clickable only after a successful load, because
                        // its target depends on the hasBindCard value from that response. A failed
                        // load disables it.
                        creditCardTv.setClickable(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        // noNetView is handed to the error handler. Clicking that view calls
                        // initData again for the same month.
                        UiUtils.dealError(BillActivity.this, throwable, noNetView);
                        creditCardTv.setClickable(false);
                    }
                });
    }

    private void fillView() {
        mAdapter = new BaseAdapter() {
            // The inflater is fetched once, when the adapter is created, and reused for every row.
            private LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @Override
            public int getCount() {
                return mDetails.size();
            }

            @Override
            public RevenueResponse.RevenueDetail getItem(int position) {
                return mDetails.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // 重用convertView
                ViewHolder holder;
                // A null convertView means a new row must be inflated. Otherwise the holder stored
                // in the row's tag is reused.
                if (convertView == null) {
                    holder = new ViewHolder();
                    // 实例化自定义的布局
                    // 使用inflate方法，完成对xml文件到View的实例化
                    convertView = mInflater.inflate(R.layout.activity_bill_item, null);

                    holder.incomeContentTv = (TextView) convertView.findViewById(R.id.content_tv);
                    holder.incomeMoney = (TextView) convertView.findViewById(R.id.price_tv);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Rows read mDetails by position, so the list always reflects the latest list that
                // notifyDataSetChanged announced.
                holder.incomeContentTv.setText(getItem(position).serviceName);
                holder.incomeMoney.setText(getItem(position).revenue + "元");

                return convertView;
            }
        };
        detailLv.setAdapter(mAdapter);
        detailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the monthly detail of the tapped service, passing the shown month as
                // yyyy-MM, the service name as title and the service type.
                StatService.onEvent(BillActivity.this, "myIncome_bankCard","pass", 1);
                Intent intent = new Intent(BillActivity.this, MonthIncomeDetailActivity.class);
                intent.putExtra(MonthIncomeDetailActivity.EXTRA_MONTH, mSimpleDateFormat.format(mCalendar.getTime()));
                intent.putExtra(MonthIncomeDetailActivity.EXTRA_TITLE, mDetails.get(position).serviceName);
                String serviceType = mDetails.get(position).serviceType;
                // Only the types clinic and consult log an extra event. Every type is passed on in
                // EXTRA_TYPE.
                if(serviceType.equals("clinic")) {
                    StatService.onEvent(BillActivity.this, "myIncome_appoint","pass", 1);
                } else if(serviceType.equals("consult")) {
                    StatService.onEvent(BillActivity.this, "myIncome_picTxt","pass", 1);
                }
                intent.putExtra(MonthIncomeDetailActivity.EXTRA_TYPE, serviceType);
                startActivity(intent);
            }
        });
    }

    private void setClickEvent() {
        backIv.setOnClickListener(this);
        monthAfterText.setOnClickListener(this);
        monthBeforeText.setOnClickListener(this);
        creditCardTv.setOnClickListener(this);
        tipsIv.setOnClickListener(this);
        noNetView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.credit_card_tv:
                StatService.onEvent(this, "myIncome_bankCard","pass", 1);
                Intent intent;
                // Without a bound card the add-card screen opens; otherwise the bound card's
                // details open.
                if (!hasBindCard) {
                    intent = new Intent(BillActivity.this, AddCreditActivity.class);
                } else {
                    intent = new Intent(BillActivity.this, CreditInfoActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.tips_iv:
                StatService.onEvent(this, "myIncome_rule","pass", 1);
                Intent tipsIntent = new Intent(this, ContentActivity.class);
                tipsIntent.putExtra(ContentActivity.EXTRA_TITLE, "结算规则");
                tipsIntent.putExtra(ContentActivity.EXTRA_TEXT, getResources().getString(R.string.balance_rule));
                startActivity(tipsIntent);
                break;
            case R.id.month_before_text:
                StatService.onEvent(this, "myIncome_lastMonth","pass", 1);
                // Stepping back from January lands on December of the previous year; a day past
                // the end of the earlier month becomes its last day.
                mCalendar.add(Calendar.MONTH, -1);
                // Loads the new month, then updates the next-month arrow at once, without waiting
                // for the response.
                initData();
                checkButtonState();
                break;
            case R.id.month_after_text:
                StatService.onEvent(this, "myIncome_nextMonth","pass", 1);
                // Stepping forward from December rolls over to January of the next year; a day
                // past the end of the next month becomes its last day.
                mCalendar.add(Calendar.MONTH, 1);
                // Same order as the previous-month case: load first, then update the arrow state.
                initData();
                checkButtonState();
                break;
            case R.id.no_net_view:
                initData();
                break;
            default:
                break;
        }
    }

    /**
     * Disables and greys the next-month arrow once the shown month is later than the month of
     * opening. It compares years first, and months only within the same year. For example,
     * stepping from the opening month to the next one disables the arrow, and stepping back
     * re-enables it. Date.getYear counts from 1900 and getMonth from 0, but both sides use the
     * same scale.
     */
    private void checkButtonState() {
        Date date = mCalendar.getTime();
        if (date.getYear() > mCurrentDate.getYear()
                || ((date.getYear() == mCurrentDate.getYear()) && (date.getMonth() > mCurrentDate.getMonth()))) {
            monthAfterText.setClickable(false);
            monthAfterText.setTextColor(getResources().getColor(R.color.font_color_light));
        } else {
            monthAfterText.setClickable(true);
            monthAfterText.setTextColor(getResources().getColor(R.color.font_color_deep));
        }
    }
}
