/*
 * Shows one patient's details and offers actions on that patient. openActivity passes the patient
 * id and a from-chat flag as extras, and onCreate reads them after binding the views. Each
 * onResume takes the patient from PatientManager, or queries it behind a progress dialog when it
 * is not held yet, and then setData fills the views. setData also stores the id of the first
 * editable group in the group view's tag, which changeGroup reads to open MoveGroupActivity. The
 * dial and comments actions do nothing until a patient has been loaded.
 */
package com.valreria.doctor.patients;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.conversation.ChatActivity;
import com.valreria.doctor.data.entity.PatientGroup;
import com.valreria.doctor.data.entity.PatientInfo;
import com.valreria.doctor.service.PatientListManager;
import com.valreria.doctor.service.PatientManager;
import com.valreria.doctor.utils.BitmapUtils;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.PortraitView;
import com.valreria.doctor.widget.ProgressDialogFragment;

import java.util.Iterator;
import java.util.List;

public class PatientDetailActivity extends BaseActivity {
    @InjectView(R.id.portrait)
    PortraitView portrait;
    @InjectView(R.id.info)
    TextView info;
    @InjectView(R.id.telephone)
    TextView telephone;
    @InjectView(R.id.group)
    TextView mGroup;
    @InjectView(R.id.comments)
    TextView mComments;

    private String mPatientId;
    /**
     * Set from the intent. When true, sendMsg only finishes this screen instead of starting
     * ChatActivity.
     */
    private boolean mIsFromChatActivity = false;
    private PatientInfo mPatient;
    private ProgressDialogFragment mProgressDialog;

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.changeGroup)
    public void changeGroup() {
        // The group view's tag holds the id of the patient's current editable group
        String id = (String) mGroup.getTag();
        // If setData found no editable group, the tag stays unset and the tap does nothing.
        if (!TextUtils.isEmpty(id)) {
            MoveGroupActivity.openActivity(this, mPatientId, id);
        }
    }

    @OnClick(R.id.sendMsg)
    public void sendMsg() {
        // In both cases this screen finishes, so it is not left on the back stack under the chat.
        if (!mIsFromChatActivity) {
            ChatActivity.startActivity(this, mPatientId);
        }
        finish();
    }

    @OnClick(R.id.comments)
    public void comments() {
        if (mPatient != null) {
            PatientsCommentsActivity.openActivity(this, mPatientId);
        }
    }

    @OnClick(R.id.telephone)
    public void dial() {
        // Both the prompt and the dial intent need the loaded patient's name and mobile, so taps
        // are ignored until onResume has a patient.
        if (mPatient != null) {
            AlertDialog.Builder build = new AlertDialog.Builder(this);
            build.setMessage(String.format(getString(R.string.patient_dial), mPatient.name))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL only opens the dialler with the number filled in and
                            // leaves placing the call to the user, so no call permission is
                            // needed.
                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPatient.mobile));
                            startActivity(phoneIntent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        }
    }

    /**
     * buddyId is stored under "patientId". onCreate reads the same keys, so the two must stay in
     * step.
     */
    public static void openActivity(Context context, String buddyId, boolean isFromChatActivity) {
        Intent intent = new Intent(context, PatientDetailActivity.class);
        intent.putExtra("patientId", buddyId);
        intent.putExtra("isFromChatActivity", isFromChatActivity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
        ButterKnife.inject(this);

        mPatientId = getIntent().getStringExtra("patientId");
        // A missing flag defaults to false, which treats the caller as not being the chat screen.
        mIsFromChatActivity = getIntent().getBooleanExtra("isFromChatActivity", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so changes made on screens opened from here
        // show when the user comes back, as far as PatientManager returns them.
        mPatient = PatientManager.getInstance().getPatient(mPatientId);
        if (mPatient != null) {
            setData();
        } else {
            mProgressDialog = UiUtils.showProgressDialog(this, "请稍候...");
            PatientManager.getInstance().queryPatientInfo(mPatientId, new PatientManager.onQueryInfoCallback() {
                @Override
                public void onQueryComplete(boolean result) {
                    // On a failed query the views stay empty, and the dialog is still closed
                    // because dismiss sits outside the check.
                    if (result) {
                        mPatient = PatientManager.getInstance().getPatient(mPatientId);
                        setData();
                    }
                    UiUtils.dismiss(mProgressDialog);
                }
            });
        }
    }


    private void setData() {
        if (mPatient != null) {
            BitmapUtils.showAvatar(mPatient.id, mPatient.avatar, portrait);
            // Falls back to the unknown label for an empty value or for any value other than
            // exactly "male" or "female".
            String sex = getString(R.string.gender_unknown);
            if (!TextUtils.isEmpty(mPatient.gender)) {
                if ("male".equals(mPatient.gender)) {
                    sex = getString(R.string.gender_male);
                } else if ("female".equals(mPatient.gender)) {
                    sex = getString(R.string.gender_female);
                }
            }
            info.setText(String.format(getString(R.string.patient_info), mPatient.name, sex));
            telephone.setText(mPatient.mobile);
            mComments.setText(mPatient.comment);
        }
        // The group lookup sits outside the patient check, so the group label can be filled even
        // when mPatient is null. Only the first non-null editable group is shown: for groups
        // [fixed, A, B] with A and B editable, the view shows A and is tagged with A's id.
        List<PatientGroup> groups = PatientListManager.getInstance().getPatientGroup(mPatientId);
        if (groups != null) {
            for (PatientGroup group : groups) {
                if (group != null && group.isPatientEditable()) {
                    mGroup.setText(group.name);
                    mGroup.setTag(group.id);
                    break;
                }
            }
        }
    }

}
