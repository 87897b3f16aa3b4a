/*
 * Lets a user switch a consult service on or off, set its price, set a clinic appointment price
 * and people number, and browse a three-week schedule of morning and afternoon slots. onCreate
 * binds the views and calls initData, which zips four requests (clinic prices, clinic people
 * numbers, consult prices, clinic timetable); only when all four succeed does fillView build the
 * wheel choices and inflate the two pages of the outer pager. fillView then fetches the doctor
 * record. Every price, quantity or on/off change is written into mDoctor.serviceProvided, sent by
 * updateServiceProvided and redrawn by refreshView from the server's reply. A tap on a schedule
 * slot opens an add or edit screen, and a RESULT_OK from it reloads everything through initData
 * while keeping the current pages.
 */
package com.valreria.doctor.operatingPlatform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.data.response.DoctorInfoResponse.Doctor;
import com.valreria.doctor.data.response.PeopleNumRangeInfoResponse;
import com.valreria.doctor.data.response.PriceRangeInfoResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse.Timetable;
import com.valreria.doctor.utils.PriceUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.IndicatorView;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.ScheduleDateSelectView;
import com.valreria.doctor.widget.ScheduleNormalView;
import com.valreria.doctor.widget.ServiceOrderScheduleView;
import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Serves as the click listener for every tappable view it wires up and as the schedule listener
 * for each week page, so all interactions end in onClick or onScheduleButtonClicked.
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener, ScheduleDateSelectView.ScheduleViewClickListener {

    /**
     * Request code for the add and edit schedule screens; onActivityResult only reloads for this
     * code together with RESULT_OK.
     */
    public static final int EDIT_ADD_REQUEST = 1;
    /**
     * Intent extra naming the outer tab to open first: 0 for the consult page, 1 for the order
     * page. fillView reads it with 0 as the default.
     */
    public static final String ServiceActivityTabIndex = "service_activity_tab_index";
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.consult_tv)
    TextView consultTv;
    @InjectView(R.id.order_tv)
    TextView orderTv;
    @InjectView(R.id.service_view_pager)
    ViewPager serviceViewPager;
    @InjectView(R.id.transparent_view)
    View transparentView;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_finish)
    Button btnFinish;
    @InjectView(R.id.wheel_view_first)
    WheelView wheelViewFirst;
    @InjectView(R.id.choose_price_people_num_ll)
    LinearLayout choosePriceOrPeopleNumLl;
    @InjectView(R.id.tab_indicator_view)
    View tabIndicatorView;
    @InjectView(R.id.no_net_view)
    LinearLayout noNetView;
    // consult contains in mServiceConsultPage
    private ImageView consultCb;
    private View setConsultMoneyLl;
    private TextView consultMoneyTv;
    private TextView consultPriceTv;
    // order contains in mServiceOrderPage
    private TextView orderPriceTv;
    private TextView orderNumberTitleTv;
    private ImageView orderCb;
    private View setOrderMoneyLl;
    private View setOrderNumberLl;
    private TextView orderMoneyTv;
    private TextView orderNumberTv;
    /**
     * Selects which list the shared wheel is showing, and it is read by btn_finish: 0 consult
     * price, 1 clinic price, 2 clinic people number. It is set together with the adapter given to
     * wheelViewFirst, so the wheel index picks from the matching array.
     */
    private int mChooseType = 0;
    /**
     * Display strings that end in a one-character unit; btn_finish strips that last character to
     * parse the value back.
     */
    private String[] mOrderPriceArray;
    private String[] mOrderNumberArray;
    private String[] mConsultPriceArray;
    private ArrayWheelAdapter<String> mOrderPriceAdapter;
    private ArrayWheelAdapter<String> mOrderNumberAdapter;
    private ArrayWheelAdapter<String> mConsultPriceAdapter;

    private View mServiceConsultPage;
    private View mServiceOrderPage;
    @SuppressWarnings("FieldCanBeLocal")
    private ViewPager serviceOrderViewPager;
    private IndicatorView indicatorView;
    private ImageView beforeIv;
    private ImageView nextIv;
    private TextView timeTv;
    /**
     * Cleared and refilled with two empty lists on each refreshView.
     */
    private ArrayList<ArrayList<Boolean>> orderCheckedState = new ArrayList<>();
    /**
     * The Monday that starts the current week, set by prepareReqDate. Each week page's dates and
     * the slot maps from inflateHashDate are measured from it.
     */
    private Date mFirstDateOfCurrentDate;

    private ProgressDialogFragment mProgressDialog;

    private Doctor mDoctor;
    // mDoctor.serviceProvided as JSON before the change in flight, put back if the change fails.
    private String mOldServiceProvided;
    /**
     * Days from that Monday to today, with Sunday counted as Saturday.
     */
    private int mDayOffset;

    /**
     * Inner week page to restore when initData runs again after an add or edit; it is only used
     * while mIsRefreshFromResult is true.
     */
    private int mRefreshServiceOrderViewPagerIndex = 0;
    private int mRefreshServiceViewPagerIndex;
    private boolean mIsRefreshFromResult = false;

    /**
     * Indicator translations in pixels under the left and the right tab, computed in
     * initIndicator.
     */
    private int leftTranslationX;
    private int rightTranslationX;
    /**
     * True while animateIndicator runs. It makes the pager's scroll callback stop moving the
     * indicator, so the two do not fight.
     */
    private boolean isClicked;

    /**
     * Maps each slot index (0-6 morning, 10-16 afternoon) to the highest week index in which that
     * slot has a nonzero quantity. The same map is shared by all three week pages.
     */
    private HashMap<Integer, Integer> checkIndexInWeekToShowDeleteTipWeekIndex;
    /**
     * Maps a week index to a map from slot index to the timetable entry in that slot.
     */
    private HashMap<Integer, HashMap<Integer, Timetable>> dateOrderInfoMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        // Injection has to come first, because initIndicator and setClickEvent use the bound
        // views.
        ButterKnife.inject(this);
        initIndicator();
        setClickEvent();
        initData();
    }

    /**
     * Splits the screen into two halves and centres the indicator in each. With a width of 1080 px
     * and an indicator of 200 px, left is (1080 - 400) / 4 = 170 and right is 1080 - 200 - 170 =
     * 710, so the indicator is centred at 270 or 810.
     */
    private void initIndicator() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        leftTranslationX = (width - getResources().getDimensionPixelOffset(R.dimen.indicator_view_width) * 2) / (2 * 2);
        rightTranslationX = width - getResources().getDimensionPixelOffset(R.dimen.indicator_view_width) - leftTranslationX;
        tabIndicatorView.setTranslationX(leftTranslationX);
    }

    /**
     * Each zip step fills fields as a side effect and returns null, and the subscriber gets one
     * combined emission. fillView therefore runs only after all four requests succeed. Any failure
     * goes to the error action, which shows noNetView, and a click on noNetView calls initData
     * again.
     */
    private void initData() {
        // Must run before the timetable step, because inflateHashDate measures every entry from
        // mFirstDateOfCurrentDate.
        prepareReqDate();
        mProgressDialog = UiUtils.showProgressDialog(ServiceActivity.this, "加载中...");

        HmDataService.getInstance().getPriceRange("clinic")
                .zipWith(HmDataService.getInstance().getPeopleNumRange("clinic"), new Func2<PriceRangeInfoResponse, PeopleNumRangeInfoResponse, Object>() {
                    @Override
                    public Object call(PriceRangeInfoResponse priceRangeInfoResponse, PeopleNumRangeInfoResponse peopleNumRangeInfoResponse) {

                        // init order price float -> string
                        float[] orderPrices = priceRangeInfoResponse.data.price;
                        // Each price is formatted by PriceUtils and given the 元 suffix, the one
                        // character btn_finish removes again before parsing.
                        mOrderPriceArray = new String[orderPrices.length];
                        for (int i = 0; i < mOrderPriceArray.length; i++) {
                            mOrderPriceArray[i] = PriceUtils.getPriceString(orderPrices[i]) + "元";
                        }

                        // init order number int->string
                        int[] peopleNums = peopleNumRangeInfoResponse.data.quantity;
                        // Quantities become plain numbers plus 人; 5 and 10 become "5人" and "10人".
                        mOrderNumberArray = new String[peopleNums.length];
                        for (int i = 0; i < mOrderNumberArray.length; i++) {
                            mOrderNumberArray[i] = peopleNums[i] + "人";
                        }

                        return null;
                    }
                })
                .zipWith(HmDataService.getInstance().getPriceRange("consult"), new Func2<Object, PriceRangeInfoResponse, Object>() {
                    @Override
                    public Object call(Object o, PriceRangeInfoResponse priceRangeInfoResponse) {
                        // init consult price float - > string
                        float[] consultPrices = priceRangeInfoResponse.data.price;
                        mConsultPriceArray = new String[consultPrices.length];
                        for (int i = 0; i < mConsultPriceArray.length; i++) {
                            mConsultPriceArray[i] = PriceUtils.getPriceString(consultPrices[i]) + "元";
                        }
                        return null;
                    }
                })
                .zipWith(HmDataService.getInstance().getTimeTable("clinic"), new Func2<Object, TimeTableInfoResponse, Object>() {
                            @Override
                            public Object call(Object o, TimeTableInfoResponse timeTableInfoResponse) {

                                ArrayList<Timetable> timetables = timeTableInfoResponse.data.timetables;
                                // Builds both slot maps before fillView creates the week pages
                                // that read them.
                                inflateHashDate(timetables);
                                return null;
                            }
                        }
                )

                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object baseResponse) {
                        // Hides a no-network view left by an earlier failure before the pages are
                        // built.
                        noNetView.setVisibility(View.GONE);
                        fillView();
                        UiUtils.dismiss(mProgressDialog);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(ServiceActivity.this, throwable, noNetView);

                    }
                });
    }

    private void prepareReqDate() {
        // Finds the Monday that starts the current week and records how far today is from it.
        Calendar cal = Calendar.getInstance();
        // 1.move sunday back one day so it belongs to the week starting on monday
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK 1 is Sunday. Stepping back a day keeps it in the week that began six days
        // earlier rather than the week starting tomorrow.
        if (1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // With MONDAY (2) as the first day, the offset runs from 0 on Monday to 5 on Saturday. On
        // a Wednesday (4) the offset is 2 and the calendar moves back two days.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 2.get offset of current date from first day of week
        mDayOffset = day - cal.getFirstDayOfWeek();
        // 3.modify date to first day of week
        cal.add(Calendar.DATE, -mDayOffset);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        mFirstDateOfCurrentDate = cal.getTime();
    }

    /**
     * Runs only after a successful load, so the wheel arrays and slot maps exist before the
     * adapters and pages are built. Both pages are inflated again on each load, replacing the
     * earlier views and the page fields found in them.
     */
    private void fillView() {
        // order wheel adapter
        mOrderPriceAdapter = new ArrayWheelAdapter<String>(this, mOrderPriceArray);
        // All three adapters use one item layout; wheelViewFirst switches between them when a
        // setting row is tapped.
        mOrderPriceAdapter.setItemResource(R.layout.wheel_text_item);
        mOrderPriceAdapter.setItemTextResource(R.id.wheel_tv_text);
        mOrderPriceAdapter.setEmptyItemResource(R.layout.wheel_text_item);

        mOrderNumberAdapter = new ArrayWheelAdapter<String>(this, mOrderNumberArray);
        mOrderNumberAdapter.setItemResource(R.layout.wheel_text_item);
        mOrderNumberAdapter.setItemTextResource(R.id.wheel_tv_text);
        mOrderNumberAdapter.setEmptyItemResource(R.layout.wheel_text_item);

        mConsultPriceAdapter = new ArrayWheelAdapter<String>(this, mConsultPriceArray);
        mConsultPriceAdapter.setItemResource(R.layout.wheel_text_item);
        mConsultPriceAdapter.setItemTextResource(R.id.wheel_tv_text);
        mConsultPriceAdapter.setEmptyItemResource(R.layout.wheel_text_item);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        mServiceConsultPage = layoutInflater.inflate(R.layout.activity_service_consult, null);
        mServiceOrderPage = layoutInflater.inflate(R.layout.activity_service_order, null);

        initConsultPage();
        initOrderPage();

        // The outer pager always has two pages, 0 consult and 1 order. instantiateItem adds the
        // page view inflated above instead of creating a new one.
        serviceViewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return 2;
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

                View view;

                if (position == 0) {
                    container.addView(mServiceConsultPage);
                    view = mServiceConsultPage;
                } else {
                    container.addView(mServiceOrderPage);
                    view = mServiceOrderPage;
                }

                return view;
            }
        });

        serviceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Maps scroll progress linearly onto the indicator, from left at 0 to right at 1.
                // With 170 and 710, half way (0.5) gives 170 + 0.5 * 540 = 440.
                if (!isClicked) {
                    int animationOffset = leftTranslationX + (int) ((position + positionOffset) * (rightTranslationX - leftTranslationX));
                    tabIndicatorView.setTranslationX(animationOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                refreshButtonState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // After an add or edit result, the outer pager returns to the tab recorded by
        // onActivityResult, which is always 1 (the order tab).
        if (mIsRefreshFromResult) {
            serviceViewPager.setCurrentItem(mRefreshServiceViewPagerIndex);
            refreshButtonState(1);
        } else {
            int initIndex = getIntent().getIntExtra(ServiceActivityTabIndex, 0);
            serviceViewPager.setCurrentItem(initIndex);
            refreshButtonState(initIndex);
        }
        // The doctor record is requested only once the pages exist, because refreshView writes
        // into views found on them. Until it arrives mDoctor is null, and the setting clicks
        // return early.
        HmDataService.getInstance().getInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Doctor>() {
            @Override
            public void call(Doctor doctorInfo) {
                mDoctor = doctorInfo;
                refreshView();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.dealError(ServiceActivity.this, throwable, noNetView);
            }
        });
    }

    /**
     * Marks exactly one tab label as selected, 0 consult and 1 order; any other value clears both.
     */
    private void refreshButtonState(int i) {
        consultTv.setSelected(i == 0);
        orderTv.setSelected(i == 1);
    }

    /**
     * Needs mDoctor and both pages in place. The order rows are always shown as enabled, while the
     * consult row follows serviceProvided.consult.on.
     */
    private void refreshView() {
        upDateOrderStateUi();
        updateConsultStateUi();
        consultMoneyTv.setText(PriceUtils.getPriceString(mDoctor.serviceProvided.consult.price) + "元 / 次");
        orderMoneyTv.setText(PriceUtils.getPriceString(mDoctor.serviceProvided.clinic.price) + "元 / 次");
        orderNumberTv.setText(mDoctor.serviceProvided.clinic.quantity + "人");
        orderCheckedState.clear();
        orderCheckedState.add(new ArrayList<Boolean>());
        orderCheckedState.add(new ArrayList<Boolean>());
    }

    /**
     * Looks up the order page views before initViewPager, which calls refreshTime and uses
     * indicatorView, so timeTv and indicatorView must already be set.
     */
    private void initOrderPage() {

        orderCb = ((ImageView) mServiceOrderPage.findViewById(R.id.order_cb));
        setOrderMoneyLl = mServiceOrderPage.findViewById(R.id.set_order_money_ll);
        setOrderNumberLl = mServiceOrderPage.findViewById(R.id.set_order_number_ll);
        orderMoneyTv = (TextView) mServiceOrderPage.findViewById(R.id.order_money_tv);
        orderPriceTv = (TextView) mServiceOrderPage.findViewById(R.id.order_price_tv);
        orderNumberTv = (TextView) mServiceOrderPage.findViewById(R.id.order_number_tv);
        orderNumberTitleTv = (TextView) mServiceOrderPage.findViewById(R.id.order_number_title_tv);

        serviceOrderViewPager = (ViewPager) mServiceOrderPage.findViewById(R.id.service_order_view_pager);
        indicatorView = (IndicatorView) mServiceOrderPage.findViewById(R.id.indicator_view);
        beforeIv = (ImageView) mServiceOrderPage.findViewById(R.id.before_iv);
        nextIv = (ImageView) mServiceOrderPage.findViewById(R.id.next_iv);
        timeTv = (TextView) mServiceOrderPage.findViewById(R.id.time_tv);

        initViewPager();
        orderCb.setOnClickListener(this);
        setOrderMoneyLl.setOnClickListener(this);
        setOrderNumberLl.setOnClickListener(this);
        nextIv.setOnClickListener(this);
        beforeIv.setOnClickListener(this);

    }

    /**
     * Sets up three week pages. Page n starts n * 7 days after mFirstDateOfCurrentDate, so page 0
     * is the current week and page 2 the week after next.
     */
    private void initViewPager() {
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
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
                // A new schedule view is built each time a page is instantiated, from the maps of
                // inflateHashDate. For a week with no entries, dateOrderInfoMap.get passes null.
                ServiceOrderScheduleView serviceOrderScheduleView = new ServiceOrderScheduleView(ServiceActivity.this);
                serviceOrderScheduleView.setPadding(getResources().getDimensionPixelOffset(R.dimen.normal_margin), 0,
                        getResources().getDimensionPixelOffset(R.dimen.normal_margin), 0);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mFirstDateOfCurrentDate);
                calendar.add(Calendar.DATE, position * 7);
                serviceOrderScheduleView.setBeginDate(calendar.getTime());
                serviceOrderScheduleView.setPageIndex(position);
                serviceOrderScheduleView.setInitState(dateOrderInfoMap.get(position), checkIndexInWeekToShowDeleteTipWeekIndex);
                serviceOrderScheduleView.setScheduleViewClickListener(ServiceActivity.this);
                container.addView(serviceOrderScheduleView);

                return serviceOrderScheduleView;
            }
        };
        serviceOrderViewPager.setAdapter(pagerAdapter);
        // Restores the week the user was on before the add or edit screen, and otherwise starts at
        // the current week. refreshTime is called directly because the page listener is only added
        // below.
        if (mIsRefreshFromResult) {
            serviceOrderViewPager.setCurrentItem(mRefreshServiceOrderViewPagerIndex);
            refreshTime(mRefreshServiceOrderViewPagerIndex);
        } else {
            serviceOrderViewPager.setCurrentItem(0);
            refreshTime(0);
        }
        // Three dots, matching the adapter's count of 3; scroll progress moves between them
        // through indicatorView.scroll.
        indicatorView.init(3);

        serviceOrderViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.scroll(position, positionOffset);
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
     * Shows page position as a Monday to Sunday range. The start is the first Monday plus position
     * * 7 days, the end is six days later, and both are printed as month and day.
     */
    private void refreshTime(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mFirstDateOfCurrentDate);
        calendar.add(Calendar.DATE, position * 7);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String startTime = sdf.format(calendar.getTime());
        calendar.add(Calendar.DATE, 6);
        String endTime = sdf.format(calendar.getTime());
        timeTv.setText(startTime + " - " + endTime);
    }

    private void initConsultPage() {
        consultCb = ((ImageView) mServiceConsultPage.findViewById(R.id.consult_cb));
        setConsultMoneyLl = mServiceConsultPage.findViewById(R.id.set_consult_money_ll);
        consultMoneyTv = (TextView) mServiceConsultPage.findViewById(R.id.consult_money_tv);
        consultPriceTv = (TextView) mServiceConsultPage.findViewById(R.id.consult_price_tv);
        consultCb.setOnClickListener(this);
        setConsultMoneyLl.setOnClickListener(this);
    }

    /**
     * These views all report to this activity's onClick. The page views are wired in
     * initConsultPage and initOrderPage instead, because they exist only once fillView has
     * inflated them.
     */
    private void setClickEvent() {
        backIv.setOnClickListener(this);
        consultTv.setOnClickListener(this);
        orderTv.setOnClickListener(this);
        transparentView.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        choosePriceOrPeopleNumLl.setOnClickListener(this);
        noNetView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // Tapping the dimmed backdrop or Cancel closes the wheel panel without changing any
            // value.
            case R.id.transparent_view:
                choosePriceOrPeopleNumLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel:
                choosePriceOrPeopleNumLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                break;
            case R.id.btn_finish:
                choosePriceOrPeopleNumLl.setVisibility(View.GONE);
                transparentView.setVisibility(View.GONE);
                // Takes a snapshot of serviceProvided before changing it, so updateServiceProvided
                // can put it back if the request fails.
                mOldServiceProvided = new Gson().toJson(mDoctor.serviceProvided);
                // The wheel index picks from the array that matches mChooseType. Dropping the last
                // character removes the unit, so "10人" becomes 10.
                switch (mChooseType) {
                    case 0:
                        String consultPrice = mConsultPriceArray[wheelViewFirst.getCurrentItem()];
                        mDoctor.serviceProvided.consult.price = Float.parseFloat(consultPrice.substring(0, consultPrice.length() - 1));
                        break;
                    case 1:
                        String orderPrice = mOrderPriceArray[wheelViewFirst.getCurrentItem()];
                        mDoctor.serviceProvided.clinic.price = Float.parseFloat(orderPrice.substring(0, orderPrice.length() - 1));
                        break;
                    case 2:
                        String orderNumber = mOrderNumberArray[wheelViewFirst.getCurrentItem()];
                        mDoctor.serviceProvided.clinic.quantity = Integer.parseInt(orderNumber.substring(0, orderNumber.length() - 1));
                        break;
                }
                updateServiceProvided();
                break;
            case R.id.no_net_view:
                // Retries the whole load after a failure.
                initData();
                break;
            case R.id.before_iv:
                // Keeps the week pager within pages 0 to 2.
                if (serviceOrderViewPager.getCurrentItem() > 0) {
                    serviceOrderViewPager.setCurrentItem(serviceOrderViewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.next_iv:
                if (serviceOrderViewPager.getCurrentItem() < 2) {
                    serviceOrderViewPager.setCurrentItem(serviceOrderViewPager.getCurrentItem() + 1);
                }
                break;
            case R.id.consult_tv:
                // Acts only when the tab actually changes, so the indicator always animates from
                // the opposite end.
                if (serviceViewPager.getCurrentItem() != 0) {
                    serviceViewPager.setCurrentItem(0);
                    animateIndicator(false);
                }
                break;
            case R.id.order_tv:
                if (serviceViewPager.getCurrentItem() != 1) {
                    serviceViewPager.setCurrentItem(1);
                    animateIndicator(true);
                }
                break;
            case R.id.consult_cb:
                // Ignored until the doctor record has loaded, since the toggle edits mDoctor.
                if (mDoctor == null) break;
                changeConsultState();
                // 图文咨询设置点击统计
                StatService.onEvent(this, "setting_picTxtSet", "pass", 1);
                break;
            case R.id.set_consult_money_ll:
                if (mDoctor == null) break;
                mChooseType = 0;
                wheelViewFirst.setViewAdapter(mConsultPriceAdapter);
                // Preselects the wheel row whose text equals the current consult price formatted
                // the same way. If no row matches, row 0 stays selected; if several match, the
                // last one wins.
                wheelViewFirst.setCurrentItem(0);
                for (int i = 0; i < mConsultPriceArray.length; i++) {
                    if ((PriceUtils.getPriceString(mDoctor.serviceProvided.consult.price) + "元").equals(mConsultPriceArray[i])) {
                        wheelViewFirst.setCurrentItem(i);
                    }
                }
                showWheelLl();
                transparentView.setVisibility(View.VISIBLE);
                // 图文咨询设置点击统计
                StatService.onEvent(this, "setting_picTxtPrice", "pass", 1);
                break;
            case R.id.set_order_money_ll:
                if (mDoctor == null) break;
                mChooseType = 1;
                wheelViewFirst.setViewAdapter(mOrderPriceAdapter);
                wheelViewFirst.setCurrentItem(0);
                for (int i = 0; i < mOrderPriceArray.length; i++) {
                    if ((PriceUtils.getPriceString(mDoctor.serviceProvided.clinic.price) + "元").equals(mOrderPriceArray[i])) {
                        wheelViewFirst.setCurrentItem(i);
                    }
                }
                showWheelLl();
                transparentView.setVisibility(View.VISIBLE);
                // 在线预约设置点击统计
                StatService.onEvent(this, "setting_appointPrice", "pass", 1);
                break;
            case R.id.set_order_number_ll:
                if (mDoctor == null) break;
                mChooseType = 2;
                wheelViewFirst.setViewAdapter(mOrderNumberAdapter);
                wheelViewFirst.setCurrentItem(0);
                for (int i = 0; i < mOrderNumberArray.length; i++) {
                    // Compares the current quantity plus 人 with each row, so a quantity of 10
                    // matches "10人".
                    if ((mDoctor.serviceProvided.clinic.quantity + "人").equals(mOrderNumberArray[i])) {
                        wheelViewFirst.setCurrentItem(i);
                    }
                }
                showWheelLl();
                transparentView.setVisibility(View.VISIBLE);
                // 在线预约设置点击统计
                StatService.onEvent(this, "setting_appointCount", "pass", 1);
                break;
            default:
                break;
        }
    }

    /**
     * The panel is made visible before UiUtils animates it.
     */
    private void showWheelLl() {
        choosePriceOrPeopleNumLl.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(choosePriceOrPeopleNumLl);
    }

    /**
     * Always draws the order rows as checked and clickable, whatever the doctor data says.
     */
    private void upDateOrderStateUi() {
        orderCb.setImageResource(R.drawable.ic_element_checkbox_pressed);
        setOrderNumberLl.setClickable(true);
        setOrderMoneyLl.setClickable(true);
        orderNumberTitleTv.setTextColor(getResources().getColor(R.color.font_color_deep));
        orderPriceTv.setTextColor(getResources().getColor(R.color.font_color_deep));
        orderNumberTv.setTextColor(getResources().getColor(R.color.font_color_deep));
        orderMoneyTv.setTextColor(getResources().getColor(R.color.font_color_deep));
    }

    /**
     * Takes the snapshot, flips the flag and sends the change; the views change only when the
     * server replies.
     */
    private void changeConsultState() {
        mOldServiceProvided = new Gson().toJson(mDoctor.serviceProvided);
        mDoctor.serviceProvided.consult.on = !mDoctor.serviceProvided.consult.on;
        updateServiceProvided();
    }

    private void updateConsultStateUi() {
        if (!mDoctor.serviceProvided.consult.on) {
            consultCb.setImageResource(R.drawable.ic_element_checkbox_normal);
            setConsultMoneyLl.setClickable(false);
            consultMoneyTv.setTextColor(getResources().getColor(R.color.font_color_light));
            consultPriceTv.setTextColor(getResources().getColor(R.color.font_color_light));
        } else {
            consultCb.setImageResource(R.drawable.ic_element_checkbox_pressed);
            setConsultMoneyLl.setClickable(true);
            consultMoneyTv.setTextColor(getResources().getColor(R.color.font_color_deep));
            consultPriceTv.setTextColor(getResources().getColor(R.color.font_color_deep));
        }
    }

    /**
     * Sends mDoctor.serviceProvided as the caller has already changed it. On success the server's
     * doctor replaces mDoctor and refreshView redraws. On failure the JSON snapshot in
     * mOldServiceProvided is parsed back into mDoctor. Views are redrawn only from a reply, so
     * restoring the model alone keeps it matching what is on screen.
     */
    private void updateServiceProvided() {

        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        HmDataService.getInstance().changeServiceProvided(mDoctor.serviceProvided).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DoctorInfoResponse>() {
                    @Override
                    public void call(DoctorInfoResponse baseResponse) {
                        UiUtils.dismiss(mProgressDialog);
                        mDoctor = baseResponse.data.doctor;
                        refreshView();
                        Toast.makeText(ServiceActivity.this, baseResponse.message, Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        mDoctor.serviceProvided = new Gson().fromJson(mOldServiceProvided, DoctorInfoResponse.ServiceProvided.class);
                        UiUtils.dealError(ServiceActivity.this, throwable);
                    }
                });
    }

    /**
     * A stopped slot shows a dialog that can dial the hotline from the doctor record. Otherwise an
     * opened slot goes to the edit screen with its timetable, and a closed slot goes to the add
     * screen.
     */
    @Override
    public void onScheduleButtonClicked(ScheduleNormalView scheduleNormalView) {
        if (scheduleNormalView.isStopped) {
            if (mDoctor == null) return;
            // 挂号设置点击停诊统计
            StatService.onEvent(this, "setting_clickStopDay", "pass", 1);
            new AlertDialog.Builder(this)
                    .setTitle("注意")
                    .setMessage(getResources().getString(R.string.service_stop_message))
                    .setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDoctor.contactUs.hotline));
                            startActivity(phoneIntent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            Intent intent;
            if (scheduleNormalView.opened) {
                intent = new Intent(this, EditScheduleActivity.class);
                intent.putExtra(EditScheduleActivity.EXTRA_TIMETABLE, scheduleNormalView.timetable);
                intent.putExtra(EditScheduleActivity.EXTRA_IS_SHOW_TIP_WHEN_DELETE_REPEAT, scheduleNormalView.isShowTipWhenDeleteRepeat);
            } else {
                intent = new Intent(this, AddScheduleActivity.class);
            }
            intent.putExtra(AddScheduleActivity.EXTRA_DATE, scheduleNormalView.date);
            intent.putExtra(AddScheduleActivity.EXTRA_SHOW_DATE, scheduleNormalView.showDate);
            // Slot indices 10 and up are afternoon, as built in inflateHashDate, and the weekday
            // counts from 1. Index 12 gives the afternoon hours and weekday "3".
            intent.putExtra(AddScheduleActivity.EXTRA_INTERVAL, scheduleNormalView.getIndex() > 9 ? "14:00,18:00" : "08:00,12:00");
            intent.putExtra(AddScheduleActivity.EXTRA_WEEKDAY, scheduleNormalView.getIndex() % 10 + 1 + "");
            // A RESULT_OK reply arrives in onActivityResult, which reloads the data.
            startActivityForResult(intent, EDIT_ADD_REQUEST);
        }
    }

    /**
     * Slides the indicator between the two end positions over 300 ms. isClicked stays true until
     * the animation ends, so scroll callbacks from the pager do not move the indicator meanwhile.
     */
    private void animateIndicator(boolean toRight) {
        isClicked = true;
        ValueAnimator animator = ValueAnimator.ofInt(toRight ? leftTranslationX : rightTranslationX, toRight ? rightTranslationX : leftTranslationX);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animationOffset = (Integer) animation.getAnimatedValue();
                tabIndicatorView.setTranslationX(animationOffset);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isClicked = false;
            }
        });
        animator.start();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the wheel panel if it is open, and leaves the screen only when the
        // panel is already closed.
        if (choosePriceOrPeopleNumLl.getVisibility() == View.VISIBLE) {
            choosePriceOrPeopleNumLl.setVisibility(View.GONE);
            transparentView.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    /**
     * Sorts timetable entries into weeks and half-day slots counted from the first Monday. It
     * rebuilds both maps from scratch on each load.
     */
    private void inflateHashDate(ArrayList<Timetable> timetables) {
        checkIndexInWeekToShowDeleteTipWeekIndex = new HashMap<>();
        dateOrderInfoMap = new HashMap<>();

        for (int i = 0; i < timetables.size(); i++) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The Monday is formatted and parsed back so that both dates are at midnight and
                // until is a whole number of days. An entry nine days after the Monday gives
                // weekIndex 9 / 7 = 1 and checkIndexInWeek 9 % 7 = 2, the Wednesday of the next
                // week. The week length, 604,800,000 ms, fits in an int.
                Date date = dateFormat.parse(timetables.get(i).date);
                // 1.计算日期所在哪一个七日内
                long until = date.getTime() - dateFormat.parse(dateFormat.format(mFirstDateOfCurrentDate)).getTime();
                // 记录日期所在第几周 0-（2）
                int weekIndex = (until < 0 ? -1 : 0) + (int) (until / (1000 *60 * 60 * 24 * 7));
                // 在该七日内具体的哪一天，加10标识下午 0-9上午 10-19 下午
                int checkIndexInWeek = (until < 0 ? -1 : 0)+ (int)( until % (1000 *60 * 60 * 24 * 7))/(1000 *60 * 60 * 24 );

                // Raises a negative day index, from an entry before the Monday, by a week.
                if(checkIndexInWeek<0){
                    checkIndexInWeek += 7;
                }
                // Any interval not starting with "08" counts as afternoon and gets 10 added, so
                // morning slots are 0-6 and afternoon slots 10-16.
                if(!timetables.get(i).interval.startsWith("08")){
                    // 下午
                    checkIndexInWeek += 10;
                }
                // Creates the week's slot map on first use, so the put below always has a map to
                // write into.
                if(!dateOrderInfoMap.containsKey(weekIndex)){
                    HashMap<Integer,Timetable> timeToTable = new HashMap<>();
                    dateOrderInfoMap.put(weekIndex,timeToTable);
                }
                // For a slot with a nonzero quantity, keeps the latest week that slot appears in;
                // entries in weeks 0 and 2 for the same slot leave 2.
                if(timetables.get(i).quantity != 0){
                    // 要显示删除提示的都是已经开了的排版
                    Integer tipWeekIndex = checkIndexInWeekToShowDeleteTipWeekIndex.get(checkIndexInWeek);
                    if(tipWeekIndex == null || tipWeekIndex < weekIndex)
                        checkIndexInWeekToShowDeleteTipWeekIndex.put(checkIndexInWeek,weekIndex);
                }
                // A later entry for the same week and slot replaces an earlier one.
                dateOrderInfoMap.get(weekIndex).put(checkIndexInWeek,timetables.get(i));
            } catch (ParseException e) {
                // A date that does not parse skips only that entry.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDIT_ADD_REQUEST:
                // Remembers the visible week page, points the reload at the order tab and passes
                // RESULT_OK on to this screen's caller. initData then rebuilds both pages, and
                // fillView and initViewPager read these fields. mIsRefreshFromResult is never
                // cleared, so later reloads restore these pages too.
                if (resultCode == RESULT_OK) {
                    mRefreshServiceOrderViewPagerIndex = serviceOrderViewPager.getCurrentItem();
                    mIsRefreshFromResult = true;
                    mRefreshServiceViewPagerIndex = 1;
                    setResult(RESULT_OK);
                    initData();
                }
                break;
            default:
                break;
        }
    }
}
