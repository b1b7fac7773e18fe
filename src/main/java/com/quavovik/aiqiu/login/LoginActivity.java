/*
 * Runs a login screen where the user enters a mobile number, asks the server for a code, and
 * submits the two text fields through AccountManager.goToLogin. The agreement checkbox and the
 * first span of the agreement text both write isCheck. Both the form login and WeChat
 * authorisation are refused with a toast until isCheck is true. A successful code request starts a
 * once-a-second countdown on the resend label, driven by the shared time field. The screen closes
 * after a successful login callback, or when a sticky UserInfoEvent arrives while AccountManager
 * reports a logged-in user; if no mobile is stored, it first opens phone binding.
 */
package com.quavovik.aiqiu.login;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.QQLoginManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.login.manager.WeChatLoginManager;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {


    EditText loginPhone;//输入手机号
    EditText loginPasswordEt;//输入密码
    TextView sendMessage;//获取验证码

    TextView login;
    TextView loginTip;

    TextView tv_switch_login;

    CheckBox loginTipCheck;

    ImageView img_loging_wechat;


    /**
     * Mirrors the agreement checkbox. onClickEvent reads it to gate login and WeChat
     * authorisation, and onDestroy clears it.
     */
    private boolean isCheck;


    /**
     * Seconds left on the resend countdown. toCountDown's task shows the value and then decrements
     * it, and the value goes back to 60 when the count reaches 0 and in onDestroy.
     */
    private int time = 60;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_login);
        // Fills the view fields through LoginActivity_ViewBinding. The fields stay null until this
        // runs, so it must follow setContainerView and come before any use of them.
        ButterKnife.bind(this);

    }

    @Override
    public void dealLogicBeforeInitView() {
        // With EventBus, registration delivers the latest sticky UserInfoEvent straight away, so a
        // user who is already logged in can see this screen finish as soon as it opens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("");
    }

    @Override
    public void initView() {
        // setOnClickListener also marks a view clickable, so login starts out clickable here and
        // is only switched off later in dealLogicAfterInitView, before any text is typed.
        login.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        tv_switch_login.setOnClickListener(this);
        img_loging_wechat.setOnClickListener(this);
        //登录协议选中框点击事件
        loginTipCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isCheck = isChecked;
        });
        // Grows the checkbox's touch target by 20 px on every side; expandTouchArea does the work.
        expandTouchArea(loginTipCheck, 20);
    }


    @Override
    public void dealLogicAfterInitView() {
        //登录协议变色
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The span offsets below are fixed character positions in this string, so the resource
        // text must have its three parts at 0–8, 9–17 and 18–end. A string shorter than 18
        // characters makes setSpan throw.
        String text = getString(R.string.login_agreement);
        stringBuilder.append(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the first part in grey with no underline, replacing the link colour that
                // ClickableSpan would otherwise apply.
                ds.setColor(getResources().getColor(R.color.textColor_black_9b));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                // Tapping the first part flips the checkbox. Its change listener updates isCheck
                // too, and this line reads the new state back so the two agree.
                loginTipCheck.setChecked(!loginTipCheck.isChecked());
                isCheck = loginTipCheck.isChecked();
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.textColor_blue_login));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens the user service agreement page in the in-app web view, titled from
                // R.string.about_service_agreement.
                ActivityLauncher.startWebViewActivity(LoginActivity.this, "https://www.sports-app.example/docs/UserAgreement.html", getApplicationContext().getResources().getString(R.string.about_service_agreement));
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.textColor_blue_login));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens the privacy policy page in the same way, titled from
                // R.string.about_privacy_protocol.
                ActivityLauncher.startWebViewActivity(LoginActivity.this, "https://doc.sports-app.example/archives/yinsixieyi", getApplicationContext().getResources().getString(R.string.about_privacy_protocol));
            }
        };
        int size = text.length();
        // End offsets are exclusive. For a 30-character string, taps on 0–7 toggle the checkbox,
        // 9–16 open the service agreement and 18–29 open the privacy page. Characters 8 and 17
        // carry no span.
        stringBuilder.setSpan(clickableSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(clickableSpan1, 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(clickableSpan2, 18, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.textColor_blue_login));

        // One span object is set twice. A second setSpan with the same object moves it, so it ends
        // up on 18–end, and 9–17 gets its blue from clickableSpan1's updateDrawState.
        stringBuilder.setSpan(span, 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(span, 18, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what passes taps on the text to the ClickableSpans; without it
        // their onClick never runs. The transparent highlight hides the pressed-link background.
        loginTip.setMovementMethod(LinkMovementMethod.getInstance());
        loginTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
        loginTip.setText(stringBuilder);
        //协议颜色结束...........


        login.setClickable(false);
        //绑定TextWatcher
        loginPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers test both fields, so whichever field changes, the button reflects
                // the pair. It is clickable only when the phone and code fields are both non-blank
                // after trimming.
                if (loginPhone.getText().toString().trim().length() > 0 && loginPasswordEt.getText().toString().trim().length() > 0) {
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // Same two-field test when the phone changes, here switching between the enable
                // and disable backgrounds.
                if (loginPhone.getText().toString().trim().length() > 0 && loginPasswordEt.getText().toString().trim().length() > 0) {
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
                // Login goes ahead only after the agreement is accepted; otherwise a toast asks
                // the user to accept both agreements.
                if(isCheck){
                    goToLogin(loginPasswordEt.getText().toString().trim(), loginPhone.getText().toString().trim());
                }else{
                   ToastUtil.showShort(LoginActivity.this,"请阅读并同意《用户服务协议》《用户隐私协议》");
                }
                break;
            case R.id.img_loging_wechat:
                if(!isCheck){
                    ToastUtil.showShort(LoginActivity.this,"请阅读并同意《用户服务协议》《用户隐私协议》");
                    return;
                }
                // Starts WeChat authorisation with this activity as the context, after the same
                // agreement check.
                WeChatLoginManager.SendAuth(this);
                break;
            case R.id.send_message:
                // A blank number (after trimming) is rejected locally, and no request is sent.
                if (!loginPhone.getText().toString().trim().isEmpty()) {
                    getLoginCode(loginPhone.getText().toString().trim());
                } else {
                    showToast("请输入手机号码");
                }
                break;
            case R.id.tv_switch_login://密码登录
                // Opens the password login screen and finishes this one, so the two login screens
                // replace each other instead of stacking.
                ActivityLauncher.startLoginPwdActivity(LoginActivity.this);
                finish();
                break;
            default:
                break;
        }
    }

    private void getLoginCode(String phone) {
        // The progress dialog is dismissed in both callbacks. A null success body only dismisses
        // it, with no countdown and no toast.
        showProgressDialog();
        // Sends the trimmed number as the mobile parameter in an asynchronous POST to
        // /v1/login/code.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/login/code")).addParam("mobile", phone).build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissProgressDialog();
                if (data != null) {
                    toCountDown(data);
                }
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                dismissProgressDialog();
                showToast("验证码获取失败");
            }
        });
    }

    private void toCountDown(BaseResponse data) {
        // Only a response code of 0 starts the countdown; any other code shows the server's msg.
        if (data.code == 0) {
            // Each successful request builds its own one-thread scheduler, which shuts itself down
            // when the count ends.
            ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
            // Ticks run on the scheduler thread, so the view updates are posted to the UI thread.
            // With time at 60 and no initial delay, the label shows 60 at once and reaches 1 after
            // 59 s. At the 60 s tick the label is re-enabled, its text is restored and time is
            // reset to 60.
            scheduledExecutorService.scheduleAtFixedRate(() -> runOnUiThread(() -> {
                if (time == 0) {
                    sendMessage.setClickable(true);
                    sendMessage.setText(getString(R.string.login_password_get));
                    time = 60;
                    scheduledExecutorService.shutdown();
                } else {
                    // Keeping the label unclickable while counting stops a second request from
                    // starting another scheduler.
                    sendMessage.setClickable(false);
                    sendMessage.setText(time + "秒后重发");
                    time--;
                }
            }), 0, 1, TimeUnit.SECONDS);

        } else {
            showToast(data.msg);
        }
    }

    /**
     * On code 0, the user data is refreshed, a novice gift list is requested for each enabled task
     * type, and the screen closes. Any other code only shows msg, and the dialog is dismissed in
     * either case.
     */
    private void goToLogin(String phone, String msm) {
        showProgressDialog();
        AccountManager.getInstance().goToLogin(phone, msm, "1", (code, msg) -> {
            dismissProgressDialog();
            if (code == 0) {
                AccountManager.getInstance().getUserAutoLogin();
                if (NoviceGiftmanager.getInstance().isRegisterOpenLogin()){
                    NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
                }
                if (NoviceGiftmanager.getInstance().isLoginOpenLogin()){
                    NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.LOGIN_TASK);
                }
                finish();
            } else {
                showToast(msg);
            }
        });
    }

    /**
     * 扩展view点击区域
     */
    private void expandTouchArea(final View view, final int extraSpace) {
        // Posting to the parent defers the work until after layout, when getHitRect returns real
        // coordinates in the parent's space. The view must already have a View as its parent.
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);

                // Example: a 40×40 box at left 100, top 200 with extraSpace 20 becomes left 80,
                // top 180, right 160, bottom 260, an 80×80 hit area. The values are pixels, not
                // dp.
                bounds.top -= extraSpace;
                bounds.bottom += extraSpace;
                bounds.left -= extraSpace;
                bounds.right += extraSpace;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                // A parent holds a single TouchDelegate, so this replaces any delegate it had
                // before.
                parentView.setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * 在当前的Activity注册回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands each activity result to QQLoginManager's Tencent callback.
        QQLoginManager.getInstance().onTencentActivityCallBack(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in dealLogicBeforeInitView, so events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        isCheck = false;
        time = 60;
    }

    /**
     * Because of sticky and MAIN, the latest UserInfoEvent is delivered on registration as well as
     * on each post, and always on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        // Ignored unless AccountManager reports a logged-in user and the event is non-null. In
        // that case, if no mobile is stored, the phone-binding screen opens before this one
        // finishes.
        if (!AccountManager.getInstance().isLogin() ){
            return;
        }
        if (event == null) {
            return;
        }

        if (TextUtils.isEmpty(AccountManager.getInstance().getMobile())) {
            ActivityLauncher.startBindPhoneActivity(LoginActivity.this);
        }

        finish();
    }

}
