/*
 * Shows one appointment order: doctor, hospital, patient, schedule, status, fee, description and
 * up to five attachment thumbnails, plus a full-size image pager. onCreate reads the order from
 * the EXTRA_INFO parcel, or, when that is absent, fetches it by EXTRA_ID through HmDataService
 * behind a progress dialog. Both paths reveal the content view and end in initView, which fills
 * every field from the shared order. Tapping a thumbnail shows the pager at that attachment, and
 * tapping a large image or pressing back hides it. onResume collapses a description longer than
 * three lines, and onClick toggles it using describeState.
 */
package com.valreria.doctor.mainpage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.OrderInfoResponse;
import com.valreria.doctor.data.response.OrderListResponse;
import com.valreria.doctor.utils.PicassoUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.doctor)
    TextView doctor;
    @InjectView(R.id.hospital)
    TextView hospital;
    @InjectView(R.id.department)
    TextView department;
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
    @InjectView(R.id.relation)
    TextView relation;
    @InjectView(R.id.relation_ll)
    LinearLayout relationLl;
    @InjectView(R.id.relation_div)
    View relationDiv;
    @InjectView(R.id.pic_div)
    View picDiv;
    @InjectView(R.id.pic_hs)
    LinearLayout picHs;
    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.type_tv)
    TextView typeTv;
    @InjectView(R.id.detail_arrow)
    ImageView detailArrow;
    @InjectView(R.id.all_content_view)
    ScrollView allContentView;

    /**
     * Filled either from the intent or from the fetch result. initView and the pager adapter both
     * read it, so it must be non-null before initView runs.
     */
    private OrderListResponse.Order order;
    /**
     * 0 means the description is collapsed to three lines and 1 means it is expanded. It starts at
     * 0, which matches the collapsed state onResume sets up.
     */
    private int describeState;
    /**
     * Only assigned when the order has to be fetched by id.
     */
    private String id;
    private ProgressDialogFragment mProgressDialog;

    public static final String EXTRA_TITLE = "extra_title";
    /**
     * EXTRA_INFO carries a parcelable order. EXTRA_ID carries an order id, which is only read when
     * that parcel is missing.
     */
    public static final String EXTRA_INFO = "extra_info";
    public static final String EXTRA_ID = "extra_id";

    @OnClick(R.id.back_iv)
    public void back(){
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        // Binding must follow setContentView so the injected ids exist in the inflated layout.
        ButterKnife.inject(this);

        order = getIntent().getParcelableExtra(EXTRA_INFO);
        // Without a parcelled order the screen has no data, so it loads the order remotely.
        // Results are delivered on the main thread because the callbacks touch views.
        if (order == null) {
            id = getIntent().getStringExtra(EXTRA_ID);

            mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
            HmDataService.getInstance().getOrderById(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<OrderInfoResponse>() {
                        @Override
                        public void call(OrderInfoResponse orderInfo) {
                            UiUtils.dismiss(mProgressDialog);
                            // The content becomes visible only once an order is available, and
                            // initView then fills it.
                            allContentView.setVisibility(View.VISIBLE);
                            order = orderInfo.data.order;
                            initView();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the dialog is still dismissed and the error is handed to
                            // UiUtils. initView is not called, so the fields stay unfilled.
                            UiUtils.dismiss(mProgressDialog);
                            UiUtils.dealError(AppointmentActivity.this, throwable);
                        }
                    });
        } else {
            allContentView.setVisibility(View.VISIBLE);
            initView();
        }
    }

    /**
     * Fills the views from order. It also appends thumbnail views to picHs on every call, so each
     * call adds another row of slots.
     */
    private void initView() {
        titleTv.setText("详情");
        doctor.setText(order.doctor.name);
        hospital.setText(order.doctor.hospital);
        department.setText(order.doctor.department);
        name.setText(order.name);
        // gender must be non-null here. Any value other than "male" is shown with the female
        // label.
        if (order.gender.equals("male"))
            gender.setText("男");
        else
            gender.setText("女");
        age.setText(order.age + "岁");

        // The relation row and its divider are always hidden on this screen.
        relationDiv.setVisibility(View.GONE);
        relationLl.setVisibility(View.GONE);
        typeTv.setText(order.serviceName);

        // schedule is in seconds and Date expects milliseconds. The 1000L makes the multiplication
        // long so large values cannot overflow int; for example, 90 seconds becomes 90000 ms.
        Date date = new Date(order.schedule * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String noonString = " 上午";
        // The hour is read back from the formatted text. For "yyyy-MM-dd 14:30", splitting on the
        // space gives "14:30" and splitting on the colon gives "14". Since 14 >= 12, the afternoon
        // label is chosen.
        if (Integer.parseInt(sdf.format(date).split(" ")[1].split(":")[0]) >= 12) {
            // 下午
            noonString = " 下午";
        }
        // Only the date part is shown, followed by the morning or afternoon label, so the exact
        // hour and minutes are dropped.
        time.setText(sdf.format(date).split(" ")[0] + noonString);

        type.setText(order.status);
        // Concatenating with an empty string turns the price into text before it is displayed.
        fees.setText(order.price + "");
        describe.setText(order.message);

        // With no attachments, both the thumbnail row and its divider are hidden.
        if (order.attachments == null || order.attachments.length == 0) {
            picDiv.setVisibility(View.GONE);
            picHs.setVisibility(View.GONE);
        } else {
            // Five slots are always laid out so thumbnails keep the same size and spacing whatever
            // the count. With 2 attachments, slots 0 and 1 show images and slots 2 to 4 are
            // invisible fillers.
            for (int i = 0; i < 5; i++) {
                // The loop index is copied into a final local so the click listener can open the
                // pager at this slot.
                final int current = i;
                final ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.default_icon_record);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int picSize = getResources().getDimensionPixelOffset(R.dimen.pic_size);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(picSize, picSize);
                imageView.setLayoutParams(layoutParams);
                picHs.addView(imageView);
                // Only slots backed by a real attachment load a thumbnail and open the pager on
                // tap.
                if (i < order.attachments.length) {
                    Picasso.with(this).load(order.attachments[i])
                            .transform((new PicassoUtils()).new CutSizeTransformation(this))
                            .placeholder(R.drawable.default_icon_record)
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewPager.setVisibility(View.VISIBLE);
                            viewPager.setCurrentItem(current);
                        }
                    });
                } else {
                    // Filler slots load the last attachment but are set INVISIBLE, which keeps
                    // their space in the row, unlike GONE.
                    Picasso.with(this).load(order.attachments[order.attachments.length - 1])
                            .into(imageView);
                    imageView.setVisibility(View.INVISIBLE);
                }

                // Four spacers go between the five slots. A zero width with weight 1 splits the
                // leftover row width evenly among them.
                if (i < 4) {
                    // 添加picture之后的分割线
                    View view = new View(this);
                    LinearLayout.LayoutParams padLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    view.setLayoutParams(padLayoutParams);
                    picHs.addView(view);
                }
            }
        }
        // The adapter is set even without attachments, in which case getCount returns 0 and the
        // pager has no pages.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return order.attachments == null ? 0 : order.attachments.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView returned by instantiateItem, so a view
                // matches only itself.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page view when the pager discards that position.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a full-size image of the attachment at position. Tapping it hides
                // the pager and returns to the detail view.
                ImageView imageView = new ImageView(AppointmentActivity.this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.default_icon_180);

                Picasso.with(AppointmentActivity.this).load(order.attachments[position])
                        .placeholder(R.drawable.default_icon_record)
                        .transform((new PicassoUtils()).new CutSizeTransformation(AppointmentActivity.this))
                        .into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setVisibility(View.GONE);
                    }
                });
                container.addView(imageView);
                return imageView;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open image pager, and only leaves the screen when the pager is
        // already hidden.
        if (viewPager.getVisibility() == View.VISIBLE) {
            viewPager.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers the check until the TextView has been laid out, since getLineCount
        // reports 0 before its layout exists.
        describe.post(new Runnable() {
            @Override
            public void run() {
                // Descriptions longer than three lines are cut to three lines and get a visible
                // arrow that toggles them.
                if(describe.getLineCount() > 3){
                    detailArrow.setVisibility(View.VISIBLE);
                    detailArrow.setOnClickListener(AppointmentActivity.this);
                    describe.setMaxLines(3);
                } else {
                    detailArrow.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_arrow:
                // The description switches between expanded (100 lines) and collapsed (3 lines),
                // and the arrow image is swapped to match each state.
                if(describeState == 0){
                    describeState = 1;
                    describe.setMaxLines(100);
                    detailArrow.setImageResource(R.drawable.detailed_arrow_up);
                }
                else {
                    describeState = 0;
                    describe.setMaxLines(3);
                    detailArrow.setImageResource(R.drawable.detailed_arrow_down);
                }
                break;
            default:
                break;
        }
    }
}
