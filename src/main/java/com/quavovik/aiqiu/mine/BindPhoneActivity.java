/*
 * Screen that binds a phone number: the user requests a verification code for the entered number,
 * then submits number and code through AccountManager.goToLoginBindMobile; on success the stored
 * mobile is updated, user info is refreshed and the screen closes. After a code is sent, the send
 * button runs a 60-second countdown driven by a one-thread scheduled executor whose ticks post to
 * the UI thread. The countdown state, time and scheduledExecutorService, is shared by the ticks,
 * the request callback and onDestroy, and the submit button is enabled only while both trimmed
 * fields are non-empty.
 */
package com.quavovik.aiqiu.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BindPhoneActivity extends BaseActivity {

    /**
     * Seconds left in the resend countdown; put back to 60 when the countdown ends or the activity
     * is destroyed.
     */
    private int time = 60;

    /**
     * Non-null only while a countdown runs; shutdownScheduledExecutorService stops it and sets it
     * back to null.
     */
    private ScheduledExecutorService scheduledExecutorService;

    @BindView(R.id.login_yzm_et)
    EditText loginYzmEt;
    @BindView(R.id.login_phone)
    EditText loginPhone;
    @BindView(R.id.send_message)
    TextView sendMessage;
    @BindView(R.id.login)
    TextView login;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_binding_phone);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("手机安全验证");
    }

    @Override
    public void initView() {
        login.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Must follow initView, whose setOnClickListener makes the view clickable again.
        login.setClickable(false);
        loginYzmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same check in both watchers, so editing either field updates the submit button.
                if (loginPhone.getText().toString().trim().length() > 0 && loginYzmEt.getText().toString().trim().length() > 0) {
                    login.setBackgroundResource(R.drawable.login_button_enable);
                    login.setClickable(true);
                } else {
                    login.setBackgroundResource(R.drawable.login_button_disable);
                    login.setClickable(false);
                }
            }
        });

        loginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (loginPhone.getText().toString().trim().length() > 0 && loginYzmEt.getText().toString().trim().length() > 0) {
                    login.setBackgroundResource(R.drawable.login_button_enable);
                    login.setClickable(true);
                } else {
                    login.setBackgroundResource(R.drawable.login_button_disable);
                    login.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.login:
                // The code comes first here; goToLoginBindMobile swaps the order when it calls
                // AccountManager.
                goToLoginBindMobile(loginYzmEt.getText().toString().trim(), loginPhone.getText().toString().trim());
                break;
            case R.id.send_message:
                // An empty number shows a prompt and sends no request.
                if (!loginPhone.getText().toString().trim().isEmpty()) {
                    getLoginCode(loginPhone.getText().toString().trim());
                } else {
                    showToast("请输入手机号码");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting time and shutting down the executor stops further ticks once the screen is
        // gone.
        time = 60;
        shutdownScheduledExecutorService();
    }

    private void getLoginCode(String phone) {
        showProgressDialog();
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/login/code"))
                .addParam("mobile", phone)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissProgressDialog();
                        // A null response only closes the dialog; no message is shown and no
                        // countdown starts.
                        if (data != null) {
                            if (data.code == 0) {
                                // Any running countdown is stopped first, so a repeated send
                                // restarts the countdown instead of running two at once.
                                shutdownScheduledExecutorService();

                                //定时任务
                                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                                // Ticks start immediately and repeat every second; each posts to
                                // the UI thread because views may only be touched there. Trace:
                                // the first tick shows 60 seconds and sets time to 59, the tick at
                                // 59 s shows 1 and sets 0, and the tick at 60 s re-enables the
                                // button, restores its label and ends the countdown.
                                scheduledExecutorService.scheduleAtFixedRate(() -> runOnUiThread(() -> {
                                    if (time <= 0) {
                                        sendMessage.setClickable(true);
                                        sendMessage.setText(getString(R.string.login_password_get));
                                        time = 60;
                                        // The executor stops itself from within its own tick,
                                        // after time has been reset for the next send.
                                        shutdownScheduledExecutorService();
                                    } else {
                                        sendMessage.setClickable(false);
                                        sendMessage.setText(time + "秒后重发");
                                        time -= 1;
                                    }
                                }), 0, 1, TimeUnit.SECONDS);
                            } else {
                                showToast(data.msg);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        dismissProgressDialog();
                        showToast("验证码获取失败");
                    }
                });
    }

    private void goToLoginBindMobile(String code, String mobile) {
        showProgressDialog();
        AccountManager.getInstance().goToLoginBindMobile(mobile, code,
                (resultCode, msg) -> {
                    dismissProgressDialog();
                    // resultCode 0 is success; any other value shows msg.
                    if (resultCode == 0) {
                        AccountManager.getInstance().setMobile(mobile);
                        // The mobile is stored locally before user info is re-requested and the
                        // screen finishes.
                        AccountManager.getInstance().getUserInfo();
                        finish();
                    } else {
                        showToast(msg);
                    }
                });
    }

    /**
     * 取消定时器
     */
    private void shutdownScheduledExecutorService() {
        // Repeated calls do nothing once the field is null.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }
}
