/*
 * Shows the about screen. It sets the title, shows the app version with a V prefix, and opens a
 * page in the in-app web view for each of three rows. The view fields are filled by
 * ButterKnife.bind in setContentLayout, so initView must run after it.
 */
package com.quavovik.aiqiu.mine.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.utils.ActivityLauncher;

public class AboutUsActivity extends BaseActivity {

    /**
     * Package-visible so that the binding class in this package can assign them directly.
     */
    RelativeLayout privacyProtocol;
    RelativeLayout serviceAgreement;
    TextView tvAppVersion;

    TextView tv_about_us;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_about_us);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {
        setTitleText(getApplicationContext().getResources().getString(R.string.personal_about_us));
        // The version lookup is guarded, so a failure leaves the version label as laid out and the
        // click listeners below are still attached.
        try {
            tvAppVersion.setText(String.format("V%s", getVersionName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        privacyProtocol.setOnClickListener(this);
        serviceAgreement.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {


    }

    /**
     * Handles clicks on the views that registered this activity as their listener, chosen by view
     * id. Each branch opens a fixed page with a localized title string.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_about_us:
                ActivityLauncher.startWebViewActivity(AboutUsActivity.this, "https://www.sportsapp.example", getApplicationContext().getResources().getString(R.string.app_name));
                break;
            case R.id.service_agreement:
                ActivityLauncher.startWebViewActivity(AboutUsActivity.this, "https://www.sportsapp.example/docs/UserAgreement.html", getApplicationContext().getResources().getString(R.string.about_service_agreement));
                break;
            case R.id.privacy_protocol:
                ActivityLauncher.startWebViewActivity(AboutUsActivity.this, "https://doc.sportsapp.example/archives/yinsixieyi", getApplicationContext().getResources().getString(R.string.about_privacy_protocol));
                break;
        }

    }
}
