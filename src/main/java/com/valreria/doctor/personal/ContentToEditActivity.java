/*
 * Shows one of two doctor profile texts, speciality or self-introduction, picked by the title
 * passed in EXTRA_TITLE, and reads it from the doctor record cached in DataManager. Tapping the
 * edit label opens InputInfoActivity with the current text, a hint and a word limit, and waits for
 * it under request code EXTRA_EDIT_RESULT. When that editor returns RESULT_OK, initView runs again
 * and re-reads the cached record to refresh the content.
 */
package com.valreria.doctor.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.response.DoctorInfoResponse;

public class ContentToEditActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String EXTRA_TITLE = "extra_title";
	public static final String EXTRA_TEXT = "extra_text";
	public static final int EXTRA_EDIT_RESULT = 1;

	@InjectView(R.id.title_tv)
	TextView title;
	@InjectView(R.id.content_tv)
	TextView contentTv;
	@InjectView(R.id.back_iv)
	ImageView backIv;
	@InjectView(R.id.edit_tv)
	TextView editTv;
	/**
	 * The title from the launching intent; it is both displayed and compared against the two fixed
	 * titles to choose which field is shown and edited.
	 */
	private String mTitleStr;

	@OnClick(R.id.back_iv)
	public void back() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content_to_edit);
		ButterKnife.inject(this);

		mTitleStr = getIntent().getStringExtra(EXTRA_TITLE);
		initView();
		// Edit taps go to onClick below, while the back image's click is wired by the injector.
		editTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_tv:
			// The title decides the editor: this branch edits the speciality with a 200-character
			// limit, the next edits the description with a 1000-character limit, and any other
			// title makes the tap do nothing.
			if (mTitleStr.equals("擅长")) {
				StatService.onEvent(this, "mineInfo_editGoodAt", "pass", 1);
				Intent intent = new Intent(this, InputInfoActivity.class);
				intent.putExtra(InputInfoActivity.EXTRA_TITLE, "擅长");
				intent.putExtra(InputInfoActivity.EXTRA_TIP, "您擅长的内容：");
				intent.putExtra(InputInfoActivity.EXTRA_HINT,
						"添加擅长的领域，如擅长内科、精神科、心血管疾病…");
				intent.putExtra(InputInfoActivity.EXTRA_MAX_WORD_COUNT, 200);
				DoctorInfoResponse.Doctor doc = (DoctorInfoResponse.Doctor) DataManager
						.getInstance().get("doctor_info", true);
				// The editor starts only when a doctor record is cached; without one the tap logs
				// the event but opens nothing.
				if (doc != null) {
					intent.putExtra(InputInfoActivity.EXTRA_TEXT,
							doc.speciality);
					intent.putExtra(InputInfoActivity.EXTRA_TYPE,
							InputInfoActivity.EXTRA_TYPE_SPECIALITY);
					// EXTRA_EDIT_RESULT is the only request code onActivityResult reacts to.
					startActivityForResult(intent, EXTRA_EDIT_RESULT);
				}
			} else if (mTitleStr.equals("简介")) {
				StatService.onEvent(this, "mineInfo_editBrief", "pass", 1);
				Intent intent = new Intent(this, InputInfoActivity.class);
				intent.putExtra(InputInfoActivity.EXTRA_TITLE, "简介");
				intent.putExtra(InputInfoActivity.EXTRA_TIP, "自我介绍：");
				intent.putExtra(InputInfoActivity.EXTRA_MAX_WORD_COUNT, 1000);
				intent.putExtra(InputInfoActivity.EXTRA_HINT, "添加个人介绍,如毕业院校 从医经历等");
				DoctorInfoResponse.Doctor doc = (DoctorInfoResponse.Doctor) DataManager
						.getInstance().get("doctor_info", true);
				if (doc != null) {
					intent.putExtra(InputInfoActivity.EXTRA_TEXT,
							doc.description);
					intent.putExtra(InputInfoActivity.EXTRA_TYPE,
							InputInfoActivity.EXTRA_TYPE_DESCRIPTION);
					startActivityForResult(intent, EXTRA_EDIT_RESULT);
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case EXTRA_EDIT_RESULT:
			if (resultCode == RESULT_OK) {
				initView();
			}
			break;
		}
		// The super call runs for every request code, after this screen's own refresh.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets the header, then fills the content from the cached record's field matching the title;
	 * it runs at creation and again after a successful edit.
	 */
	private void initView() {
		title.setText(mTitleStr);
		DoctorInfoResponse.Doctor doc = (DoctorInfoResponse.Doctor) DataManager
				.getInstance().get("doctor_info", true);
		// With no cached doctor record the content keeps its layout text.
		if (doc == null)
			return;

		if (mTitleStr.equals("擅长")) {
			contentTv.setText(doc.speciality);
		} else if (mTitleStr.equals("简介")) {
			contentTv.setText(doc.description);
		}
	}
}
