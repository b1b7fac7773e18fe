/*
 * First step of anchor authentication: it checks a phone number with an SMS code, sends Alipay
 * account details along with them, and moves on to AuthenticationDataActivity when the server
 * reports step "2". The "step" extra picks the mode: absent, empty or "1" shows the form, while
 * any other value hides it and lets Next go straight on. A successful code request starts a
 * one-second countdown on a single-thread scheduler whose ticks run on the UI thread. The
 * countdown is stopped when it reaches zero, before a new one starts, and in onDestroy.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorStatusResponse;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AuthenticationPhoneActivity extends BaseActivity {
    private static final String TAG = AuthenticationPhoneActivity.class.getSimpleName();
    EditText phone;
    EditText smsPassword;
    EditText alipay;
    EditText alipay_name;
    TextView authenticationSend;
    TextView next;
    TextView phoneAlreadyTip;
    LinearLayout phoneLy;
    ImageView phoneAlready;
    /**
     * Seconds left before a new code may be requested; each tick shows the value and then lowers
     * it, and the value goes back to 60 when a tick finds it at zero.
     */
    private int time = 60;
    private String step;
    /**
     * True when the phone step is already done, in which case Next skips validation and the bind
     * request.
     */
    private boolean isSkip;
    /**
     * The running countdown, or null when none is running; getSmsCode always stops the old one
     * before making a new one, so at most one timer ticks.
     */
    private ScheduledExecutorService scheduledExecutorService;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_authentication_phone);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.personal_authentication));
        next.setOnClickListener(this);
        authenticationSend.setOnClickListener(this);
        step = getIntent().getStringExtra("step");
        // Example: a step of "2" sets skip mode, hides the phone layout, shows the
        // already-verified icon and tip, and gives Next its enabled look; null, empty or "1" keep
        // the form.
        if (!TextUtils.isEmpty(step)) {
            if (step.equals("1")) {
                isSkip = false;
            } else {
                isSkip = true;
                phoneLy.setVisibility(View.GONE);
                phoneAlready.setVisibility(View.VISIBLE);
                phoneAlreadyTip.setVisibility(View.VISIBLE);
                next.setBackgroundResource(R.drawable.login_button_enable);
            }
        } else {
            isSkip = false;
        }
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        // Both watchers use the same rule: Next looks clickable only when the edited field is not
        // empty and the other field, trimmed, is not empty either. The edited field is checked
        // untrimmed, so a phone of one space plus the code "123" still looks clickable, but the
        // click handler trims and rejects it.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && !smsPassword.getText().toString().trim().isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_click);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_unclick);
                }
            }
        });

        smsPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0 && !phone.getText().toString().trim().isEmpty()) {
                    next.setBackgroundResource(R.drawable.login_button_click);
                } else {
                    next.setBackgroundResource(R.drawable.login_button_unclick);
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.authentication_send:
                // An empty trimmed phone blocks the request and shows the hint; while the
                // countdown runs the ticks keep this view unclickable, so a new send waits for it
                // to end.
                if (phone.getText().toString().trim().isEmpty()) {
                    showToast(getApplicationContext().getResources().getString(R.string.login_phone_pwd_hint));
                    return;
                }
                getSmsCode(phone.getText().toString().trim());
                break;
            case R.id.next:
                // Outside skip mode, Next checks the phone first and then the code, and shows the
                // hint for the first empty one. Only when both are filled does it call checkPhone;
                // the Alipay fields are not checked and may be sent empty.
                if (!isSkip) {
                    if (phone.getText().toString().trim().isEmpty()) {
                        showToast(getApplicationContext().getResources().getString(R.string.login_phone_pwd_hint));
                        return;
                    }
                    if (smsPassword.getText().toString().trim().isEmpty()) {
                        showToast(getApplicationContext().getResources().getString(R.string.login_password_hint));
                        return;
                    }
                    checkPhone();
                } else {
                    openActivity(AuthenticationDataActivity.class);
                    finish();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the state fields and stops the countdown; shutting the scheduler down cancels its
        // periodic task, so no further ticks are queued for the destroyed screen.
        time = 60;
        step = null;
        isSkip = false;
        shutdownScheduledExecutorService();
    }

    /**
     * Requests an SMS code for the trimmed number. A non-null response with code 0 starts the
     * countdown, any other code shows the server's msg, and a failed request is only logged.
     */
    private void getSmsCode(String phone) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/apply/bindCode"))
                .addParam("mobile", phone)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        printLog("getSmsCode() onSuccess()");
                        if (data != null) {
                            if (data.code == 0) {
                                // Stopping the previous timer first keeps a second successful send
                                // from running two countdowns that would both lower time.
                                shutdownScheduledExecutorService();
                                scheduledExecutorService = Executors.newScheduledThreadPool(1);
                                // The initial delay is 0 and the period is one second, so the
                                // label reads 60 at once, then 59, down to 1. The tick at about 60
                                // seconds finds time at 0, restores the button, resets time and
                                // stops the scheduler. runOnUiThread is needed because the
                                // scheduler thread must not touch views.
                                scheduledExecutorService.scheduleAtFixedRate(() -> runOnUiThread(() -> {
                                    if (time <= 0) {
                                        authenticationSend.setClickable(true);
                                        authenticationSend.setText(getString(R.string.login_password_get));
                                        time = 60;
                                        shutdownScheduledExecutorService();
                                    } else {
                                        authenticationSend.setClickable(false);
                                        authenticationSend.setText(time + "秒后重发");
                                        time--;
                                    }
                                }), 0, 1, TimeUnit.SECONDS);
                            } else {
                                showToast(data.msg);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("getSmsCode() errorCode = " + errCode + ", errorMsg = " + errMsg);
                    }
                });
    }

    /**
     * Posts the code, the phone and both Alipay fields, all trimmed. Success needs code 0 and
     * data.step equal to "2", which opens the data step and closes this screen. Other codes, other
     * steps and failed requests all show the same failure toast, while code 0 with null data shows
     * nothing.
     */
    private void checkPhone() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/apply/bindMobile"))
                .addParam("code", smsPassword.getText().toString().trim())
                .addParam("mobile", phone.getText().toString().trim())
                .addParam("alipayAccount", alipay.getText().toString().trim())
                .addParam("alipayRealName", alipay_name.getText().toString().trim())
                .build()
                .postAsync(new ICallback<AnchorStatusResponse>() {
                    @Override
                    public void onSuccess(AnchorStatusResponse data) {
                        printLog("checkPhone() onSuccess()");
                        if (data.code == 0) {
                            if (data.data != null) {
                                if (data.data.step.equals("2")) {
                                    openActivity(AuthenticationDataActivity.class);
                                    finish();
                                } else {
                                    showToast("手机验证失败，请重新验证");
                                }
                            }
                        } else {
                            showToast("手机验证失败，请重新验证");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("checkPhone() errorCode = " + errCode + ", errorMsg = " + errMsg);
                        showToast("手机验证失败，请重新验证");
                    }
                });
    }

    /**
     * Does nothing when no timer exists; nulling the field lets both this check and the next
     * getSmsCode see that no countdown is running.
     */
    private void shutdownScheduledExecutorService() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    private void printLog(String message) {
    }
}
