/*
 * Shows the signed-in doctor's name, position and title, hospital and department, and portrait,
 * and opens the related screens. Views are bound in onCreateView and wired to the single onClick
 * in onViewCreated. Each onRealResume starts a profile request whose result, delivered on the main
 * thread, fills the header and hides the no-network view; tapping that view repeats the request.
 * The editing and text screens read the doctor record cached in DataManager under "doctor_info"
 * rather than the last loaded result, and are not opened when it is absent. onDestroyView cancels
 * pending requests before nulling the bound views.
 */
package com.valreria.doctor.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.main.BaseFragment;
import com.valreria.doctor.personal.billInfo.BillInfoActivity;
import com.valreria.doctor.utils.BitmapLoader;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.PortraitView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class PersonalInfoFragment extends BaseFragment implements
        View.OnClickListener {

    @InjectView(R.id.info_ll)
    LinearLayout doctorInfoLl;

    @InjectView(R.id.portrait)
    PortraitView portrait;

    @InjectView(R.id.name_tv)
    TextView nameTv;

    @InjectView(R.id.level_tv)
    TextView levelTv;

    @InjectView(R.id.hospital_tv)
    TextView hospitalTv;

    @InjectView(R.id.visitingCard)
    LinearLayout visitingCard;

    @InjectView(R.id.wallet)
    LinearLayout wallet;

    @InjectView(R.id.article)
    LinearLayout article;

    @InjectView(R.id.assistant)
    LinearLayout assistant;

    @InjectView(R.id.expert)
    LinearLayout expert;

    @InjectView(R.id.introduce)
    LinearLayout introduce;

    @InjectView(R.id.setting)
    LinearLayout setting;

    @InjectView(R.id.comment_Ll)
    LinearLayout comment;

    @InjectView(R.id.no_net_view)
    LinearLayout noNetView;

    /**
     * Profile requests of the current view, cleared when the view is destroyed.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static PersonalInfoFragment newInstance() {
        return new PersonalInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here and the layout's root
        // attributes are not resolved against the container; the returned view is attached by the
        // fragment framework.
        View view = inflater.inflate(R.layout.fragment_personalinfo, null);
        // Fills the @InjectView fields from this view; they are null before this runs and again
        // after reset in onDestroyView.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every clickable row shares this fragment as its listener, and onClick tells them apart
        // by view id.
        doctorInfoLl.setOnClickListener(this);
        visitingCard.setOnClickListener(this);
        wallet.setOnClickListener(this);
        article.setOnClickListener(this);
        assistant.setOnClickListener(this);
        expert.setOnClickListener(this);
        introduce.setOnClickListener(this);
        setting.setOnClickListener(this);
        noNetView.setOnClickListener(this);
        comment.setOnClickListener(this);
    }

    /**
     * Requests the doctor's profile and keeps the subscription in mSubscriptions so that
     * onDestroyView can cancel it.
     */
    private void reqData() {
        mSubscriptions.add(HmDataService.getInstance()
                .getInfo(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DoctorInfoResponse.Doctor>() {

                    @Override
                    public void call(DoctorInfoResponse.Doctor doctorInfo) {
                        initView(doctorInfo);
                        // Hidden only after a successful load. On failure, dealError receives
                        // noNetView, and a tap on it calls reqData again.
                        noNetView.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(getActivity(), throwable, noNetView);
                    }
                }));
    }

    /**
     * Updates the header only when the record exists with both a name and a hospital; otherwise
     * every view keeps its previous content. The level and hospital lines are each written only
     * when both of their parts are non-empty, joined by one space: position "A" and title "B" give
     * "A B". If either part is empty, that line keeps its old text.
     */
    private void initView(DoctorInfoResponse.Doctor doctorInfo) {
        if (doctorInfo != null
                && !TextUtils.isEmpty(doctorInfo.name)
                && !TextUtils.isEmpty(doctorInfo.hospital)) {
            nameTv.setText(doctorInfo.name);
            if (doctorInfo != null && !TextUtils.isEmpty(doctorInfo.position)
                    && !TextUtils.isEmpty(doctorInfo.title)) {
                levelTv.setText(doctorInfo.position + " " + doctorInfo.title);
            }
            if (doctorInfo != null && !TextUtils.isEmpty(doctorInfo.hospital)
                    && !TextUtils.isEmpty(doctorInfo.department)) {
                hospitalTv.setText(doctorInfo.hospital + " "
                        + doctorInfo.department);
            }
            // The avatar is loaded into the portrait with default_icon_88 passed as the default
            // drawable.
            BitmapLoader.displayImage(getContext(), doctorInfo.avatar,
                    portrait, R.drawable.default_icon_88);
        }
    }

    @Override
    public void onRealResume() {
        super.onRealResume();
        // Reloads on every real resume, so the header is refreshed each time the page comes back
        // rather than only once.
        reqData();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        // Tapping the no-network view is the retry path after a failed load.
        case R.id.no_net_view:
            reqData();
            break;
        case R.id.setting:
            intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
            break;
        case R.id.info_ll:
            // Recorded before the cache check, so the event counts taps even when no dialog
            // follows.
            StatService.onEvent(getContext(), "mineInfo_editInfo", "pass", 1);
            // Reads the cached record, not the one last shown; the dialog appears only when a
            // record is cached.
            DoctorInfoResponse.Doctor doctor = (DoctorInfoResponse.Doctor) DataManager
                    .getInstance().get("doctor_info", true);
            if (doctor != null) {
                // The hotline comes from string resources. ACTION_DIAL opens the dialer with the
                // number filled in and does not place the call itself.
                final String phoneNum = getString(R.string.hotline);
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getContext());
                builder.setMessage("个人信息修改请联系客服: " + phoneNum);
                builder.setTitle("提示");
                builder.setPositiveButton("拨打电话",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                Intent intent = new Intent(
                                        Intent.ACTION_DIAL, Uri.parse("tel:"
                                                + phoneNum));
                                startActivity(intent);
                                StatService.onEvent(getContext(),
                                        "mineInfo_editInfo_call", "pass", 1);
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                // Not cancelable, so back presses and outside taps are ignored and only the two
                // buttons close the dialog.
                builder.setCancelable(false);
                builder.create().show();
            }

            break;
        case R.id.visitingCard:
            intent = new Intent(getActivity(), VisitingCardActivity.class);
            startActivity(intent);
            break;
        case R.id.wallet:
            intent = new Intent(getActivity(), BillInfoActivity.class);
            startActivity(intent);
            break;
        case R.id.article:
            intent = new Intent(getActivity(), ArticleListActivity.class);
            startActivity(intent);
            break;
        case R.id.assistant:
            intent = new Intent(getActivity(), ContactUsActivity.class);
            startActivity(intent);
            break;
        case R.id.expert:
            intent = new Intent(getActivity(), ContentToEditActivity.class);
            // Expert and introduce open the same editor. They differ only in the title extra and
            // in the text taken from the cached record's speciality or description. With no cached
            // record, the intent is built but never started.
            intent.putExtra(ContentToEditActivity.EXTRA_TITLE, "擅长");
            DoctorInfoResponse.Doctor doctor1 = (DoctorInfoResponse.Doctor) DataManager
                    .getInstance().get("doctor_info", true);
            if (doctor1 != null) {
                intent.putExtra(ContentToEditActivity.EXTRA_TEXT, doctor1.speciality);
                startActivity(intent);
            }
            break;
        case R.id.introduce:
            intent = new Intent(getActivity(), ContentToEditActivity.class);
            intent.putExtra(ContentToEditActivity.EXTRA_TITLE, "简介");
            DoctorInfoResponse.Doctor doctor2 = (DoctorInfoResponse.Doctor) DataManager
                    .getInstance().get("doctor_info", true);
            if (doctor2 != null) {
                intent.putExtra(ContentToEditActivity.EXTRA_TEXT, doctor2.description);
                startActivity(intent);
            }
            break;
        case R.id.comment_Ll:
            intent = new Intent(getActivity(), CommentActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public int getPageNumber() {
        return 3;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending profile requests, whose callbacks write to the views nulled below.
        mSubscriptions.clear();
        // After this the bound fields stay null until onCreateView injects again.
        ButterKnife.reset(this);

    }
}
