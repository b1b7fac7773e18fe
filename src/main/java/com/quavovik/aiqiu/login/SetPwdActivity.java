/*
 * Screen where the current account sets a password using an SMS code sent to its stored mobile
 * number. ButterKnife fills the views in setContentLayout, initView attaches click handling, and
 * dealLogicAfterInitView shows the number and ties the submit button's state to both inputs. A
 * successful code request starts a one-second countdown on a scheduler whose ticks run on the UI
 * thread. Submitting goes through AccountManager, which on success reloads user info and closes
 * the screen.
 */
package com.quavovik.aiqiu.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.quavovik.aiqiu.login.manager.AccountManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SetPwdActivity extends BaseActivity {

  TextView tvPwdPhone;
  TextView sendMessage;
  TextView login;
  EditText loginYzmEt;
  EditText login_pwd;

  LinearLayout ll_pwd_see;
  ImageView img_pwd_see;

  /**
   * Non-null only while a countdown runs; it is shut down when the count reaches zero, before a
   * new request, or in onDestroy.
   */
  private ScheduledExecutorService scheduledExecutorService;
  /**
   * Seconds left before another code can be requested; it counts down from 60 and is set back to
   * 60 when the countdown ends.
   */
  private int time = 60;
  private boolean isSee;

  @Override
  public void setContentLayout() {
    setContainerView(R.layout.activity_set_pwd);
    // Fills the view fields, which the later lifecycle methods dereference, so this binding must
    // happen first.
    ButterKnife.bind(this);
  }

  @Override
  public void dealLogicBeforeInitView() {

  }

  @Override
  public void setTitleBarLayout() {
    setTitleText("设置密码");
  }

  @Override
  public void initView() {
    login.setOnClickListener(this);
    sendMessage.setOnClickListener(this);
    ll_pwd_see.setOnClickListener(this);
  }

  @Override
  public void dealLogicAfterInitView() {
    String phone = AccountManager.getInstance().getMobile();
    tvPwdPhone.setText("验证码将发送到 " + phone);

    // setOnClickListener in initView makes the button clickable, so it is switched off here until
    // both fields hold text.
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
        if (login_pwd.getText().toString().trim().length() > 0 && loginYzmEt.getText().toString().trim().length() > 0) {
          login.setBackgroundResource(R.drawable.login_button_click);
          login.setClickable(true);
        } else {
          login.setBackgroundResource(R.drawable.login_button_unclick);
          login.setClickable(false);
        }
      }
    });

    login_pwd.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each watcher rechecks both fields, and the one that fired last decides the state. A
        // 7-character password keeps the button disabled; 8 characters plus a non-empty code make
        // it clickable.
        if (login_pwd.getText().toString().trim().length() > 7 && loginYzmEt.getText().toString().trim().length() > 0) {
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
  protected void onDestroy() {
    super.onDestroy();
    time = 60;
    isSee = false;
    // Stops the scheduler so no later tick updates views of a destroyed activity.
    shutdownScheduledExecutorService();
  }

  @Override
  public void onClickEvent(View view) {
    switch (view.getId()) {
      case R.id.login:
        // The mobile comes from AccountManager, not from an input on this screen.
        goToLoginSetPwd(loginYzmEt.getText().toString().trim(), AccountManager.getInstance().getMobile(), login_pwd.getText().toString().trim());
        break;
      case R.id.send_message:
        getLoginCode(AccountManager.getInstance().getMobile());
        break;

      case R.id.ll_pwd_see:
        if (isSee) {
          isSee = false;
          img_pwd_see.setImageResource(R.mipmap.icon_pwd_see);
          login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
          isSee = true;
          img_pwd_see.setImageResource(R.mipmap.icon_pwd_unsee);
          login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Swapping the transformation method can move the cursor, so this puts it back at the end
        // of the trimmed text.
        login_pwd.setSelection(login_pwd.getText().toString().trim().length());
        break;
    }
  }

  //获取短信验证码接口
  private void getLoginCode(String mobile) {
    // Both callbacks dismiss the dialog. A null response does nothing else, and a non-zero code
    // shows the server's msg.
    showProgressDialog();
    ProRequest.get().setUrl(RequestApi.getUrl("/v1/login/code"))
        .addParam("mobile", mobile)
        .build().postAsync(new ICallback<BaseResponse>() {
      @Override
      public void onSuccess(BaseResponse response) {
        dismissProgressDialog();
        if (response != null) {
          if (response.code == 0) {
            // Cancels any earlier countdown so that two timers never decrement time together.
            shutdownScheduledExecutorService();
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            // Ticks every second, starting at once, and switches to the UI thread so time and
            // sendMessage are only touched there. With time at 60, the first tick shows 60 and
            // leaves 59. The tick after the one showing 1 finds 0, restores the label, resets time
            // and stops the scheduler.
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
          } else {
            showToast(response.msg);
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

  //设置密码
  private void goToLoginSetPwd(String code, String mobile, String password) {

    showProgressDialog();

    // The method takes the code first, but AccountManager takes mobile, password, then code. A
    // resultCode of 0 means success.
    AccountManager.getInstance().goToLoginSetPwd(mobile, password, code, (resultCode, message) -> {
      dismissProgressDialog();
      if (resultCode == 0) {
        AccountManager.getInstance().getUserInfo();
        finish();
      } else {
        showToast(message);
      }
    });
  }

  private void shutdownScheduledExecutorService() {
    // Does nothing when no countdown exists. Nulling the field lets the next request create a
    // fresh scheduler.
    if (scheduledExecutorService != null) {
      scheduledExecutorService.shutdown();
      scheduledExecutorService = null;
    }
  }
}
