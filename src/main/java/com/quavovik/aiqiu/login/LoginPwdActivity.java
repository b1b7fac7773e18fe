/*
 * Runs a password login screen where a mobile number and password are sent through
 * AccountManager.goToLoginPwd. It has the same agreement gate, WeChat authorisation, QQ result
 * forwarding and sticky UserInfoEvent handling as the code-based screen. isCheck, kept in step by
 * the checkbox and the first agreement span, must be true before either login path starts. The
 * login button is clickable only while the phone field is non-blank and the trimmed password has
 * at least 8 characters. The switch link opens the code login screen and closes this one.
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

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.QQLoginManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.login.manager.WeChatLoginManager;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPwdActivity extends BaseActivity {

    EditText loginPhone;//输入手机号
    EditText loginPasswordEt;//输入密码
    TextView login;
    TextView loginTip;
    TextView tv_switch_login;
    CheckBox loginTipCheck;

    ImageView img_loging_wechat;


    /**
     * Mirrors the agreement checkbox. onClickEvent refuses both login paths while it is false, and
     * onDestroy clears it.
     */
    private boolean isCheck;


    @Override
    public void dealLogicBeforeInitView() {
        // Registered before the views are set up. A held sticky UserInfoEvent is delivered right
        // away and can close the screen for a user who is already logged in.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_login_pwd);
        // Fills the view fields; they are null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("");
    }

    @Override
    public void initView() {
        // setOnClickListener also makes a view clickable, which is why login is made unclickable
        // again later in dealLogicAfterInitView.
        login.setOnClickListener(this);
        tv_switch_login.setOnClickListener(this);
        img_loging_wechat.setOnClickListener(this);
        loginTipCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isCheck = isChecked;
        });
        // Gives the checkbox a hit area 20 px larger on every side.
        expandTouchArea(loginTipCheck, 20);
    }


    @Override
    public void dealLogicAfterInitView() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Uses the same fixed offsets as the code login screen: 0–8 toggles the checkbox, 9–17
        // opens the service agreement and 18–end opens the privacy page. The string must therefore
        // be at least 18 characters long.
        String text = getString(R.string.login_agreement);
        stringBuilder.append(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.textColor_black_9b));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View v) {
                // Flips the checkbox. Its listener and this line both leave isCheck equal to the
                // new state.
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
                // Opens the service agreement in the in-app web view.
                ActivityLauncher.startWebViewActivity(LoginPwdActivity.this, "https://www.sports-app.example/docs/UserAgreement.html", getApplicationContext().getResources().getString(R.string.about_service_agreement));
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
                // Opens the privacy policy in the in-app web view.
                ActivityLauncher.startWebViewActivity(LoginPwdActivity.this, "https://doc.sports-app.example/archives/yinsixieyi", getApplicationContext().getResources().getString(R.string.about_privacy_protocol));
            }
        };
        int size = text.length();
        stringBuilder.setSpan(clickableSpan, 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(clickableSpan1, 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(clickableSpan2, 18, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.textColor_blue_login));

        // The second setSpan moves the single ForegroundColorSpan to 18–end, and 9–17 keeps its
        // blue from clickableSpan1.
        stringBuilder.setSpan(span, 9, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(span, 18, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Needed so that taps on the ClickableSpans reach their onClick. The transparent highlight
        // hides the pressed-link background.
        loginTip.setMovementMethod(LinkMovementMethod.getInstance());
        loginTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
        loginTip.setText(stringBuilder);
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
                // The button becomes clickable only with a non-blank phone and a trimmed password
                // longer than 7 characters: "abc1234" keeps it disabled, while "abc12345" enables
                // it. Both watchers apply this same test.
                if (loginPhone.getText().toString().trim().length() > 0 && loginPasswordEt.getText().toString().trim().length() > 7) {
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
                // Re-checks the same condition when the phone changes, so the button state
                // reflects both fields.
                if (loginPhone.getText().toString().trim().length() > 0 && loginPasswordEt.getText().toString().trim().length() > 7) {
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
            case R.id.img_loging_wechat:
                if (!isCheck) {
                    ToastUtil.showShort(LoginPwdActivity.this, "请阅读并同意《用户服务协议》《用户隐私协议》");
                    return;
                }
                WeChatLoginManager.SendAuth(this);
                break;
            case R.id.login:
                // The trimmed phone and password go to goToLoginPwd only after the agreement is
                // accepted.
                if(isCheck){
                    goToLoginPwd(loginPhone.getText().toString().trim(), loginPasswordEt.getText().toString().trim());
                }else{
                    ToastUtil.showShort(LoginPwdActivity.this,"请先勾选同意《用户服务协议》《用户隐私协议》");
                }
                break;
            case R.id.tv_switch_login://快捷登录
                // Replaces this screen with the code login screen.
                ActivityLauncher.startLoginActivity(LoginPwdActivity.this);
                finish();
                break;
        }
    }

    private void goToLoginPwd(String phone, String msm) {
        showProgressDialog();
        // On code 0, the account is refreshed, gift lists are fetched for each enabled novice
        // task, and the screen finishes. Otherwise the server message is shown, and the dialog is
        // dismissed in either case.
        AccountManager.getInstance().goToLoginPwd(phone, msm, (code, msg) -> {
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
        // Posting to the parent waits for layout, so getHitRect returns real parent coordinates.
        // The parent keeps only one TouchDelegate, so this replaces any earlier one.
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);

                bounds.top -= extraSpace;
                bounds.bottom += extraSpace;
                bounds.left -= extraSpace;
                bounds.right += extraSpace;

                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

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
        // Passes each activity result to QQLoginManager's Tencent callback.
        QQLoginManager.getInstance().onTencentActivityCallBack(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in dealLogicBeforeInitView, so events stop reaching this
        // activity.
        EventBus.getDefault().unregister(this);
        isCheck = false;
    }

    /**
     * Delivered on the main thread both on registration (sticky) and on each post. It is ignored
     * when no user is logged in or the event is null; otherwise it opens phone binding if no
     * mobile is stored, then finishes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        if (!AccountManager.getInstance().isLogin() ){
            return;
        }
        if (event == null) {
            return;
        }

        if (TextUtils.isEmpty(AccountManager.getInstance().getMobile())) {
            ActivityLauncher.startBindPhoneActivity(LoginPwdActivity.this);
        }
        finish();
    }
}
