/*
 * Shows the details of one order, whose id comes in through EXTRA_ID, and lets a phone-consult
 * order start a call. onCreate binds the views, hooks up pull-to-refresh and a call-state
 * listener, then loads the order through getOrderDetail. A pull, a return to the idle call state,
 * and the reply to phoneCall each store a fresh order in mOrder and redraw the screen through
 * initView. The order's serviceType picks index 0, 1 or 2 into the title arrays and decides which
 * extra rows appear. Pending requests in mSubscriptions and the telephony listener are released in
 * onDestroy.
 */
package com.valreria.doctor.mainpage;

import android.app.Service;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.conversation.ImUi.ConsultImageAdapter;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.Order;
import com.valreria.doctor.data.response.OrderInfoResponse;
import com.valreria.doctor.utils.PriceUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key holding the order id. onCreate reads it into id, which both the order
     * request and the call request send.
     */
    public static final String EXTRA_ID = "extra_id";

    @InjectView(R.id.title_tv)
    TextView mTitleTv;
    @InjectView(R.id.doctor)
    TextView doctor;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.type)
    TextView type;
    @InjectView(R.id.fees)
    TextView fees;
    @InjectView(R.id.describe)
    TextView describe;
    @InjectView(R.id.gender)
    TextView gender;
    @InjectView(R.id.age)
    TextView age;
    @InjectView(R.id.pic_div)
    View picDiv;
    @InjectView(R.id.pic_hs)
    LinearLayout picHs;
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.all_content_view)
    ScrollView allContentView;
    @InjectView(R.id.fee_title)
    TextView mFeeTitle;
    @InjectView(R.id.state_title_tv)
    TextView mStateTitleTv;
    @InjectView(R.id.time_title_tv)
    TextView mTimeTitleTv;
    @InjectView(R.id.doctor_title_tv)
    TextView mDoctorTitleTv;
    @InjectView(R.id.phone)
    TextView phone;
    @InjectView(R.id.location)
    TextView mLocation;
    @InjectView(R.id.location_div)
    View mLocationDiv;
    @InjectView(R.id.location_ll)
    LinearLayout mLocationLl;
    @InjectView(R.id.detail_arrow)
    ImageView detailArrow;
    @InjectView(R.id.desc_lL)
    LinearLayout descLL;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.phonecall)
    Button phonecall;
    @InjectView(R.id.patient_title)
    TextView patientTitle;
    @InjectView(R.id.layout_call)
    View layoutCall;
    @InjectView(R.id.calltime)
    TextView calltime;
    @InjectView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.tip)
    TextView tip;

    /**
     * All five arrays are indexed by mType: 0 for consult, 1 for clinic, 2 for any other service
     * type. Each must keep three entries in that order.
     */
    public String[] feeTitles = {"图文咨询费用", "挂号预约费用", "电话问诊费用"};
    public String[] pageTitles = {"图文咨询详情", "挂号预约详情", "电话问诊详情"};
    public String[] stateTitles = {"咨询状态", "就诊状态", "问诊状态"};
    public String[] timeTitles = {"咨询时间", "就诊时间", "问诊时间"};
    public String[] doctorTitles = {"咨询医生", "预约医生", "问诊医生"};

    private Order mOrder;
    /**
     * Index into the title arrays, set by initView from the order's serviceType.
     */
    private int mType;
    private String id;

    /**
     * Kept so onDestroy can unregister the same instance from TelephonyManager.
     */
    PhoneListener listener;

    private ProgressDialogFragment mProgressDialog;

    /**
     * The order and call requests in flight, released in onDestroy.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * Shows a waiting dialog and asks the service to place the call for this order. On a reply it
     * redraws from the returned order and shows the reply's message as a toast. Either outcome
     * dismisses the dialog.
     */
    @OnClick(R.id.phonecall)
    public void phoneCall() {
        mProgressDialog = UiUtils.showProgressDialog(this, getString(R.string.waiting));
        mSubscriptions.add(HmDataService.getInstance().phoneCall(id).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<OrderInfoResponse>() {
                    @Override
                    public void call(OrderInfoResponse response) {
                        UiUtils.dismiss(mProgressDialog);
                        // The reply carries the updated order, so the call button's text and
                        // enabled state from voip refresh without a second fetch.
                        mOrder = response.data.order;
                        initView();

                        UiUtils.showToast(OrderDetailActivity.this, response.message);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(OrderDetailActivity.this, throwable);
                    }
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // set.
        ButterKnife.inject(this);
        id = getIntent().getStringExtra(EXTRA_ID);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        listener = new PhoneListener(this);
        // Call-state changes reach PhoneListener, whose idle case reloads the order, for example
        // after a call started through phoneCall ends.
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        getOrderDetail();
    }

    @Override
    public void onDestroy() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        // LISTEN_NONE unregisters the listener; it has to be the same instance that was registered
        // in onCreate.
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        listener = null;
        // Unsubscribing stops pending replies from reaching views after the activity is gone.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Holds the activity only through a WeakReference, so the telephony registration does not keep
     * a destroyed activity alive.
     */
    static class PhoneListener extends PhoneStateListener {
        protected WeakReference<OrderDetailActivity> mOuter;

        public PhoneListener(OrderDetailActivity activity) {
            mOuter = new WeakReference(activity);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING://响铃
                    //来电号码
                    System.out.println("响铃:来电号码" + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_IDLE://挂断
                    System.out.println("挂断");
                    // get() returns null once the activity has been collected, and the reload is
                    // then skipped.
                    OrderDetailActivity activity = mOuter.get();
                    if (activity != null) activity.getOrderDetail();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://接听
                    System.out.println("接听");
                    break;
            }
        }
    }

    /**
     * The request is queued on the refresh layout's message queue, so it runs on the UI thread
     * after the current step and can drive the spinner. Success shows the content and redraws it;
     * failure stops the spinner and reports the error through UiUtils.
     */
    private void getOrderDetail() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // 启动刷新
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }

                mSubscriptions.add(HmDataService.getInstance().getOrderById(id).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OrderInfoResponse>() {
                    @Override
                    public void call(OrderInfoResponse orderInfo) {
                        // 结束刷新
                        mSwipeRefreshLayout.setRefreshing(false);

                        // The content is made visible only once an order has arrived; a failed
                        // load leaves its visibility as it was.
                        allContentView.setVisibility(View.VISIBLE);

                        mOrder = orderInfo.data.order;
                        initView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSwipeRefreshLayout.setRefreshing(false);

                        UiUtils.dealError(OrderDetailActivity.this, throwable);
                    }
                }));
            }
        });
    }

    /**
     * Redraws every order field from mOrder. The location rows are hidden first, so only a clinic
     * order shows them. The call row, call button and tip are made visible only for the third
     * type, and no branch hides them again on a later redraw.
     */
    private void initView() {
        mLocationLl.setVisibility(View.GONE);
        mLocationDiv.setVisibility(View.GONE);

        if (mOrder.serviceType.equals("consult")) {
            mType = 0;
        } else if (mOrder.serviceType.equals("clinic")) {
            mType = 1;
            mLocationLl.setVisibility(View.VISIBLE);
            mLocationDiv.setVisibility(View.VISIBLE);
            mLocation.setText(mOrder.location);
        } else {
            // Any service type other than consult and clinic is treated as the phone type, index
            // 2.
            mType = 2;

            layoutCall.setVisibility(View.VISIBLE);
            calltime.setText(mOrder.call_minutes + "分钟");
            phonecall.setVisibility(View.VISIBLE);
            // The button's enabled state follows voip.enable. The server's status text replaces
            // the button label only when it is non-empty.
            phonecall.setEnabled(mOrder.voip.enable);
            if (!TextUtils.isEmpty(mOrder.voip.status)) {
                phonecall.setText(mOrder.voip.status);
            }
            patientTitle.setText(R.string.real_call_patient_name);

            tip.setVisibility(View.VISIBLE);
            tip.setText(mOrder.tips);
        }

        mTitleTv.setText(pageTitles[mType]);
        mFeeTitle.setText(feeTitles[mType]);
        mStateTitleTv.setText(stateTitles[mType]);
        mTimeTitleTv.setText(timeTitles[mType]);
        mDoctorTitleTv.setText(doctorTitles[mType]);

        phone.setText(mOrder.mobile);
        doctor.setText(mOrder.doctor.name);
        name.setText(mOrder.name);
        // Any gender value other than "male", including an empty one, shows the female label.
        if (mOrder.gender.equals("male")) {
            gender.setText("男");
        } else {
            gender.setText("女");
        }
        age.setText(mOrder.age + "岁");
        // schedule holds seconds; multiplying by the long 1000L gives milliseconds without int
        // overflow.
        Date date = new Date(mOrder.schedule * 1000L);          //时间戳为10位需*1000，时间戳为13位的话不需乘1000
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Takes the hour from the formatted "yyyy-MM-dd HH:mm" text, in the default time zone. For
        // example, a time of 15:30 yields 15.
        Integer starttime = Integer.parseInt(sdf.format(date).split(" ")[1].split(":")[0]);
        String noonString;
        // The evening label is used only when mType is 2. For example, hour 19 gives evening for a
        // phone order but afternoon for a clinic order, and hour 9 gives morning for any type.
        if (starttime >= 18 && 2 == mType) {
            noonString = " 晚上";
        } else if (starttime >= 12) {
            noonString = " 下午";
        } else {
            noonString = " 上午";
        }
        if (mType == 3) {
            time.setText(sdf.format(date));
        } else {
            // Shows only the date part of the formatted text, followed by the part-of-day label
            // chosen above.
            time.setText(sdf.format(date).split(" ")[0] + noonString);
        }
        type.setText(mOrder.status);
        // The price is formatted by PriceUtils.
        fees.setText(PriceUtils.getPriceStringWithZZ(mOrder.price));
        // An empty message hides the whole description block, and no branch makes it visible again
        // on a later redraw.
        if (TextUtils.isEmpty(mOrder.message)) {
            descLL.setVisibility(View.GONE);
        } else {
            describe.setText(mOrder.message);
        }
        // A null or empty attachments array hides the picture section. Otherwise the picture URLs
        // are listed horizontally in the RecyclerView.
        if ((mOrder.attachments == null) || (mOrder.attachments.length == 0)) {
            picDiv.setVisibility(View.GONE);
            picHs.setVisibility(View.GONE);
        } else {
            picDiv.setVisibility(View.VISIBLE);
            picHs.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);

            List<String> bigImages = Arrays.asList(mOrder.attachments);

            // The same list is passed as both of the adapter's list arguments.
            ConsultImageAdapter adapter = new ConsultImageAdapter(this, bigImages, bigImages);
            recyclerView.setAdapter(adapter);
        }

        // Marks the order held in mOrder as read after it has been drawn.
        mOrder.setReaded();
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted so the line count is measured after layout. Text longer than three lines is
        // clamped to three, and the arrow is shown to toggle it.
        describe.post(new Runnable() {
            @Override
            public void run() {
                if (describe.getLineCount() > 3) {
                    detailArrow.setVisibility(View.VISIBLE);
                    detailArrow.setOnClickListener(OrderDetailActivity.this);
                    describe.setMaxLines(3);
                } else {
                    detailArrow.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 0 means the description is collapsed to three lines and 1 means it is expanded; onClick
     * flips it.
     */
    private int describeState;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_arrow: {
                if (describeState == 0) {
                    describeState = 1;
                    // 100 lines serves as the expanded limit, so longer text is still cut off at
                    // that point.
                    describe.setMaxLines(100);
                    detailArrow.setImageResource(R.drawable.detailed_arrow_up);
                } else {
                    describeState = 0;
                    describe.setMaxLines(3);
                    detailArrow.setImageResource(R.drawable.detailed_arrow_down);
                }
            }
            break;
        }
    }

    /**
     * A pull-to-refresh reloads the same order through getOrderDetail.
     */
    @Override
    public void onRefresh() {
        getOrderDetail();
    }
}
