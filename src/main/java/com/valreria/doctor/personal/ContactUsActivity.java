/*
 * Shows the assistant contact from the cached doctor profile and lets the user open the dialer
 * with the assistant's number. The profile is read from DataManager once, in onCreate. When the
 * profile or its mobile number is absent, the views keep their layout defaults and the phone row
 * gets no listener.
 */
package com.valreria.doctor.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.data.response.DoctorInfoResponse;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

  @InjectView(R.id.back_iv) ImageView backIv;
  @InjectView(R.id.contact_phone_tv) TextView contactPhoneTv;
  @InjectView(R.id.phone_ll) LinearLayout phoneLl;
  @InjectView(R.id.assistant_name_tv) TextView assistantNameTv;

  private DoctorInfoResponse.Doctor mDoctor;

  @OnClick(R.id.back_iv) public void back() {
    finish();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_us);
    ButterKnife.inject(this);
    initView();
  }

  private void initView() {
    mDoctor = (DoctorInfoResponse.Doctor) DataManager.getInstance().get("doctor_info", true);
    // Returning before the listener is attached means onClick can never dereference a null mDoctor
    // or dial an empty number.
    if (mDoctor == null || TextUtils.isEmpty(mDoctor.assistantMobile)) {
      return;
    }
    setOnClickListener();
    contactPhoneTv.setText(mDoctor.assistantMobile);
    assistantNameTv.setText(mDoctor.assistantName);
  }

  private void setOnClickListener() {
    phoneLl.setOnClickListener(this);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.phone_ll:
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDoctor.assistantMobile));
        startActivity(intent);
        break;
      default:
        break;
    }
  }
}
