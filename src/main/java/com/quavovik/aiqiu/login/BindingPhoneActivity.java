/*
 * Screen for binding a phone number to the account with a verification code. Requesting a code
 * posts the number encrypted with 3DES. On success it starts a one-second countdown that keeps the
 * request button disabled for 60 seconds. The user then submits code and phone through
 * AccountManager, and submit is clickable only while both fields hold non-blank text. The
 * countdown's executor and its time counter are shared state, reset when the countdown ends and in
 * onDestroy.
 */
package com.quavovik.aiqiu.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.ShareConstants;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.SecretUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BindingPhoneActivity extends BaseActivity {
    EditText loginPhone;
    EditText loginYzmEt;
    TextView sendMessage;
    TextView login;
    /**
     * 定时器
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Seconds left in the resend countdown. Each tick shows the value and lowers it, and it goes
     * back to 60 when the countdown ends or the screen is destroyed.
     */
    private int time = 60;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_binding_phone);
        // Fills the view fields through the generated binding, so it has to follow
        // setContainerView, which puts those views in place.
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("手机安全验证");
        setRightText("跳过");
    }

    @Override
    public void initView() {
        login.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // setOnClickListener marks a view clickable, so this must come after the listener is
        // attached for submit to start disabled.
        login.setClickable(false);
        // 绑定手机
        loginYzmEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both watchers test the same thing: phone and code non-empty after trimming. This
                // one uses the click/unclick drawables and the phone watcher uses the
                // enable/disable ones, so the background depends on which field changed last.
                if (loginPhone.getText().toString().trim().length() > 0 && loginYzmEt.getText().toString().trim().length() > 0) {
                    login.setBackgroundResource(R.drawable.login_button_click);
                    login.setClickable(true);
                } else {
                    login.setBackgroundResource(R.drawable.login_button_unclick);
                    login.setClickable(false);
                }
            }
        });
        loginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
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
            case R.id.send_message:
                if (!loginPhone.getText().toString().trim().isEmpty()) {
                    // 获取验证码
                    getLoginCode(loginPhone.getText().toString().trim());
                } else {
                    showToast("请输入手机号码");
                }
                break;
            // There is no field check here; submit is reachable only while a watcher has made it
            // clickable. The arguments go code first, then phone.
            case R.id.login:
                // 绑定手机号
                goToLoginBindMobile(loginYzmEt.getText().toString().trim(), loginPhone.getText().toString().trim());

                break;
            // The right title text, set to skip, ends the screen without binding.
            case R.id.titleRight:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shutting the timer down here stops ticks from posting updates to views of a destroyed
        // screen.
        time = 60;
        shutdownScheduledExecutorService();
    }

    private void getLoginCode(String phoneNum) {
        showProgressDialog();
        // The number is encrypted with a key from ShareConstants before it is sent as the mobile
        // parameter.
        String s = SecretUtils.encrypt3DES(phoneNum.getBytes(), ShareConstants.getMiY(this).getBytes());
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/login/code"))
                .addParam("mobile", s)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissProgressDialog();
                        // A null response only dismisses the dialog. A non-zero code shows the
                        // server message and starts no countdown.
                        if (data != null) {
                            if (data.code != 0) {
                                showToast(data.msg);
                            } else {
                                // Any running countdown is stopped before a new single-thread
                                // scheduler is made, so two timers never tick at once. time itself
                                // is not reset here.
                                shutdownScheduledExecutorService();
                                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                                // The first tick runs at once and later ones every second, with
                                // the view work posted to the UI thread. Starting from 60, the
                                // button shows 60 down to 1. On the 61st tick, about 60 seconds
                                // in, time is 0, so the button is re-enabled, its text restored
                                // and the scheduler shut down.
                                scheduledExecutorService.scheduleAtFixedRate(() -> runOnUiThread(() -> {
                                    if (time <= 0) {
                                        sendMessage.setClickable(true);
                                        sendMessage.setText(getString(R.string.login_password_get));
                                        time = 60;
                                        shutdownScheduledExecutorService();
                                    } else {
                                        sendMessage.setClickable(false);
                                        sendMessage.setText(time + "秒后重发");
                                        time--;
                                    }
                                }), 0, 1, TimeUnit.SECONDS);
                            }
                        }
                    }

                    @Override
                    public void onFail(int error, String msg) {
                        dismissProgressDialog();
                        showToast("验证码获取失败");
                    }
                });
    }

    /**
     * 绑定手机号
     *
     * @param code  验证码
     * @param phone 手机号
     */
    private void goToLoginBindMobile(String code, String phone) {
        showProgressDialog();
        // AccountManager takes phone before code. Result code 0 refreshes the user info and
        // finishes the screen; any other code shows the returned message.
        AccountManager.getInstance().goToLoginBindMobile(phone, code, (code1, msg) -> {
            dismissProgressDialog();
            if (code1 == 0) {
                AccountManager.getInstance().getUserInfo();
                finish();
            } else {
                showToast(msg);
            }
        });
    }

    /**
     * 关闭定时器
     */
    private void shutdownScheduledExecutorService() {
        // The null check makes repeated calls do nothing. Clearing the field lets the next
        // successful code request build a fresh scheduler.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }
}
