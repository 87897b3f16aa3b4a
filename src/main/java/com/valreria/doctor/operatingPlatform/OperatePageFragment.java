/*
 * Operations page with three buttons, each of which logs a statistics event and opens its own
 * screen, and a banner image fetched from the data service. onCreateView inflates the layout and
 * binds the views, and onViewCreated then attaches the click listeners and starts the image
 * request. onDestroyView unbinds the views and cancels that request, and mSubscription is the only
 * state carried between these steps.
 */
package com.valreria.doctor.operatingPlatform;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.ImagesResponse;
import com.valreria.doctor.main.BaseFragment;
import com.valreria.doctor.utils.UiUtils;
import com.squareup.picasso.Picasso;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OperatePageFragment extends BaseFragment implements View.OnClickListener{

    @InjectView(R.id.schedule_bt)
    FrameLayout scheduleBt;
    @InjectView(R.id.bill_bt)
    FrameLayout billBt;
    @InjectView(R.id.service_bt)
    FrameLayout serviceBt;
    @InjectView(R.id.top_image_iv)
    ImageView topImageIv;

    // The top image request of the current view, released in onDestroyView.
    private Subscription mSubscription;

    public static OperatePageFragment newInstance() {
        return new OperatePageFragment();
    }

    public OperatePageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because no parent is passed, the root's layout attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_operate_page, null);
        // This must run before onViewCreated, which dereferences the bound fields.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scheduleBt.setOnClickListener(this);
        billBt.setOnClickListener(this);
        serviceBt.setOnClickListener(this);
        // 0.50666666 equals 380/750, the same proportions as the 750x380 resize applied to the
        // loaded image below.
        UiUtils.setTopImageHeight(topImageIv, getActivity(), 0.50666666f);
        // Results are moved to the main thread so the callback can load into topImageIv.
        mSubscription = HmDataService.getInstance().getImages("operation-top")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ImagesResponse>() {
                    @Override
                    public void call(ImagesResponse imagesResponse) {
                        // Only the first image is used, and a null or empty response leaves the
                        // placeholder-less view unchanged.
                        if(imagesResponse != null && imagesResponse.data != null &&
                                imagesResponse.data.images != null && imagesResponse.data.images.size() > 0) {
                            Picasso.with(getActivity()).
                                    load(imagesResponse.data.images.get(0)).
                                    resize(750, 380).
                                    noFade().
                                    placeholder(R.drawable.c_pic).
                                    into(topImageIv);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures are ignored, so the banner keeps whatever it showed before.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void onRealResume() {
        super.onRealResume();

    }

    @Override
    public void onClick(View view) {
        // Ids other than the three buttons fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.schedule_bt:
                StatService.onEvent(getActivity(), "panel_mySchedule", "pass", 1);
                Intent intent = new Intent(getActivity(), ScheduleActivity.class);
                startActivity(intent);
                break;
            case R.id.bill_bt:
                StatService.onEvent(getActivity(), "panel_myIncome", "pass", 1);
                intent = new Intent(getActivity(), BillActivity.class);
                startActivity(intent);

                break;
            case R.id.service_bt:
                StatService.onEvent(getActivity(), "panel_setting", "pass", 1);
                intent = new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public int getPageNumber() {
        return 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // mSubscription is set in onViewCreated, which this relies on having run, and
        // unsubscribing keeps a late response from reaching the callback after the views were
        // nulled.
        mSubscription.unsubscribe();
    }
}
