/*
 * Shows a patient's profile, with name, avatar, age, gender and phone, and a button to message
 * them. openActivity passes the patient id and whether the caller is the chat screen as extras.
 * onCreate reads both, takes the patient from PatientManager's store, and when it is absent
 * queries it behind a progress dialog, reading the store again on success. setData fills the views
 * only when a patient is present. sendMsg opens a chat unless the screen came from chat, and
 * closes this screen either way.
 */
package com.valreria.doctor.mainpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.conversation.ChatActivity;
import com.valreria.doctor.data.entity.PatientInfo;
import com.valreria.doctor.service.PatientManager;
import com.valreria.doctor.utils.BitmapLoader;
import com.valreria.doctor.utils.PathUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.PortraitView;
import com.valreria.doctor.widget.ProgressDialogFragment;

public class PatientDetailActivity extends BaseActivity {
    @InjectView(R.id.portrait)
    PortraitView portrait;
    @InjectView(R.id.name)
    TextView name;
    @InjectView(R.id.sex)
    TextView sex;
    @InjectView(R.id.age)
    TextView age;
    @InjectView(R.id.telephone)
    TextView telephone;
    @InjectView(R.id.weixin)
    TextView weixin;
    @InjectView(R.id.sendMsg)
    Button sendMsg;

    private PatientInfo mPatient;
    private ProgressDialogFragment mProgressDialog;
    private String mPatientId;
    /**
     * When true, sendMsg just closes this screen instead of starting another chat screen.
     */
    private boolean mIsFromChatActivity=false;

    /**
     * The extra keys "patientId" and "isFromChatActivity" must match the keys read back in
     * onCreate.
     */
    public static void openActivity(Context context, String buddyId, boolean isFromChatActivity) {
        Intent intent = new Intent(context, PatientDetailActivity.class);
        intent.putExtra("patientId", buddyId);
        intent.putExtra("isFromChatActivity",isFromChatActivity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
        ButterKnife.inject(this);

        mPatientId = getIntent().getStringExtra("patientId");
        mIsFromChatActivity=getIntent().getBooleanExtra("isFromChatActivity",false);

        // A patient already held by PatientManager is shown immediately, with no query.
        mPatient = PatientManager.getInstance().getPatient(mPatientId);
        if (mPatient != null){
            setData();
        }else {
            mProgressDialog = UiUtils.showProgressDialog(this, "请稍候...");
            PatientManager.getInstance()
                    .queryPatientInfo(mPatientId, new PatientManager.onQueryInfoCallback() {

                        @Override
                        public void onQueryComplete(boolean success) {
                            // The callback only reports success, so the patient is read from the
                            // manager again. On failure the views stay blank, and the dialog is
                            // dismissed in both cases.
                            if (success){
                                mPatient = PatientManager.getInstance().getPatient(mPatientId);
                                setData();
                            }
                            UiUtils.dismiss(mProgressDialog);
                        }
                    });
        }
    }

    /**
     * Does nothing when no patient is available, leaving the views as laid out.
     */
    private void setData(){
        if (mPatient!=null){
            name.setText(mPatient.name);
            // The avatar path is resolved from both the patient id and the stored avatar value
            // before loading, with a default image supplied to the loader.
            String avatar = PathUtils.getRealAvatarPath(mPatientId,mPatient.avatar);
            BitmapLoader.displayImage(this, avatar, portrait, R.drawable.default_icon_88);
            age.setText(mPatient.age+"");
            // Null, empty or unrecognised gender values all fall back to the unknown label.
            if(!TextUtils.isEmpty(mPatient.gender)) {
                if ("male".equals(mPatient.gender)) {
                    sex.setText(getString(R.string.gender_male));
                } else if ("female".equals(mPatient.gender)) {
                    sex.setText(getString(R.string.gender_female));
                } else {
                    sex.setText(getString(R.string.gender_unknown));
                }
            }else{
                sex.setText(getString(R.string.gender_unknown));
            }
            telephone.setText(mPatient.mobile);
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.sendMsg)
    public void sendMsg() {
        // Opened from chat, finishing this screen returns to that chat, so a second chat screen is
        // not started.
        if(!mIsFromChatActivity)
            ChatActivity.startActivity(this, mPatientId);
        finish();
    }
}
