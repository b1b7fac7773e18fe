/*
 * Waiting screen that the introduction step opens after a successful submit. It sets its title and
 * binds its views, then shows all three step icons as done and gives both connector lines the
 * shared colour. It has no click handling and no further logic.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;

public class AuthenticationProcessingActivity extends BaseActivity {
    ImageView authenticationPhone;
    ImageView authenticationData;
    ImageView authenticationIntroduce;
    View authenticationLine;
    View authenticationLine2;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_authentication_processing);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText(getString(R.string.personal_authentication));
    }

    @Override
    public void initView() {
        // Unlike the introduction form, the third icon also takes the done image here, and the
        // lines use the same fixed colour as the earlier step screens.
        authenticationPhone.setImageResource(R.mipmap.authentication_done);
        authenticationData.setImageResource(R.mipmap.authentication_done);
        authenticationIntroduce.setImageResource(R.mipmap.authentication_done);
        authenticationLine.setBackgroundColor(Color.parseColor("#ff2f85fd"));
        authenticationLine2.setBackgroundColor(Color.parseColor("#ff2f85fd"));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }
}
