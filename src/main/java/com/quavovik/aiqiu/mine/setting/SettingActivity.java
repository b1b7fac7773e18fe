/*
 * Drives the settings screen. Two push switches read and write their flags in
 * SharedPreferenceUtils. The rows open the password, feedback, phone-binding, cancellation or
 * update flows, and the cache can be cleared after a confirmation. Rows that need an account send
 * logged-out users to the login screen instead. The activity registers with EventBus in
 * setContentLayout, unregisters in onDestroy, and finishes when a LogOutEvent arrives after its
 * first onResume.
 */
package com.quavovik.aiqiu.mine.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.cache.DataCleanManager;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.LogOutEvent;
import com.quavovik.aiqiu.update.UpdateUtil;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

    LinearLayout ll_feed;
    LinearLayout llAppVersion;
    LinearLayout ll_unsubscribe;
    LinearLayout ll_set_pwd;
    LinearLayout ll_clear_cache;

    LinearLayout ll_change_mobile;

    RelativeLayout logout;

    TextView tvSettingMobile;

    TextView tvAppVersion;
    CheckBox push_switch;
    CheckBox msg_push_switch;

    /**
     * True until the first onResume. A sticky LogOutEvent delivered during registration sees true
     * and is ignored, so an earlier logout does not close the screen as it opens.
     */
    private boolean isInit = true;

    @Override
    public void setContentLayout() {
        this.setContainerView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Registering here, before onResume clears isInit, means any sticky LogOutEvent is
        // delivered while isInit is still true.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {
        setTitleText(getApplicationContext().getResources().getString(R.string.set_up));
        // Switch states are restored before the listeners are attached, so restoring them does not
        // write the preferences back.
        push_switch.setChecked(SharedPreferenceUtils.getInstance().isPushSwitchOpen());
        msg_push_switch.setChecked(SharedPreferenceUtils.getInstance().isMsgPushSwitchOpen());
        llAppVersion.setOnClickListener(this);
        logout.setOnClickListener(this);
        ll_unsubscribe.setOnClickListener(this);
        ll_set_pwd.setOnClickListener(this);
        ll_feed.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        ll_change_mobile.setOnClickListener(this);
        push_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferenceUtils.getInstance().setPushSwitchOpen(isChecked);
        });
        msg_push_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferenceUtils.getInstance().setMsgPushSwitchOpen(isChecked);
        });
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInit = false;
        // The logout and cancellation rows are shown only while logged in. This check runs on
        // every resume, for example after returning from the login screen.
        if (!AccountManager.getInstance().isLogin()) {
            logout.setVisibility(View.GONE);
            ll_unsubscribe.setVisibility(View.GONE);
        } else {
            logout.setVisibility(View.VISIBLE);
            ll_unsubscribe.setVisibility(View.VISIBLE);
        }
        // The mobile number and version label are also refreshed on every resume, so a changed
        // phone number shows up on return.
        tvSettingMobile.setText(AccountManager.getInstance().getMobile());
        tvAppVersion.setText(String.format("V%s", CommonConfig.instance().getVersionName()));
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_unsubscribe:
                ActivityLauncher.startAccountCancellationActivity(SettingActivity.this);
                break;
            case R.id.ll_set_pwd:
                if (AccountManager.getInstance().isLogin()) {
                    ActivityLauncher.startSetPwdActivity(SettingActivity.this);
                } else {
                    ActivityLauncher.startLoginActivity(SettingActivity.this);
                }
                break;
            case R.id.logout:
                // This branch only calls AccountManager. Closing the screen is left to
                // onEventMainThread, which runs when a LogOutEvent arrives.
                AccountManager.getInstance().logout();
                break;
            case R.id.llAppVersion:
                UpdateUtil.getUpdateUtil(this).doUpdate(true);
                break;
            case R.id.ll_feed:
                if (AccountManager.getInstance().isLogin()) {
                    ActivityLauncher.startFeedBackActivity(SettingActivity.this);
                } else {
                    ActivityLauncher.startLoginActivity(SettingActivity.this);
                }
                break;
            case R.id.ll_clear_cache:
                showDialog();
                break;
            case R.id.ll_change_mobile:
                if (AccountManager.getInstance().isLogin()) {
                    ActivityLauncher.startBindPhoneActivity(SettingActivity.this);
                } else {
                    ActivityLauncher.startLoginActivity(SettingActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setContentLayout, so EventBus no longer holds this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A sticky subscription delivered on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogOutEvent event) {
        if (isInit) {
            return;
        }
        finish();
    }

    private void showDialog() {
        // The positive choice clears the cache and then shows a toast; the negative choice does
        // nothing.
        AlertDialogUtils.showNormalDialog(this,
                getApplicationContext().getResources().getString(R.string.clear_cache), "清除缓存会导致下载的内容删除, 是否确定?", "", "", new AlertDialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        clearCache();
                        showToast("缓存已清除");
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
    }

    /**
     * Clears the internal cache first, then the external cache, through DataCleanManager.
     */
    private void clearCache() {
        DataCleanManager.cleanInternalCache(SettingActivity.this);
        DataCleanManager.cleanExternalCache(SettingActivity.this);
    }

}
