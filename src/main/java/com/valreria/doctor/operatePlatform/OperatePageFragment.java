/*
 * Builds the operation page: a top banner image fetched from the server and a grid of shortcut
 * buttons, three per row, each opening an activity. onCreateView inflates and binds the views and
 * registers with EventBus. onViewCreated then lays out the buttons, sizes the banner and starts
 * the image request. Badge counts are read once when the buttons are built, and Badge events on
 * the main thread then update the first two buttons. onDestroyView releases the bindings, the
 * event registration and the image subscription.
 */
package com.valreria.doctor.operatePlatform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.R;
import com.valreria.doctor.conversation.ConversationActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.Badge;
import com.valreria.doctor.data.response.ImagesResponse;
import com.valreria.doctor.main.BaseFragment;
import com.valreria.doctor.personal.billInfo.BillInfoActivity;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.IconButtonWithDot;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OperatePageFragment extends BaseFragment {

    @InjectView(R.id.top_image_iv)
    ImageView topImageIv;

    @InjectView(R.id.button_container)
    LinearLayout buttonContainer;

    /**
     * Order matters: index 0 receives the message badge and index 1 the clinic-order badge, in
     * both showBadge and onEventMainThread.
     */
    ArrayList<IconButtonWithDot> iconButtonWithDots;

    // The top image request of the current view, released in onDestroyView.
    private Subscription mSubscription;

    public OperatePageFragment() {
    }

    public static OperatePageFragment newInstance() {
        return new OperatePageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_operate_page, null);
        ButterKnife.inject(this, view);
        // Paired with the unregister in onDestroyView, so Badge events reach this fragment only
        // while its view and buttons exist.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initButtons();
        // 0.50666666 equals 380/750, the same proportion as the resize applied to the loaded image
        // below.
        UiUtils.setTopImageHeight(topImageIv, getActivity(), 0.50666666f);

        mSubscription = HmDataService.getInstance().getImages("operation-top")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ImagesResponse>() {
                               @Override
                               public void call(ImagesResponse imagesResponse) {
                                   // A missing or empty image list leaves topImageIv unchanged;
                                   // otherwise only the first image is loaded.
                                   if (imagesResponse == null || imagesResponse.data == null || imagesResponse.data.images == null || imagesResponse.data.images.size() <= 0) {
                                       return;
                                   }
                                   Picasso.with(getActivity()).load(imagesResponse.data.images.get(0))
                                           .resize(750, 380)
                                           .noFade()
                                           .placeholder(R.drawable.c_pic)
                                           .into(topImageIv);
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }
                );
    }

    private void initButtons() {
        // Each button gets this fragment, an icon, a label and the activity class it opens.
        iconButtonWithDots = new ArrayList<IconButtonWithDot>() {{
            add(new IconButtonWithDot(OperatePageFragment.this, R.drawable.operate_type_consult_bt, "图文咨询", ConversationActivity.class));
            add(new IconButtonWithDot(OperatePageFragment.this, R.drawable.operate_client_reg_bt, "挂号预约", ClinicListActivity.class));
            add(new IconButtonWithDot(OperatePageFragment.this, R.drawable.operate_bill_bt, "收入明细", BillInfoActivity.class));
            add(new IconButtonWithDot(OperatePageFragment.this, R.drawable.operate_common_phrase_bt, "常用回复", CommonPhraseActivity.class));
        }};
        int buttonTotalNum = iconButtonWithDots.size();
        // Ceiling division by three: with 4 buttons, 4 / 3 = 1 and the remainder of 1 adds a row,
        // giving 2 rows.
        int lineNum = buttonTotalNum / 3 + (buttonTotalNum % 3 == 0 ? 0 : 1);
        for (int i = 0; i < lineNum; i++) {
            LinearLayout lineLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lineLayout.setLayoutParams(layoutParams);
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int j = 0; j < 3; j++) {
                int buttonIndex = i * 3 + j;
                // Slots past the last button are filled with weight-1 empty views, so every row
                // holds three entries; with 4 buttons, row 2 holds one button and two spacers.
                if (buttonTotalNum > buttonIndex) {
                    lineLayout.addView(iconButtonWithDots.get(buttonIndex));
                } else {
                    View view = new View(getActivity());
                    LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    spacerParams.weight = 1;
                    view.setLayoutParams(spacerParams);
                    lineLayout.addView(view);
                }
            }
            buttonContainer.addView(lineLayout);
        }

        // Reads the stored counts so the dots are correct before any new Badge event arrives.
        showBadge();
    }

    @Override
    public void onRealResume() {
        super.onRealResume();
    }

    @Override
    public int getPageNumber() {
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        // mSubscription is set in onViewCreated for the same view, so it is present here;
        // unsubscribing stops a late image result from loading into a released view.
        mSubscription.unsubscribe();
    }

    private void showBadge() {
        iconButtonWithDots.get(0).updateMessageNum(Badge.getBadgeCount(Badge.BadgeType.BADGE_TYPE_IM_MESSAGE));
        iconButtonWithDots.get(1).updateMessageNum(Badge.getBadgeCount(Badge.BadgeType.BADGE_TYPE_CLINIC_ORDER));
    }

    /**
     * EventBus calls this on the main thread for each posted Badge; types other than the two
     * handled leave the buttons unchanged.
     */
    public void onEventMainThread(Badge event) {
        switch (event.type) {
            case BADGE_TYPE_CLINIC_ORDER:
                iconButtonWithDots.get(1).updateMessageNum(event.count);
                break;
            case BADGE_TYPE_IM_MESSAGE:
                iconButtonWithDots.get(0).updateMessageNum(event.count);
                break;
        }
    }
}
