/*
 * Shows why an authentication attempt was rejected, taking the reason text from the launching
 * Intent's "reason" extra. It offers two exits: the modify button opens AuthenticationDataActivity
 * to retry and closes this screen, while the logout button only closes it. The views are bound in
 * setContentLayout, so the listener setup there and the later setText rely on that method running
 * first.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;

public class AuthenticationFailureActivity extends BaseActivity {
    TextView modifyBtn;
    TextView logout;
    TextView reason;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_authentication_failure);
        // Binding has to come before the two listener calls below, because the view fields stay
        // null until it runs.
        ButterKnife.bind(this);
        modifyBtn.setOnClickListener(this);
        logout.setOnClickListener(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getString(R.string.personal_authentication));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // getStringExtra returns null when the extra is absent, and the reason view then shows no
        // text.
        String reasonText = getIntent().getStringExtra("reason");
        reason.setText(reasonText);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.modify_btn:
                openActivity(AuthenticationDataActivity.class);
                // Finishing right after the open removes this screen from the back stack, so Back
                // from the data screen does not return here.
                finish();
                break;
            case R.id.logout:
                finish();
                break;
        }
    }
}
