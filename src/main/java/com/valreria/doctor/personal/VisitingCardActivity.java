/*
 * Shows the doctor's business card (name, rank line, hospital line, avatar and a QR code image)
 * and lets the user share it to WeChat friends, WeChat moments or Weibo. onCreate binds the views,
 * wires the click handlers, then requests the doctor's info. The reply is handled on the main
 * thread and fills both the views and four share fields, which stay null until it has been
 * handled. The share button opens a panel over a transparent overlay, and cancel, a tap on the
 * overlay, back, or any completed share hides both again.
 */
package com.valreria.doctor.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valreria.doctor.App;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.DoctorInfoResponse;
import com.valreria.doctor.utils.BitmapLoader;
import com.valreria.doctor.utils.ShareUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.PortraitView;

import medical.valreria.valreria_doctor.wxapi.WeiboActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VisitingCardActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.back_iv)
    ImageView backIv;
    @InjectView(R.id.share_tv)
    TextView shareTv;
    @InjectView(R.id.portrait)
    PortraitView portrait;
    @InjectView(R.id.name_tv)
    TextView nameTv;
    @InjectView(R.id.level_tv)
    TextView levelTv;
    @InjectView(R.id.hospital_tv)
    TextView hospitalTv;
    @InjectView(R.id.info_ll)
    LinearLayout infoLl;
    @InjectView(R.id.qrcode_iv)
    ImageView qrcodeIv;
    @InjectView(R.id.transparent_view)
    View transparentView;
    @InjectView(R.id.friend_lL)
    LinearLayout friendLL;
    @InjectView(R.id.circle_lL)
    LinearLayout circleLL;
    @InjectView(R.id.weibo_lL)
    LinearLayout weiboLL;
    @InjectView(R.id.share_lL)
    LinearLayout shareLL;
    @InjectView(R.id.cancel)
    TextView cancel;

    /**
     * The four share fields are set together in initView and read only by the share cases in
     * onClick.
     */
    private String mShareUrl;
    private String mShareTitle;
    private String mShareDesc;
    private String mSharePic;
    /**
     * Kept so onDestroy can unsubscribe from the doctor-info request.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before inject can find views in it, and
        // setListener must follow inject because the view fields are null until then.
        setContentView(R.layout.activity_visiting_card);
        ButterKnife.inject(this);
        setListener();
        reqData();
    }

    private void reqData() {
        // observeOn moves both callbacks to the main thread because they touch views; a failure is
        // passed to UiUtils.dealError and leaves the card empty.
        mSubscription = HmDataService.getInstance().getInfo(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DoctorInfoResponse.Doctor>() {
                    @Override
                    public void call(DoctorInfoResponse.Doctor doctorInfo) {
                        initView(doctorInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(VisitingCardActivity.this, throwable);
                    }
                });
    }

    /**
     * A null reply is ignored. The card and share fields are filled only when both name and
     * hospital are non-empty. Within that, the rank line needs both position and title, and the
     * hospital line needs department too, otherwise those text views keep their layout text.
     */
    private void initView(DoctorInfoResponse.Doctor doctorInfo) {
        if(doctorInfo == null)
            return;
        if(doctorInfo != null && !TextUtils.isEmpty(doctorInfo.name)
                && !TextUtils.isEmpty(doctorInfo.hospital)){
            nameTv.setText(doctorInfo.name);
            if(doctorInfo != null && !TextUtils.isEmpty(doctorInfo.position)
                    && !TextUtils.isEmpty(doctorInfo.title)) {
                levelTv.setText(doctorInfo.position + " " + doctorInfo.title);
            }
            if(doctorInfo != null && !TextUtils.isEmpty(doctorInfo.hospital)
                    && !TextUtils.isEmpty(doctorInfo.department)) {
                hospitalTv.setText(doctorInfo.hospital + " " + doctorInfo.department);
            }

            // The avatar falls back to default_icon_88; the QR code image has no fallback.
            BitmapLoader.displayImage(this, doctorInfo.avatar, portrait, R.drawable.default_icon_88);
            BitmapLoader.displayImage(this, doctorInfo.qrcodeImage, qrcodeIv);
            // Example: name "A" and position "B" give the title "A-B[找明医]"; with no position it is
            // "A[找明医]".
            mShareTitle = doctorInfo.name + (TextUtils.isEmpty(doctorInfo.position) ? "" : "-" + doctorInfo.position) + "[找明医]";
            // Example: hospital "H" with department "D" gives the description "H D"; with no
            // department it is just "H".
            mShareDesc = doctorInfo.hospital + (TextUtils.isEmpty(doctorInfo.department) ? "" : " " + doctorInfo.department);
            // The shared link is the QR code URL and the shared picture is the avatar URL.
            mShareUrl = doctorInfo.qrcodeUrl;
            mSharePic = doctorInfo.avatar;
        }
    }

    private void setListener () {
        // The transparent overlay also gets this listener so a tap outside the share panel closes
        // it; shareLL itself has no handler.
        backIv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        friendLL.setOnClickListener(this);
        circleLL.setOnClickListener(this);
        weiboLL.setOnClickListener(this);
        cancel.setOnClickListener(this);
        transparentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_iv: // 返回按钮
                this.finish();
                break;
            case R.id.transparent_view:
            case R.id.cancel:
                // INVISIBLE keeps the panel's space in the layout while hiding it.
                transparentView.setVisibility(View.INVISIBLE);
                shareLL.setVisibility(View.INVISIBLE);
                break;
            case R.id.share_tv:
                transparentView.setVisibility(View.VISIBLE);
                // The panel is made visible before it is animated, so the animation runs on a
                // shown view.
                shareLL.setVisibility(View.VISIBLE);
                UiUtils.animateWheelView(shareLL);
                break;
            case R.id.friend_lL:
                // Passes the application context from App.getInstance() rather than this activity,
                // followed by the share fields set in initView.
                ShareUtils.getInstance().sendWebPage(App.getInstance(), ShareUtils.ShareType.WECHAT_FRIEND, mShareUrl, mShareTitle, mShareDesc, mSharePic);
                transparentView.setVisibility(View.INVISIBLE);
                shareLL.setVisibility(View.INVISIBLE);
                break;
            case R.id.circle_lL:
                ShareUtils.getInstance().sendWebPage(App.getInstance(), ShareUtils.ShareType.WECHAT_CIRCLE, mShareUrl, mShareTitle, mShareDesc, mSharePic);
                transparentView.setVisibility(View.INVISIBLE);
                shareLL.setVisibility(View.INVISIBLE);
                break;
            case R.id.weibo_lL:
                // The Weibo share takes the link, title and picture but not the description.
                WeiboActivity.shareByWeibo(this, mShareUrl, mShareTitle, mSharePic);
                transparentView.setVisibility(View.INVISIBLE);
                shareLL.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the share panel is open, back only closes it; a second back press leaves the
        // screen.
        if(transparentView.getVisibility() == View.VISIBLE){
            transparentView.setVisibility(View.INVISIBLE);
            shareLL.setVisibility(View.INVISIBLE);
        }else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that arrives after the user left would write to this finished screen.
        mSubscription.unsubscribe();
    }
}
