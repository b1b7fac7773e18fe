/*
 * Hosts a CoinFragment full screen as a standalone page, with its back button shown.
 */
package com.quavovik.aiqiu.coin;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;

/**
 * 乐豆商城页面
 */
public class CoinMallActivity extends BaseActivity {

    private FrameLayout mLayout;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void setContentLayout() {
        // The container is built in code and given a resource id, so the fragment transaction can
        // target it.
        mLayout = new FrameLayout(this);
        mLayout.setId(R.id.coin_mall_container);
        setContentView(mLayout);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        CoinFragment coinFragment = new CoinFragment();
        ft.replace(R.id.coin_mall_container, coinFragment);
        // Set before the commit, so the flag is already in place when the fragment later creates
        // its view.
        coinFragment.showBackButton(true);
        // Allows the commit even after the activity state was saved, at the cost of losing this
        // transaction if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }
}
