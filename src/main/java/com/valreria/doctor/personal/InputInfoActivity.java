/*
 * Runs a single-field text editor whose purpose comes from the EXTRA_TYPE int: doctor speciality,
 * doctor description, feedback, or adding or editing a template. onCreate fills the title, tip,
 * hint, initial text and an optional length limit from the intent, and keeps submit disabled while
 * the text is empty. submit sends the text through the HmDataService call for the current type and
 * handles the reply on the main thread: profile edits finish with RESULT_OK, feedback finishes
 * without a result, and template changes first reload the template list through reqTemps, then
 * finish with RESULT_OK. Every request subscription goes into one CompositeSubscription that
 * onDestroy cancels.
 */
package com.valreria.doctor.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.HmDataService;
import com.valreria.doctor.data.response.TemplatesResponse;
import com.valreria.doctor.utils.UiUtils;
import com.valreria.doctor.widget.ProgressDialogFragment;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class InputInfoActivity extends BaseActivity {
    public static final String     EXTRA_TITLE                 = "title";
    public static final String     EXTRA_TIP                   = "tip";
    public static final String     EXTRA_TEXT                  = "text";
    public static final String     EXTRA_HINT                  = "hint";
    public static final String     EXTRA_TYPE                  = "type";
    /**
     * Values for EXTRA_TYPE; mType holds one of them, and submit switches on it twice, once to
     * pick the request and once to pick the success handling.
     */
    public static final int        EXTRA_TYPE_SPECIALITY       = 0;
    public static final int        EXTRA_TYPE_DESCRIPTION      = 1;
    public static final int        EXTRA_TYPE_FEEDBACK         = 2;
    public static final int        EXTRA_TYPE_COMMON_ADD_PHRASE = 3;
    public static final int        EXTRA_TYPE_COMMON_EDIT_PHRASE = 4;
    /**
     * A missing or zero value means no length filter and no counter text.
     */
    public static final String     EXTRA_MAX_WORD_COUNT        = "maxWordCount";
    public static final String EXTRA_TEMPLATE_ID = "template_id";
    public static final String EXTRA_RETURN_PHRASE = "extra_return_phrase";
    public static final String EXTRA_RETURN_ID = "extra_return_id";

    @InjectView(R.id.title_tv)
    TextView                       mTitle;
    @InjectView(R.id.tip)
    TextView                       mTip;
    @InjectView(R.id.wordCount)
    TextView                       mWordCount;
    @InjectView(R.id.maxCount)
    TextView                       mMaxCount;
    @InjectView(R.id.content)
    EditText                       mContentEditText;
    @InjectView(R.id.submit)
    View                           mSubmit;
    @InjectView(R.id.tip_ll)
    LinearLayout                   tipLl;

    /**
     * Limit read from EXTRA_MAX_WORD_COUNT; 0 turns off both the filter and the counter updates.
     */
    private int                    mMaxWordCount;
    private ProgressDialogFragment mProgressDialog;
    /**
     * The request built by the latest submit; each tap replaces it.
     */
    private Observable< ? >         mObserverable;
    private int                     mType;
    /**
     * Collects every request subscription so onDestroy can cancel them together.
     */
    private CompositeSubscription   mSubscriptions = new CompositeSubscription();

    @OnClick(R.id.submit)
    public void submit() {
        // The dialog is shown before the request starts and dismissed in the success callback or
        // the error callback.
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        switch (mType) {
        case EXTRA_TYPE_SPECIALITY:
            StatService.onEvent(this, "mineInfo_referGoodAt", "pass", 1);
            mObserverable = HmDataService.getInstance().changeSpeciality(mContentEditText.getText().toString());
            break;
        case EXTRA_TYPE_DESCRIPTION:
            StatService.onEvent(this, "mineInfo_referBrief", "pass", 1);
            mObserverable = HmDataService.getInstance().changeDescription(mContentEditText.getText().toString());
            break;
        case EXTRA_TYPE_FEEDBACK:
            StatService.onEvent(this, "mineInfo_feedback", "pass", 1);
            mObserverable = HmDataService.getInstance().feedback(mContentEditText.getText().toString());
            break;
        case EXTRA_TYPE_COMMON_ADD_PHRASE:
            StatService.onEvent(this, "mineInfo_feedback", "pass", 1);
            mObserverable = HmDataService.getInstance().createTemplate(mContentEditText.getText().toString());
            break;
        case EXTRA_TYPE_COMMON_EDIT_PHRASE:
            StatService.onEvent(this, "mineInfo_feedback", "pass", 1);
            // Editing sends the template id the caller passed as EXTRA_TEMPLATE_ID along with the
            // new text.
            mObserverable = HmDataService.getInstance().updateTemplate(mContentEditText.getText().toString(),getIntent().getStringExtra(EXTRA_TEMPLATE_ID));
            break;
        }
        // observeOn moves both callbacks to the main thread, where the toast, dialog and finish
        // calls have to run.
        mSubscriptions.add(mObserverable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                UiUtils.dismiss(mProgressDialog);
                switch (mType) {
                case EXTRA_TYPE_SPECIALITY:
                case EXTRA_TYPE_DESCRIPTION:
                    Toast.makeText(InputInfoActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    finish();
                    break;
                case EXTRA_TYPE_FEEDBACK:
                    Toast.makeText(InputInfoActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case EXTRA_TYPE_COMMON_ADD_PHRASE:
                    Toast.makeText(InputInfoActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                    // After an add or edit, the template list is fetched again with useCache false
                    // before the screen closes; the progress dialog stays up during that fetch.
                    reqTemps(false);
                    break;
                case EXTRA_TYPE_COMMON_EDIT_PHRASE:
                    Toast.makeText(InputInfoActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    reqTemps(false);
                    break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.dismiss(mProgressDialog);
                // The dialog is dismissed and the error handed to UiUtils.dealError; nothing here
                // finishes the screen.
                UiUtils.dealError(InputInfoActivity.this, throwable);
            }
        }));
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
        mMaxWordCount = getIntent().getIntExtra(EXTRA_MAX_WORD_COUNT, 0);
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        String tip = getIntent().getStringExtra(EXTRA_TIP);
        String text = getIntent().getStringExtra(EXTRA_TEXT);

        // Null or empty text becomes an empty string, so the later length and setSelection calls
        // always get a string.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // A missing type defaults to the description editor.
        mType = getIntent().getIntExtra(EXTRA_TYPE, EXTRA_TYPE_DESCRIPTION);

        mTitle.setText(title);
        mTip.setText(tip);
        if (mMaxWordCount != 0) {
            // The counter is split across two views, e.g. 12 preloaded characters with a limit of
            // 200 show (12 here and /200 with its suffix in mMaxCount.
            mWordCount.setText("(" + (TextUtils.isEmpty(text) ? 0 : text.length()) + "");
            mMaxCount.setText("/" + mMaxWordCount + "字)");
            // LengthFilter stops typing or pasting beyond the limit, so the counter cannot exceed
            // it.
            InputFilter[] filter = {new InputFilter.LengthFilter(mMaxWordCount)};
            mContentEditText.setFilters(filter);
        }
        mContentEditText.setText(text);
        // Places the cursor after the preloaded text.
        mContentEditText.setSelection(text.length());
        mContentEditText.setHint(getIntent().getStringExtra(EXTRA_HINT));

        mContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the left part of the counter is redrawn; the maximum set in onCreate stays
                // unchanged.
                if (mMaxWordCount != 0)
                    mWordCount.setText("(" + s.length());
                // Submit is enabled only while the field holds at least one character.
                if (s.length() > 0) {
                    mSubmit.setClickable(true);
                    mSubmit.setEnabled(true);
                } else {
                    mSubmit.setClickable(false);
                    mSubmit.setEnabled(false);
                }
            }
        });
        // Feedback and both template types hide the tip row; speciality and description keep it.
        if (mType == EXTRA_TYPE_FEEDBACK || mType == EXTRA_TYPE_COMMON_ADD_PHRASE || mType == EXTRA_TYPE_COMMON_EDIT_PHRASE)
            tipLl.setVisibility(View.GONE);
        // Submit starts disabled even when text was preloaded, because setText ran before the
        // watcher was added, so the first edit is what enables it.
        mSubmit.setClickable(false);
        mSubmit.setEnabled(false);
    }

    /**
     * Reloads the template list, passing useCache to getTemplates, and ends the screen with
     * RESULT_OK once it arrives; a failure dismisses the dialog and reports the error instead.
     */
    private void reqTemps(boolean useCache) {
        mSubscriptions.add(HmDataService.getInstance().getTemplates(useCache).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TemplatesResponse>() {
            @Override
            public void call(TemplatesResponse templatesRes) {
                setResult(RESULT_OK);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.dismiss(mProgressDialog);
                UiUtils.dealError(InputInfoActivity.this, throwable);
            }
        }));
    }

    /**
     * Cancels every pending request here so that no reply callback runs on this finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that arrives after the user left would touch this finished screen and its dialog.
        mSubscriptions.unsubscribe();
    }
}
