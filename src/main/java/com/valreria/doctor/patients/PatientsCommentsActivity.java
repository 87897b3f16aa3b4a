/*
 * Edits the comment stored for one patient. openActivity passes the patient id, and onCreate looks
 * the patient up in PatientManager, fills the editor with the current comment and limits it to
 * mMaxWordCount characters. A text watcher keeps the counter and the submit button in step with
 * the text. submit sends the text to HmDataService; on success it writes the text into the
 * patient, saves it with PatientInfo.update and closes, and on failure the screen stays open with
 * an error shown.
 */
package com.valreria.doctor.patients;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.entity.PatientInfo;
import com.valreria.doctor.data.response.BaseResponse;
import com.valreria.doctor.service.PatientManager;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PatientsCommentsActivity extends BaseActivity {
    @InjectView(R.id.title_tv)
    TextView mTitle;
    @InjectView(R.id.tip)
    TextView mTip;
    @InjectView(R.id.wordCount)
    TextView mWordCount;
    @InjectView(R.id.maxCount)
    TextView mMaxCount;
    @InjectView(R.id.content)
    EditText mContentEditText;
    @InjectView(R.id.submit)
    View mSubmit;
    @InjectView(R.id.tip_ll)
    LinearLayout tipLl;

    private PatientInfo mPatient;
    /**
     * The comment limit in characters; 0 switches off both the counter and the length filter.
     */
    private int mMaxWordCount = 500;
    private ProgressDialogFragment mProgressDialog;

    public static void openActivity(Context context, String patientId) {
        Intent intent = new Intent(context, PatientsCommentsActivity.class);
        intent.putExtra("id", patientId);
        context.startActivity(intent);
    }

    @OnClick(R.id.submit)
    public void submit() {
        mProgressDialog = UiUtils.showProgressDialog(this, getString(R.string.waiting));
        // The response is observed on the main thread because both callbacks touch views and
        // finish the activity.
        HmDataService.getInstance().setPatientComment(mPatient.id, mContentEditText.getEditableText().toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // The local copy changes only after the server accepts the comment, so a
                        // failure leaves the stored patient as it was.
                        mPatient.comment = mContentEditText.getEditableText().toString();
                        PatientInfo.update(mPatient);
                        UiUtils.dismiss(mProgressDialog);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dismiss(mProgressDialog);
                        UiUtils.dealError(PatientsCommentsActivity.this, throwable);
                    }
                });
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inputinfo);
        ButterKnife.inject(this);
        String id = getIntent().getStringExtra("id");
        // mPatient is used without a null check here and in submit, so the id must belong to a
        // patient PatientManager already holds. PatientDetailActivity only opens this screen once
        // its patient is loaded.
        mPatient = PatientManager.getInstance().getPatient(id);
        mTitle.setText(mPatient.name);
        mTip.setText("备注：");
        if (mMaxWordCount != 0) {
            // The starting count is capped at the limit to match the LengthFilter below, so a
            // 620-character comment shows "(500". Together with the mMaxCount view it reads as
            // count over limit.
            mWordCount.setText("(" + (TextUtils.isEmpty(mPatient.comment) ? 0 : Math.min(mPatient.comment.length(), mMaxWordCount)) + "");
            mMaxCount.setText("/" + mMaxWordCount + "字)");
            InputFilter[] filters = {new InputFilter.LengthFilter(mMaxWordCount)};
            mContentEditText.setFilters(filters);
        }
        mContentEditText.setText(mPatient.comment);
        // Puts the cursor after the existing comment.
        mContentEditText.setSelection(mContentEditText.length());

        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mMaxWordCount != 0) {
                    // The length filter keeps s within the limit, so this count never goes above
                    // mMaxWordCount.
                    mWordCount.setText("(" + s.length());
                }
                mSubmit.setClickable(s.length() > 0);
                // Submit is disabled whenever the editor is empty, so this button cannot send an
                // empty comment.
                mSubmit.setEnabled(s.length() > 0);
            }
        });
        // The watcher was added after setText, so it has not run yet. Submit therefore starts
        // disabled even with an existing comment and stays that way until the user edits.
        mSubmit.setClickable(false);
        mSubmit.setEnabled(false);
    }
}
