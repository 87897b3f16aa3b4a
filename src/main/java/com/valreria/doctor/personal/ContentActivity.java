/*
 * Displays a title and body text that the launching intent passes under EXTRA_TITLE and
 * EXTRA_TEXT, with a back button that closes the screen.
 */
package com.valreria.doctor.personal;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;

public class ContentActivity extends BaseActivity {

  /**
   * Callers must put both extras as strings; getStringExtra returns null for a missing one.
   */
  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_TEXT = "text";

  @InjectView(R.id.title_tv) TextView title;
  @InjectView(R.id.content_tv) TextView contentTv;

  @OnClick(R.id.back_iv) public void back() {
    finish();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_content);
    ButterKnife.inject(this);
    String titleStr = getIntent().getStringExtra(EXTRA_TITLE);
    String textStr = getIntent().getStringExtra(EXTRA_TEXT);
    title.setText(titleStr);
    contentTv.setText(textStr);
  }
}
