/*
 * Shows the about screen: app version or an update entry, links to agreement, disclaimer and
 * company pages, a hotline row, and a back arrow. onCreate sets the layout, binds views, registers
 * click handling, then chooses the version row from flags held in DataManager. Every tap handled
 * in onClick first picks a server base URL from the build's environment, then opens a web page,
 * opens the dialer, or forces an update check, depending on the tapped row's id.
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

import com.baidu.mobstat.StatService;
import com.valreria.doctor.BuildConfig;
import com.valreria.doctor.R;
import com.valreria.doctor.common.BaseActivity;
import com.valreria.doctor.data.DataManager;
import com.valreria.doctor.main.WebActivity;
import com.umeng.update.UmengUpdateAgent;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.back_iv)ImageView backIv;
    @InjectView(R.id.agreement_ll)LinearLayout agreementLl;
    @InjectView(R.id.declaration_ll)LinearLayout declarationLl;
    @InjectView(R.id.feedback_ll)LinearLayout feedbackLl;
    @InjectView(R.id.version_tv)TextView versionTv;
    @InjectView(R.id.no_new_version_ll)LinearLayout noNewVersionLl;
    @InjectView(R.id.have_new_version_ll)LinearLayout haveNewVersionLl;
    @InjectView(R.id.group_ll)LinearLayout groupLl;

    @OnClick(R.id.back_iv)
    public void back(){
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_us);
        // Binding must come before the two calls below, because both dereference the injected
        // fields, which are null until then.
        ButterKnife.inject(this);

        setOnClickListener();

        initView();
    }

    private void initView() {
        // The stored value must be a Boolean, since it is unboxed by the cast; when it is absent,
        // the no-update row is shown.
        Object haveNewVersion = DataManager.getInstance().get("have_new_version");
        if (haveNewVersion != null && (boolean)haveNewVersion){
            noNewVersionLl.setVisibility(View.GONE);
            haveNewVersionLl.setVisibility(View.VISIBLE);
        }else{
            noNewVersionLl.setVisibility(View.VISIBLE);

            String version = "";
            String name = (String) DataManager.getInstance().get("valreria_version_name");
            Object code = DataManager.getInstance().get("valreria_version_code");
            // Both parts are required: with name "2.1.0" and code 35 the text becomes "2.1.0(35)";
            // if either is missing, version stays empty and versionTv keeps its layout text.
            if (!TextUtils.isEmpty(name) && code != null){
                version = name +"(" +code+")";
            }

            if(!TextUtils.isEmpty(version))
                versionTv.setText(version);

            haveNewVersionLl.setVisibility(View.GONE);
        }
    }

    /**
     * backIv is deliberately absent here: its click is already bound to back() by injection, and
     * onClick has no case for it, so registering it would leave the arrow doing nothing.
     */
    private void setOnClickListener() {
        agreementLl.setOnClickListener(this);
        declarationLl.setOnClickListener(this);
        feedbackLl.setOnClickListener(this);
        haveNewVersionLl.setOnClickListener(this);
        groupLl.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        String baseUrl = "";
        // Any environment other than Test falls back to the release host, so every path gets a
        // non-empty base URL.
        switch (BuildConfig.SERVER_ENVIRONMENT) {
            case Release:
                baseUrl = "http://api.app.example";
                break;
            case Test:
                baseUrl = "http://api-staging.app.example";
                break;
            default:
                baseUrl = "http://api.app.example";
                break;
        }

        switch (view.getId()){
            case R.id.group_ll:
                StatService.onEvent(this, "valreria_disclaimer", "pass", 1);
                WebActivity.open(this, baseUrl + "/about/company", "示例公司");
                break;
            case R.id.feedback_ll:
                String phoneNumber = getResources().getString(R.string.hotline);
                // ACTION_DIAL only opens the dialer with the hotline number filled in; the user
                // still places the call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phoneNumber));
                startActivity(phoneIntent);
                break;
            case R.id.agreement_ll:
                StatService.onEvent(this, "aboutus_agreement", "pass", 1);
                WebActivity.open(this, baseUrl + "/about/sla", "服务协议");
                break;
            case R.id.declaration_ll:
                StatService.onEvent(this, "disclaimer_disclaimer", "pass", 1);
                WebActivity.open(this, baseUrl + "/about/disclaimer", "免责声明");
                break;
            case R.id.have_new_version_ll:
                StatService.onEvent(this, "aboutus_update", "pass", 1);
                // The update row is only visible when the have_new_version flag was true in
                // initView.
                UmengUpdateAgent.forceUpdate(this);
                break;
        }
    }

}
