/*
 * Shows a doctor's income for one month, but only after a six-digit query password has been
 * entered. onCreate binds the views, builds the list adapter and header, wires the clicks, and
 * then calls initPassword. initPassword installs a TextWatcher that either checks an existing code
 * or has the user set a new one twice. Either kind of success hides the password panel, sets
 * isChecked and calls initData, which fetches revenue for the month held in mCalendar and fills
 * the header and list. The month buttons shift mCalendar and fetch again, and checkButtonState
 * blocks months after the one current at creation.
 */
package com.valreria.doctor.personal.billInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.BaseResponse;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.data.response.RevenueResponse;
import com.valreria.doctor.personal.ContentActivity;
import com.valreria.doctor.utils.PriceUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.sina.weibo.sdk.utils.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 我的财产--我的收入
 */
public class BillInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.month_before_text)
    TextView monthBeforeText;
    @InjectView(R.id.month_after_text)
    TextView monthAfterText;
    @InjectView(R.id.detail_lv)
    ListView detailLv;
    @InjectView(R.id.credit_card_tv)
    TextView creditCardTv;
    @InjectView(R.id.all_content_view)
    View allContentView;
    @InjectView(R.id.no_net_view)
    LinearLayout noNetView;
    @InjectView(R.id.no_bill_tip)
    LinearLayout noBillTip;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.password_Ll)
    LinearLayout passwordLl;
    @InjectView(R.id.forget_password_tv)
    TextView forgetPasswordTv;
    @InjectView(R.id.password_et)
    EditText passwordEt;
    @InjectView(R.id.ball1)
    ImageView ball1;
    @InjectView(R.id.ball2)
    ImageView ball2;
    @InjectView(R.id.ball3)
    ImageView ball3;
    @InjectView(R.id.ball4)
    ImageView ball4;
    @InjectView(R.id.ball5)
    ImageView ball5;
    @InjectView(R.id.ball6)
    ImageView ball6;
    @InjectView(R.id.input_fl)
    FrameLayout inputFl;

    /**
     * The adapter reads the mDetails field on every call, so reassigning mDetails and then calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private BaseAdapter mAdapter;
    /**
     * Starts empty so the adapter reports zero rows before the first load.
     */
    private ArrayList<RevenueResponse.RevenueDetail> mDetails = new ArrayList<>();
    /**
     * Holds the month being displayed. The month buttons move it one month at a time, and it is
     * formatted as year-month for each request.
     */
    private Calendar mCalendar;
    /**
     * Fixed when the screen is created; checkButtonState uses it as the latest month the user may
     * step to.
     */
    private Date mCurrentDate;
    private SimpleDateFormat mSimpleDateFormat;
    private TextView moneyTv;
    private TextView yearTv;
    private ImageView tipsIv;
    private RevenueResponse mCurrentRevenueRes;
    private View listViewHead;
    /**
     * Static, so the value outlives this instance. Each revenue response overwrites it, and it
     * decides which bank card screen opens.
     */
    public static boolean hasBindCard = false;
    private ProgressDialogFragment mProgressDialog;
    /**
     * 0 while the first entry of a new code is awaited, 1 while its confirmation is awaited.
     */
    private int setPasswordStep = 0;
    private String firstPassword = "";
    /**
     * Becomes true once a code has been verified or set; the retry on noNetView depends on it.
     */
    private boolean isChecked = false;
    /**
     * Kept so the reset flow can remove the current watcher before attaching a new one; without
     * that, two watchers would react to the same input.
     */
    private TextWatcher mTextWatcher;
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        // Must run before initView and setClickEvent, which use the bound fields.
        ButterKnife.inject(this);
        mCalendar = Calendar.getInstance();
        mCurrentDate = mCalendar.getTime();
        // The year-month string is used both as the request parameter and as the month extra
        // passed to the detail screen.
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM");
        initView();
        // setOnClickListener makes a view clickable, so checkButtonState has to run after this to
        // keep next-month disabled.
        setClickEvent();
        checkButtonState();
        // Passing false lets a doctor who already has a code go to the verify flow.
        initPassword(false);
    }


    private void initPassword(boolean isReset){
        // Reads the cached doctor record; its securityCode flag tells whether a query code already
        // exists.
        DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);

        // The verify flow runs only when a code exists and this is not a reset. Every other case,
        // including the forget-password link, goes to the set-code flow.
        if (doctor.securityCode && !isReset){
            titleTv.setText("请输入6位数字查询密码");
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each dot k is shown once the length reaches k, so 3 characters show ball1 to
                    // ball3 and hide the rest. All dots are hidden first so that deleting
                    // characters shrinks the row.
                    int size = passwordEt.getText().toString().length();
                    ball1.setVisibility(View.INVISIBLE);
                    ball2.setVisibility(View.INVISIBLE);
                    ball3.setVisibility(View.INVISIBLE);
                    ball4.setVisibility(View.INVISIBLE);
                    ball5.setVisibility(View.INVISIBLE);
                    ball6.setVisibility(View.INVISIBLE);
                    if (size > 5) {
                        ball6.setVisibility(View.VISIBLE);
                    }
                    if (size > 4) {
                        ball5.setVisibility(View.VISIBLE);
                    }
                    if (size > 3) {
                        ball4.setVisibility(View.VISIBLE);
                    }
                    if (size > 2) {
                        ball3.setVisibility(View.VISIBLE);
                    }
                    if (size > 1) {
                        ball2.setVisibility(View.VISIBLE);
                    }
                    if (size > 0) {
                        ball1.setVisibility(View.VISIBLE);
                    }

                    // At six or more characters the code is checked; the request carries only its
                    // MD5 hex digest.
                    if (size > 5) {
                        mProgressDialog = UiUtils.showProgressDialog(BillInfoActivity.this, "加载中...");
                        mSubscriptions.add(HmDataService.getInstance().checkSecurityCode(MD5.hexdigest(passwordEt.getText().toString()))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<BaseResponse>() {
                                    @Override
                                    public void call(BaseResponse baseResponse) {
                                        // On success the panel is hidden, the bank card entry is
                                        // enabled, the month is loaded, and isChecked is set.
                                        UiUtils.hideKeyBoard(BillInfoActivity.this);
                                        UiUtils.dismiss(mProgressDialog);
                                        UiUtils.showToast(BillInfoActivity.this, baseResponse.message);
                                        passwordLl.setVisibility(View.GONE);
                                        creditCardTv.setClickable(true);
                                        creditCardTv.setVisibility(View.VISIBLE);
                                        initData();
                                        isChecked = true;
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        UiUtils.dismiss(mProgressDialog);
                                        // After dealError gets noNetView, a visible noNetView is
                                        // treated as a network failure: it is hidden again and a
                                        // toast is shown. Any other failure shows the wrong-code
                                        // title and the forget-password link.
                                        UiUtils.dealError(BillInfoActivity.this, throwable, noNetView);
                                        if (noNetView.getVisibility() == View.VISIBLE){
                                            noNetView.setVisibility(View.GONE);
                                            UiUtils.showToast(BillInfoActivity.this, "网络异常,请连接后重试");
                                        }else{
                                            titleTv.setText("查询密码错误,请重试");
                                            forgetPasswordTv.setVisibility(View.VISIBLE);
                                        }

                                        // Clearing the field runs the watcher again with length 0,
                                        // which hides every dot so the user can retype.
                                        passwordEt.setText("");
                                    }
                                }));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }else{
            // Resets the set-code state so that a reset from the forget-password link starts at
            // the first entry.
            titleTv.setText("请设置6位数字查询密码");
            passwordEt.setText("");
            setPasswordStep = 0;
            if (mTextWatcher != null){
                passwordEt.removeTextChangedListener(mTextWatcher);
            }
            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int size = passwordEt.getText().toString().length();
                    ball1.setVisibility(View.INVISIBLE);
                    ball2.setVisibility(View.INVISIBLE);
                    ball3.setVisibility(View.INVISIBLE);
                    ball4.setVisibility(View.INVISIBLE);
                    ball5.setVisibility(View.INVISIBLE);
                    ball6.setVisibility(View.INVISIBLE);
                    if (size > 5) {
                        ball6.setVisibility(View.VISIBLE);
                    }
                    if (size > 4) {
                        ball5.setVisibility(View.VISIBLE);
                    }
                    if (size > 3) {
                        ball4.setVisibility(View.VISIBLE);
                    }
                    if (size > 2) {
                        ball3.setVisibility(View.VISIBLE);
                    }
                    if (size > 1) {
                        ball2.setVisibility(View.VISIBLE);
                    }
                    if (size > 0) {
                        ball1.setVisibility(View.VISIBLE);
                    }

                    // Two-step entry. With step 0, the first six digits are stored and step
                    // becomes 1. With step 1, the next six digits are compared with the stored
                    // ones.
                    if (size > 5){
                        if (setPasswordStep == 0){
                            setPasswordStep ++;
                            firstPassword = passwordEt.getText().toString();
                            // The 500 ms delay leaves the sixth dot visible briefly before the
                            // title changes and the field is cleared for the repeat entry.
                            passwordEt.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    titleTv.setText("请再次输入数字查询密码");
                                    passwordEt.setText("");
                                }
                            }, 500);
                        }else {
                            // On a match, the digest of firstPassword is sent to store the new
                            // code.
                            if (firstPassword.equals(passwordEt.getText().toString())){
                                mProgressDialog = UiUtils.showProgressDialog(BillInfoActivity.this, "加载中...");
                                mSubscriptions.add(HmDataService.getInstance().setSecurityCode(MD5.hexdigest(firstPassword))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<BaseResponse>() {
                                            @Override
                                            public void call(BaseResponse baseResponse) {
                                                UiUtils.hideKeyBoard(BillInfoActivity.this);
                                                UiUtils.dismiss(mProgressDialog);
                                                UiUtils.showToast(BillInfoActivity.this, baseResponse.message);
                                                passwordLl.setVisibility(View.GONE);
                                                creditCardTv.setClickable(true);
                                                creditCardTv.setVisibility(View.VISIBLE);
                                                initData();
                                                isChecked = true;
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                UiUtils.dismiss(mProgressDialog);
                                                UiUtils.dealError(BillInfoActivity.this, throwable, noNetView);
                                                // A server error clears the field but leaves
                                                // setPasswordStep at 1, so the next six digits are
                                                // compared again with the same firstPassword.
                                                if (noNetView.getVisibility()==View.VISIBLE){
                                                    noNetView.setVisibility(View.GONE);
                                                    UiUtils.showToast(BillInfoActivity.this, "网络异常,请连接后重试");
                                                }

                                                passwordEt.setText("");
                                            }
                                        }));
                            }else{
                                // On a mismatch the step goes back to 0, so the next six digits
                                // become the new first entry.
                                titleTv.setText("两次密码不同,请重试");
                                setPasswordStep = 0;
                                passwordEt.setText("");
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }

        // Attaches whichever watcher the branch above built.
        passwordEt.addTextChangedListener(mTextWatcher);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that arrive after the user left would write to this finished screen.
        mSubscriptions.unsubscribe();
    }

    /**
     * 方法--获取数据接口，刷新数据
     */
    private void initData() {
        // Requests the revenue for the month currently held in mCalendar.
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        mSubscriptions.add(HmDataService.getInstance().getRevenueOfMonth(mSimpleDateFormat.format(mCalendar.getTime()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RevenueResponse>() {
                    @Override
                    public void call(RevenueResponse revenueResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        noNetView.setVisibility(View.GONE);
                        mCurrentRevenueRes = revenueResponse;
                        // Updated on every load, so the bank card click always follows the most
                        // recent response.
                        hasBindCard = mCurrentRevenueRes.data.revenue.bankCardBind;
                        // The formatted value is year-month, so split("-") gives the year at index
                        // 0 and the two-digit month at index 1. The text shows both, plus the
                        // order count.
                        String showString = mSimpleDateFormat.format(mCalendar.getTime()).split("-")[0] + "年" + mSimpleDateFormat.format(mCalendar.getTime()).split("-")[1] + "月\n订单总量 (" + mCurrentRevenueRes.data.revenue.count + ") 共计收入 (元)";
                        yearTv.setText(showString);
                        moneyTv.setText(PriceUtils.getPriceStringWithZZ(mCurrentRevenueRes.data.revenue.revenue));
                        // A null or empty list is replaced with an empty ArrayList so that
                        // getCount works, and the no-bill tip is shown instead.
                        mDetails = mCurrentRevenueRes.data.revenue.detail;
                        if (mDetails == null || mDetails.size() == 0) {
                            mDetails = new ArrayList<RevenueResponse.RevenueDetail>();
                            noBillTip.setVisibility(View.VISIBLE);
                        } else {
                            noBillTip.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The content area becomes visible only after a successful load.
                        allContentView.setVisibility(View.VISIBLE);
                        creditCardTv.setClickable(true);
                        creditCardTv.setVisibility(View.VISIBLE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(BillInfoActivity.this, throwable, noNetView);
                        // A failed load disables the bank card entry until a later load succeeds.
                        creditCardTv.setClickable(false);
                    }
                }));
    }

    /**
     * 方法--用于初始化view
     */
    private void initView() {
        mAdapter = new BaseAdapter() {
            // Obtained once per adapter and reused for every new row.
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
                ViewHolder holder;
                // Rows are inflated only when no recycled view is given; the ViewHolder in the tag
                // avoids repeating the findViewById lookups.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.activity_bill_item, null);
                    holder.incomeContentTv = (TextView) convertView.findViewById(R.id.content_tv);
                    holder.incomeMoney = (TextView) convertView.findViewById(R.id.price_tv);
                    holder.typeImg = (ImageView) convertView.findViewById(R.id.type_img);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The row shows the service name with its count in parentheses, and the revenue
                // formatted by PriceUtils between the currency sign and the unit.
                holder.incomeContentTv.setText(getItem(position).serviceName + "(" + getItem(position).count + ")");
                holder.incomeMoney.setText("¥" + PriceUtils.getPriceStringWithZZ(getItem(position).revenue) + "元");
                // The icon is q_g for serviceType "clinic", q_t for "consult", and q_d for any
                // other value.
                holder.typeImg.setImageResource(getItem(position).serviceType.equals("clinic") ? R.drawable.q_g : getItem(position).serviceType.equals("consult") ? R.drawable.q_t : R.drawable.q_d);
                return convertView;
            }
        };
        detailLv.setAdapter(mAdapter);
        // The header holds moneyTv, yearTv and tipsIv, so initData fills it directly rather than
        // through the adapter.
        listViewHead = LayoutInflater.from(this).inflate(R.layout.activity_bill_list_head, null);
        moneyTv = (TextView) listViewHead.findViewById(R.id.money_tv);
        yearTv = (TextView) listViewHead.findViewById(R.id.year_tv);
        tipsIv = (ImageView) listViewHead.findViewById(R.id.tips_iv);

        detailLv.addHeaderView(listViewHead);
        detailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header takes position 0, so list positions are shifted by one: position 1
                // maps to mDetails index 0.
                if (position != 0) {
                    // The bank card event is logged on every row click, followed by a per-type
                    // event for clinic and consult rows.
                    StatService.onEvent(BillInfoActivity.this, "myIncome_bankCard", "pass", 1);
                    Intent intent = new Intent(BillInfoActivity.this, MonthIncomeDetailActivity.class);
                    intent.putExtra(MonthIncomeDetailActivity.EXTRA_MONTH, mSimpleDateFormat.format(mCalendar.getTime()));
                    intent.putExtra(MonthIncomeDetailActivity.EXTRA_TITLE, mDetails.get(position - 1).serviceName);

                    String serviceType = mDetails.get(position - 1).serviceType;

                    if (serviceType.equals("clinic")) {
                        StatService.onEvent(BillInfoActivity.this, "myIncome_appoint", "pass", 1);
                    } else if (serviceType.equals("consult")) {
                        StatService.onEvent(BillInfoActivity.this, "myIncome_picTxt", "pass", 1);
                    }
                    intent.putExtra(MonthIncomeDetailActivity.EXTRA_TYPE, serviceType);
                    BillInfoActivity.this.startActivity(intent);
                }

            }
        });
    }

    /**
     * 方法--设置点击事件
     */
    private void setClickEvent() {
        backIv.setOnClickListener(this);
        monthAfterText.setOnClickListener(this);
        monthBeforeText.setOnClickListener(this);
        creditCardTv.setOnClickListener(this);
        // Set after setOnClickListener, which would otherwise leave it clickable; it stays
        // disabled until a code is accepted or data loads.
        creditCardTv.setClickable(false);
        tipsIv.setOnClickListener(this);
        // noNetView also serves as a retry button.
        noNetView.setOnClickListener(this);

        inputFl.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.credit_card_tv://点击跳转(银行卡)
                StatService.onEvent(this, "myIncome_bankCard", "pass", 1);
                // hasBindCard from the last response chooses between the add-card screen and the
                // card info screen.
                if (!hasBindCard) {
                    intent = new Intent(this, AddCreditActivity.class);
                } else {
                    intent = new Intent(this, CreditInfoActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.month_before_text://点击查看上个月收入
                StatService.onEvent(this, "myIncome_lastMonth", "pass", 1);
                // Calendar.add carries into the year, so stepping back from the first month of a
                // year lands on the last month of the previous year.
                mCalendar.add(Calendar.MONTH, -1);
                initData();
                checkButtonState();
                break;
            case R.id.month_after_text://点击查看下个月收入
                StatService.onEvent(this, "myIncome_nextMonth", "pass", 1);
                // This is reached only while the button is clickable; the checkButtonState call
                // afterwards disables it once the current month is reached.
                mCalendar.add(Calendar.MONTH, 1);
                initData();
                checkButtonState();
                break;
            case R.id.no_net_view:
                // Retrying does nothing until the password step has succeeded.
                if (isChecked){
                    initData();
                }
                break;
            case R.id.forget_password_tv:
                initPassword(true);
                break;
            case R.id.input_fl:
                // Tapping the input area opens the keyboard for the password field.
                UiUtils.showKeyBoard(this, findViewById(R.id.password_et));
                break;
            case R.id.tips_iv://点击图标跳转(结算规则)
                StatService.onEvent(this, "myIncome_rule", "pass", 1);
                intent = new Intent(this, ContentActivity.class);
                intent.putExtra(ContentActivity.EXTRA_TITLE, "结算规则");
                intent.putExtra(ContentActivity.EXTRA_TEXT, getResources().getString(R.string.balance_rule));
                startActivity(intent);
                break;
        }
    }

    /**
     * 方法--当月为最后一个月不可下一月
     */
    private void checkButtonState() {
        // Next-month is disabled when the shown month is the same as or later than the month
        // current at creation. For example, in the same year with shown month index 4 and current
        // index 5 it stays enabled; one step forward gives 5 >= 5, so it becomes unclickable and
        // light-colored. Any later year also disables it.
        if (mCalendar.getTime().getYear() > mCurrentDate.getYear() || (mCalendar.getTime().getYear() == mCurrentDate.getYear() && mCalendar.getTime().getMonth() >= mCurrentDate.getMonth())) {
            monthAfterText.setClickable(false);
            monthAfterText.setTextColor(getResources().getColor(R.color.font_color_light));
        } else {
            monthAfterText.setClickable(true);
            monthAfterText.setTextColor(getResources().getColor(R.color.font_color_deep));
        }
    }

    /**
     * 内部类，缓存控件
     */
    public static class ViewHolder {
        public TextView incomeContentTv;
        public TextView incomeMoney;
        public ImageView typeImg;
    }

}
