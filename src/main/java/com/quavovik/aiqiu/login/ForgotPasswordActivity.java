/*
 * Password reset screen. The user gives a phone number, requests a verification code and submits
 * the code with a new password through AccountManager. A number passed in the PHONE extra
 * pre-fills the phone field. Each of the three field watchers calls checkBtn, which decides
 * whether submit is clickable. Requesting a code posts the 3DES-encrypted number and, on success,
 * runs a one-second countdown that keeps the request button disabled for 60 seconds; its executor
 * and time counter are cleared in onDestroy.
 */
package com.quavovik.aiqiu.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

public class ForgotPasswordActivity extends BaseActivity {
    EditText loginPhone;
    /**
     * Holds the verification code: its empty check asks for the code, and its text is passed as
     * the code argument.
     */
    EditText loginPwdEt;
    /**
     * Holds the new password. checkBtn requires more than 7 characters after trimming.
     */
    EditText login_pwd;
    TextView sendMessage;
    TextView login;
    /**
     * 定时器
     */
    private ScheduledExecutorService scheduledExecutorService;
    private int time = 60;
    private Bundle bundle;
    private String phone;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Extras may be absent. phone then stays null, and the field is later filled with empty
        // text.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("PHONE");
        }
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("忘记密码");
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
        loginPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkBtn();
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
                checkBtn();
            }
        });
        login_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkBtn();
            }
        });
        // Set after the watchers are attached, so the pre-filled number runs checkBtn. A null
        // phone gives an empty field.
        loginPhone.setText(phone);
    }

    private void checkBtn() {
        // Needs phone and code non-empty and a password of at least 8 characters after trimming.
        // For example, abc12345 passes, while abc1234 has 7 and keeps submit disabled.
        if (loginPhone.getText().toString().trim().length() > 0 && loginPwdEt.getText().toString().trim().length() > 0 && login_pwd.getText().toString().trim().length() > 7) {
            login.setBackgroundResource(R.drawable.login_button_enable);
            login.setClickable(true);
        } else {
            login.setBackgroundResource(R.drawable.login_button_disable);
            login.setClickable(false);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.send_message:
                // 验证码
                if (TextUtils.isEmpty(loginPhone.getText().toString().trim())) {
                    showToast("请输入手机号码");
                } else {
                    getLoginCode(loginPhone.getText().toString().trim());
                }
                break;
            // These checks repeat the emptiness tests to give a specific message. The password
            // length rule is enforced only through checkBtn.
            case R.id.login:
                // 找回密码
                if (TextUtils.isEmpty(loginPhone.getText().toString().trim())) {
                    showToast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(loginPwdEt.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(login_pwd.getText().toString().trim())) {
                    showToast("请输入密码");
                    return;
                }
                // Passed as code, phone, password. goToLoginForgot hands them to AccountManager as
                // phone, password, code.
                goToLoginForgot(loginPwdEt.getText().toString().trim(), loginPhone.getText().toString().trim(), login_pwd.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the countdown and clears the extras. Stopping the timer keeps ticks from touching
        // views of a destroyed screen.
        time = 60;
        bundle = null;
        phone = null;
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
                                // The previous scheduler is stopped first so only one countdown
                                // ticks. time keeps its current value.
                                shutdownScheduledExecutorService();
                                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                                // The first tick runs at once and later ones every second on the
                                // UI thread. Values 60 through 1 are shown while the button stays
                                // disabled. The 61st tick finds 0, restores the button and its
                                // text, resets time to 60 and shuts the scheduler down.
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
     * 忘记密码
     *
     * @param code  验证码
     * @param phone 手机号
     * @param pwd   新密码
     */
    private void goToLoginForgot(String code, String phone, String pwd) {
        showProgressDialog();
        // Success finishes the screen without refreshing user info. Any other code shows the
        // returned message.
        AccountManager.getInstance().goToLoginForgot(phone, pwd, code, (code1, msg) -> {
            dismissProgressDialog();
            if (code1 == 0) {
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
        // successful request build a fresh scheduler.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }
}
