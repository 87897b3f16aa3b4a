/*
 * Hosts a three-page ViewPager of service settings with a sliding underline under three tab
 * labels. It also shows a set of bottom wheel-picker panels and a modify/delete panel, which
 * callers open through the interface methods this fragment implements. Once the view exists, it
 * sizes the indicator and wires clicks, then waits for eight server responses zipped into one
 * signal; only when all succeed does fillView install the pager. Each show method stores a
 * one-shot callback, fills the wheels and reveals its panel over a transparent mask. The matching
 * finish button closes the panels and passes the chosen indices to that callback. The isClicked
 * flag decides whether the tab-click animator or the pager's scroll listener moves the indicator.
 */
package com.valreria.doctor.serviceSetting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.LocationsResponse;
import com.valreria.doctor.data.response.PeopleNumRangeInfoResponse;
import com.valreria.doctor.data.response.PriceRangeInfoResponse;
import com.valreria.doctor.data.response.TimeTableInfoResponse;
import com.valreria.doctor.main.BaseFragment;
import com.valreria.doctor.serviceSetting.ServiceInterface.ActivityBack;
import com.valreria.doctor.serviceSetting.ServiceInterface.ActivityResultInterfaceOfAct;
import com.valreria.doctor.serviceSetting.ServiceInterface.ActivityResultInterfaceOfView;
import com.valreria.doctor.serviceSetting.ServiceInterface.BigWheelInterfaceOfView;
import com.valreria.doctor.serviceSetting.ServiceInterface.ModifyDeleteDialogInterfaceOfAct;
import com.valreria.doctor.serviceSetting.ServiceInterface.ModifyDeleteInterfaceOfView;
import com.valreria.doctor.serviceSetting.ServiceInterface.PhonePriceWheelInterfaceOfView;
import com.valreria.doctor.serviceSetting.ServiceInterface.PhoneTimeWheelInterfaceOfView;
import com.valreria.doctor.serviceSetting.ServiceInterface.WheelInterfaceOfAct;
import com.valreria.doctor.serviceSetting.ServiceInterface.WheelInterfaceOfView;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.valreria.doctor.widget.wheelChooser.ArrayWheelAdapter;
import com.valreria.doctor.widget.wheelChooser.WheelView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;

public class ServiceSettingFragment extends BaseFragment implements View.OnClickListener, WheelInterfaceOfAct, ActivityResultInterfaceOfAct,
        ActivityBack, ModifyDeleteDialogInterfaceOfAct {

    /**
     * Key of an int extra on the hosting activity's intent. Its value picks the starting page (0,
     * 1 or 2), and 0 is used when the extra is absent.
     */
    public final static String ServiceActivityTabIndex = "service_activity_tab_index";
    @InjectView(R.id.tyep_consult_tv)
    TextView mTypeConsultTv;
    @InjectView(R.id.client_reg_tv)
    TextView mClientRegTv;
    @InjectView(R.id.phone_consult_tv)
    TextView mPhoneConsultTv;
    @InjectView(R.id.service_view_pager)
    ViewPager mServiceViewPager;
    @InjectView(R.id.transparent_view)
    View transparentView;
    @InjectView(R.id.btn_cancel)
    Button btnCancel;
    @InjectView(R.id.btn_finish)
    Button btnFinish;
    @InjectView(R.id.wheel_view_first)
    WheelView wheelViewFirst;
    @InjectView(R.id.choose_price_people_num_ll)
    LinearLayout choosePriceNumLl;
    @InjectView(R.id.tab_indicator_view)
    View mTabIndicatorView;
    @InjectView(R.id.no_net_view)
    LinearLayout noNetView;
    @InjectView(R.id.btn_order_finish)
    Button btnOrderFinish;
    @InjectView(R.id.wheel_view_type)
    WheelView wheelViewType;
    @InjectView(R.id.wheel_view_num)
    WheelView wheelViewClinicNum;
    @InjectView(R.id.wheel_view_location)
    WheelView wheelViewLocation;
    @InjectView(R.id.choose_type_num_location_ll)
    LinearLayout chooseTypeNumLocationLl;
    @InjectView(R.id.delete_tv)
    TextView deleteTv;
    @InjectView(R.id.modify_tv)
    TextView modifyTv;
    @InjectView(R.id.cancel_tv)
    TextView cancelTv;
    @InjectView(R.id.modify_lL)
    LinearLayout modifyLL;
    @InjectView(R.id.btn_phone_price_finish)
    Button btnPhoneFinish;
    @InjectView(R.id.wheel_view_5m)
    WheelView wheelView5m;
    @InjectView(R.id.wheel_view_10m)
    WheelView wheelView10m;
    @InjectView(R.id.wheel_view_15m)
    WheelView wheelView15m;
    @InjectView(R.id.wheel_view_20m)
    WheelView wheelView20m;
    @InjectView(R.id.choose_price_ll)
    LinearLayout mChoosePhonePriceLl;
    @InjectView(R.id.btn_phone_time_finish)
    Button btnPhoneScheduleFinish;
    @InjectView(R.id.wheel_view_start_time)
    WheelView wheelViewStartTime;
    @InjectView(R.id.wheel_view_people_num)
    WheelView wheelViewPhoneNum;
    @InjectView(R.id.wheel_view_end_time)
    WheelView wheelViewEndTime;
    @InjectView(R.id.choose_phone_time_ll)
    LinearLayout mChoosePhoneTimeLl;
    /**
     * onActivityResult compares the request code against this value. Results arriving under any
     * other request code are not passed on to mActivityResultDealer.
     */
    public final static int EDIT_ADD_REQUEST = 1;

    /**
     * There is one pending callback per picker panel. Each is set by its show method, used at most
     * once by the matching finish button, and then cleared there.
     */
    private WheelInterfaceOfView mWheelFinishCallBack;
    private BigWheelInterfaceOfView mBigWheelFinishCallBack;
    private ActivityResultInterfaceOfView mActivityResultDealer;
    private ProgressDialogFragment mProgressDialog;
    /**
     * Holds the load started by initData so that onDestroyView can unsubscribe it. A retry through
     * noNetView overwrites it with the new load.
     */
    private Subscription mSubscription;
    /**
     * True while a tab-click animation runs. During that time onPageScrolled leaves the indicator
     * alone, so the animator and the pager's scrolling never both set its translation.
     */
    private boolean isClicked;
    /**
     * 指示器移动距离
     */
    private int mLeftTranslationX;
    private int mRightTranslationX;
    private int mMiddleTranslationX;
    private ModifyDeleteInterfaceOfView mModifyDeleteInterfaceOfView;
    private PhonePriceWheelInterfaceOfView mPhonePriceWheelFinishCallBack;
    private PhoneTimeWheelInterfaceOfView mPhoneTimeWheelFinishCallBack;

    public static ServiceSettingFragment newInstance() {
        return new ServiceSettingFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_setting, null);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * The order matters. initIndicator computes the stop positions that the scroll listener in
     * fillView reads, and clicks are wired before the data request starts. fillView runs only from
     * initData's success handler, so the pager stays without an adapter until then.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initIndicator();
        setClickEvent();
        initData();
    }

    @Override
    public void onRealResume() {
        super.onRealResume();
    }

    @Override
    public int getPageNumber() {
        return 2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every injected view field to null; after this, any code that touches the views
        // needs a new onCreateView first, so a load still in flight is dropped.
        ButterKnife.reset(this);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * 初始化下划线指示器
     */
    private void initIndicator() {
        // Takes the full display width, which assumes the tab row spans the screen.
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        // The bar is a third of the screen wide and 2dp tall, placed 42dp below the top of its
        // FrameLayout. For example, a width of 1080 px at density 3 gives a 360 x 6 px bar with a
        // 126 px top margin.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(width / 3, (int) (2 * metric.density));
        fl.setMargins(0, (int) (42 * metric.density), 0, 0);
        mTabIndicatorView.setLayoutParams(fl);
        // These are the stops for tabs 0, 1 and 2. With a width of 1080 they are 0, 360 and 720.
        mLeftTranslationX = 0;
        mRightTranslationX = width * 2 / 3;
        mMiddleTranslationX = width / 3;
        mTabIndicatorView.setTranslationX(mLeftTranslationX);  ///设置初始位置

    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // Also runs when the user taps noNetView to retry. The progress dialog shown here is
        // dismissed on both the success and the error path.
        mProgressDialog = UiUtils.showProgressDialog(getActivity(), "加载中...");
        // zipWith emits once every source has produced a value. Each combiner discards its
        // responses and returns null, so the subscriber only learns that all eight requests
        // succeeded. If any request fails, the error handler runs instead and fillView is never
        // called.
        mSubscription = HmDataService.getInstance().getPriceRange("clinic")
                .zipWith(HmDataService.getInstance().getPeopleNumRange("clinic"), new Func2<PriceRangeInfoResponse, PeopleNumRangeInfoResponse, Object>() {
                    @Override
                    public Object call(PriceRangeInfoResponse priceRangeInfoResponse, PeopleNumRangeInfoResponse peopleNumRangeInfoResponse) {
                        return null;
                    }
                })
                .zipWith(HmDataService.getInstance().getPeopleNumRange("phonecall"), new Func2<Object, PeopleNumRangeInfoResponse, Object>() {
                    @Override
                    public Object call(Object o, PeopleNumRangeInfoResponse peopleNumRangeInfoResponse) {
                        return null;
                    }
                })
                .zipWith(HmDataService.getInstance().getPriceRange("consult"), new Func2<Object, PriceRangeInfoResponse, Object>() {
                    @Override
                    public Object call(Object o, PriceRangeInfoResponse priceRangeInfoResponse) {
                        return null;
                    }
                })
                .zipWith(HmDataService.getInstance().getPriceRange("phonecall"), new Func2<Object, PriceRangeInfoResponse, Object>() {
                    @Override
                    public Object call(Object o, PriceRangeInfoResponse priceRangeInfoResponse) {
                        return null;
                    }
                })
                .zipWith(HmDataService.getInstance().getTimeTable("clinic"), new Func2<Object, TimeTableInfoResponse, Object>() {
                    @Override
                    public Object call(Object o, TimeTableInfoResponse timeTableInfoResponse) {
                        return null;
                    }
                })
                .zipWith(HmDataService.getInstance().getTimeTable("phonecall"), new Func2<Object, TimeTableInfoResponse, Object>() {
                    @Override
                    public Object call(Object o, TimeTableInfoResponse timeTableInfoResponse) {
                        return null;
                    }
                })
                .zipWith(HmDataService.getInstance().getLocations(), new Func2<Object, LocationsResponse, Object>() {
                    @Override
                    public Object call(Object o, LocationsResponse locationsResponse) {
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object baseResponse) {
                        // Hides the no-network view left by an earlier failure, then builds the
                        // pager.
                        noNetView.setVisibility(View.GONE);
                        fillView();
                        UiUtils.dismiss(mProgressDialog);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        // Passes noNetView to the shared error handler, and tapping that view
                        // calls initData again.
                        UiUtils.dealError(getActivity(), throwable, noNetView);
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * 设置页面内容
     */
    private void fillView() {
        // There is a fixed count of three pages, and each page view is also its own key object,
        // which is why isViewFromObject compares with ==.
        mServiceViewPager.setAdapter(new PagerAdapter() {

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
                // A new page is built each time the pager asks for one and is removed again in
                // destroyItem. Each page is given this fragment, whose show methods and
                // setActivityResultDealer are the entry points for opening panels and getting
                // results. Any position other than 0 or 1 yields the phone consultation page.
                LinearLayout ll = null;
                if (position == 0) {
                    ll = new TypeConsultSettingPage(ServiceSettingFragment.this);
                    container.addView(ll);
                } else if (position == 1) {
                    ll = new ClientRegisterSettingPage(ServiceSettingFragment.this);
                    container.addView(ll);
                } else {
                    ll = new PhoneConsultSettingPage(ServiceSettingFragment.this);
                    container.addView(ll);
                }
                return ll;

            }
        });

        mServiceViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!isClicked) {
                    // Maps pager progress from 0 to 2 linearly onto the left-to-right range. With
                    // a width of 1080, position 1 at offset 0 gives 1/2*720 = 360, and position 1
                    // at offset 0.5 gives 1.5/2*720 = 540.
                    int animationOffset = mLeftTranslationX + (int) ((position + positionOffset) /2 * (mRightTranslationX - mLeftTranslationX));
                    mTabIndicatorView.setTranslationX(animationOffset);
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab labels' selected state in step with swipes as well as with tab
                // taps.
                refreshButtonState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initServicePageIndex();
    }

    /**
     * 按启动参数选中初始页
     */
    private void initServicePageIndex() {
        // Reads the start page from the activity's intent and defaults to the first page.
        int initIndex = getActivity().getIntent().getIntExtra(ServiceActivityTabIndex, 0);
        mServiceViewPager.setCurrentItem(initIndex);
        // Called directly because onPageSelected fires only when the page changes. A start index
        // equal to the current page would otherwise leave every label unselected.
        refreshButtonState(initIndex);
    }

    /**
     * 更新按钮状态
     *
     * @param selectedIndex
     */
    private void refreshButtonState(int selectedIndex) {
        // For indices 0 to 2 exactly one label is selected, and any other index clears all three.
        mTypeConsultTv.setSelected(selectedIndex == 0);
        mClientRegTv.setSelected(selectedIndex == 1);
        mPhoneConsultTv.setSelected(selectedIndex == 2);

    }

    /**
     * Every listed view is routed to onClick, which tells them apart by view id.
     */
    private void setClickEvent() {
        mTypeConsultTv.setOnClickListener(this);
        mClientRegTv.setOnClickListener(this);
        mPhoneConsultTv.setOnClickListener(this);
        transparentView.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        choosePriceNumLl.setOnClickListener(this);
        noNetView.setOnClickListener(this);
        btnOrderFinish.setOnClickListener(this);
        btnPhoneFinish.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        modifyTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        btnPhoneScheduleFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tyep_consult_tv:
                // A tap on the tab that is already current does nothing. Otherwise the pager
                // switches and the indicator is animated on its own, with isClicked muting the
                // scroll listener.
                if (mServiceViewPager.getCurrentItem() != 0) {
                    mServiceViewPager.setCurrentItem(0);
                    animateIndicator(0);
                }
                break;
            case R.id.client_reg_tv:
                if (mServiceViewPager.getCurrentItem() != 1) {
                    mServiceViewPager.setCurrentItem(1);
                    animateIndicator(1);
                }
                break;
            case R.id.phone_consult_tv:
                if (mServiceViewPager.getCurrentItem() != 2) {
                    mServiceViewPager.setCurrentItem(2);
                    animateIndicator(2);
                }
                break;
            // Closing without finishing leaves the stored callback in place. It is only replaced
            // by the next call to showWheel.
            case R.id.btn_cancel:
                closeWheelView();
                break;
            case R.id.btn_finish:
                closeWheelView();
                // The panels close first, then the chosen index is reported. The callback is
                // cleared so that a second tap cannot report again.
                if (mWheelFinishCallBack != null) {
                    mWheelFinishCallBack.onWheelFinish(wheelViewFirst.getCurrentItem());
                    mWheelFinishCallBack = null;
                }
                break;
            case R.id.no_net_view:
                initData();
                break;
            case R.id.transparent_view:
                closeWheelView();
                break;
            case R.id.btn_order_finish:
                closeWheelView();
                if (mBigWheelFinishCallBack != null) {
                    // Reports the indices in the order type, clinic number, location, which
                    // matches the wheels filled by showBigWheel.
                    mBigWheelFinishCallBack.onWheelFinish(wheelViewType.getCurrentItem(), wheelViewClinicNum.getCurrentItem(), wheelViewLocation.getCurrentItem());
                    mBigWheelFinishCallBack = null;
                }
                break;
            case R.id.btn_phone_price_finish:
                closeWheelView();
                if (mPhonePriceWheelFinishCallBack != null) {
                    mPhonePriceWheelFinishCallBack.onWheelFinish(wheelView5m.getCurrentItem(), wheelView10m.getCurrentItem(), wheelView15m.getCurrentItem(), wheelView20m.getCurrentItem());
                    mPhonePriceWheelFinishCallBack = null;
                }
                break;
            case R.id.btn_phone_time_finish:
                closeWheelView();
                if (mPhoneTimeWheelFinishCallBack != null) {
                    mPhoneTimeWheelFinishCallBack.onWheelFinish(wheelViewStartTime.getCurrentItem(), wheelViewEndTime.getCurrentItem(), wheelViewPhoneNum.getCurrentItem());
                    mPhoneTimeWheelFinishCallBack = null;
                }
                break;
            case R.id.delete_tv:
                // Hides the panel and the mask before notifying, so the delete handler runs with
                // no overlay showing.
                modifyLL.setVisibility(View.INVISIBLE);
                transparentView.setVisibility(View.INVISIBLE);
                if (mModifyDeleteInterfaceOfView != null) {
                    mModifyDeleteInterfaceOfView.onDeleteClicked();
                }

                break;
            case R.id.modify_tv:
                // Notifies first and then hides only the panel. transparentView keeps its current
                // visibility here.
                if (mModifyDeleteInterfaceOfView != null) {
                    mModifyDeleteInterfaceOfView.onModifyClicked();
                }
                modifyLL.setVisibility(View.INVISIBLE);
                break;
            case R.id.cancel_tv:
                modifyLL.setVisibility(View.INVISIBLE);
                transparentView.setVisibility(View.INVISIBLE);
                break;

        }
    }

    /**
     * Each show method makes its panel visible, runs UiUtils.animateWheelView on it and shows the
     * mask. Taps on the mask then reach onClick and close every panel.
     */
    public void showWheelLl() {

        choosePriceNumLl.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(choosePriceNumLl);
        transparentView.setVisibility(View.VISIBLE);
    }
    public void showBigWheelLl() {

        chooseTypeNumLocationLl.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(chooseTypeNumLocationLl);
        transparentView.setVisibility(View.VISIBLE);
    }

    private void showPhonePriceWheelLl() {
        mChoosePhonePriceLl.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(mChoosePhonePriceLl);
        transparentView.setVisibility(View.VISIBLE);
    }

    private void showPhoneTimeWheelLl() {
        mChoosePhoneTimeLl.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(mChoosePhoneTimeLl);
        transparentView.setVisibility(View.VISIBLE);
    }

    /**
     * 移动指示器到指定位置
     *
     * @param scrollToIndex
     */

    private void animateIndicator(final int scrollToIndex) {
        isClicked = true;
        // 获取动画目标位置
        float fromX = mTabIndicatorView.getTranslationX();
        // Index 0 goes to the left stop, 1 to the middle stop, and anything above 1 to the right
        // stop.
        float toX = scrollToIndex > 0 ?
                scrollToIndex > 1 ? mRightTranslationX : mMiddleTranslationX :
                mLeftTranslationX;
        ValueAnimator animator = ValueAnimator.ofFloat(fromX, toX);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animationOffset = (float) animation.getAnimatedValue();
                mTabIndicatorView.setTranslationX(animationOffset);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is cleared only when the 300 ms run ends, so swipe callbacks during the
                // run leave the indicator alone.
                isClicked = false;
            }
        });
        animator.start();
    }

    /**
     * Stores the callback, loads the adapter and start index into the single wheel, and shows its
     * panel. btn_finish later reports whichever index is current.
     */
    @Override
    public void showWheel(ArrayWheelAdapter<String> wheelAdapter, int wheelIndex, WheelInterfaceOfView wheelInterfaceOfView) {
        mWheelFinishCallBack = wheelInterfaceOfView;
        wheelViewFirst.setViewAdapter(wheelAdapter);
        wheelViewFirst.setCurrentItem(wheelIndex);
        showWheelLl();
    }

    /**
     * Fills three wheels with adapters and start indices. The address wheel is first set to 0 and
     * then to the requested index. btn_order_finish reports the results in the order type, number,
     * location.
     */
    @Override
    public void showBigWheel(ArrayWheelAdapter<String> priceWheelAdapter, int priceWheelIndex, ArrayWheelAdapter<String> numWheelAdapter, int numWheelIndex, ArrayWheelAdapter<String> addressWheelAdapter, int addressWheelIndex,BigWheelInterfaceOfView wheelInterfaceOfView) {
        mBigWheelFinishCallBack = wheelInterfaceOfView;
        wheelViewType.setViewAdapter(priceWheelAdapter);
        wheelViewType.setCurrentItem(priceWheelIndex);
        wheelViewClinicNum.setViewAdapter(numWheelAdapter);
        wheelViewClinicNum.setCurrentItem(numWheelIndex);
        wheelViewLocation.setViewAdapter(addressWheelAdapter);
        wheelViewLocation.setCurrentItem(0);
        wheelViewLocation.setCurrentItem(addressWheelIndex);

        showBigWheelLl();
    }

    /**
     * Fills the four price wheels from 5m to 20m. btn_phone_price_finish reports their indices in
     * that same order.
     */
    @Override
    public void showPhonePriceWheel(ArrayWheelAdapter<String> fivMWheelAdapter, int fivMWheelIndex, ArrayWheelAdapter<String> tenMWheelAdapter, int tenMWheelIndex, ArrayWheelAdapter<String> fifMWheelAdapter, int fifMWheelIndex, ArrayWheelAdapter<String> twoMWheelAdapter, int twoMWheelIndex, PhonePriceWheelInterfaceOfView wheelInterfaceOfView) {
        mPhonePriceWheelFinishCallBack = wheelInterfaceOfView;
        wheelView5m.setViewAdapter(fivMWheelAdapter);
        wheelView5m.setCurrentItem(fivMWheelIndex);
        wheelView10m.setViewAdapter(tenMWheelAdapter);
        wheelView10m.setCurrentItem(tenMWheelIndex);
        wheelView15m.setViewAdapter(fifMWheelAdapter);
        wheelView15m.setCurrentItem(fifMWheelIndex);
        wheelView20m.setViewAdapter(twoMWheelAdapter);
        wheelView20m.setCurrentItem(twoMWheelIndex);
        showPhonePriceWheelLl();
    }

    /**
     * Each wheel is set to 0 and then to the requested index. btn_phone_time_finish reports the
     * start, end and people-number indices in that order.
     */
    @Override
    public void showPhoneTimeWheel(ArrayWheelAdapter<String> startWheelAdapter, int startWheelIndex, ArrayWheelAdapter<String> endWheelAdapter, int endWheelIndex, ArrayWheelAdapter<String> numWheelAdapter, int numWheelIndex, PhoneTimeWheelInterfaceOfView wheelInterfaceOfView) {
        mPhoneTimeWheelFinishCallBack = wheelInterfaceOfView;
        wheelViewStartTime.setViewAdapter(startWheelAdapter);
        wheelViewStartTime.setCurrentItem(0);
        wheelViewStartTime.setCurrentItem(startWheelIndex);
        wheelViewEndTime.setViewAdapter(endWheelAdapter);
        wheelViewEndTime.setCurrentItem(0);
        wheelViewEndTime.setCurrentItem(endWheelIndex);
        wheelViewPhoneNum.setViewAdapter(numWheelAdapter);
        wheelViewPhoneNum.setCurrentItem(0);
        wheelViewPhoneNum.setCurrentItem(numWheelIndex);

        showPhoneTimeWheelLl();
    }


    /**
     * Only one dealer is kept, and the most recent caller replaces any earlier one.
     */
    @Override
    public void setActivityResultDealer(ActivityResultInterfaceOfView activityResultDealer) {
        mActivityResultDealer = activityResultDealer;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen started for EDIT_ADD_REQUEST that saved its change hands over to the stored page.
        if (requestCode == EDIT_ADD_REQUEST && resultCode == Activity.RESULT_OK && mActivityResultDealer != null) {
            mActivityResultDealer.onActivityResult();
        }
    }

    @Override
    public boolean onActivityBack() {
        // Claims the back press by returning true only while the mask is visible, meaning some
        // panel is open. The null check covers calls made after reset has cleared the views.
        if (isShowing() && transparentView != null && transparentView.getVisibility() == View.VISIBLE) {
            closeWheelView();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hides every panel and the mask whichever one is open, so the cancel, finish, mask and back
     * paths each work for all panels.
     */
    private void closeWheelView() {
        chooseTypeNumLocationLl.setVisibility(View.GONE);
        choosePriceNumLl.setVisibility(View.GONE);
        transparentView.setVisibility(View.GONE);
        mChoosePhonePriceLl.setVisibility(View.GONE);
        mChoosePhoneTimeLl.setVisibility(View.GONE);
        modifyLL.setVisibility(View.GONE);
    }

    /**
     * Stores the handler used later by the delete and modify taps, then shows the mask and
     * animates the panel in.
     */
    @Override
    public void showModifyDeleteDialog(ModifyDeleteInterfaceOfView modifyDeleteInterfaceOfView) {
        mModifyDeleteInterfaceOfView = modifyDeleteInterfaceOfView;
        transparentView.setVisibility(View.VISIBLE);
        modifyLL.setVisibility(View.VISIBLE);
        UiUtils.animateWheelView(modifyLL);
    }
}
