/*
 * Fills the five view fields of ForgotPasswordActivity by id, including loginPwdEt for the code
 * and login_pwd for the new password, and sets them back to null in unbind. Each is a required
 * view cast to its type, so a missing or mistyped view fails as soon as binding runs.
 */
package com.quavovik.aiqiu.login;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
  protected T target;

  public ForgotPasswordActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.loginPhone = finder.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    target.loginPwdEt = finder.findRequiredViewAsType(source, R.id.login_pwd_et, "field 'loginPwdEt'", EditText.class);
    target.login_pwd = finder.findRequiredViewAsType(source, R.id.login_pwd, "field 'login_pwd'", EditText.class);
    target.sendMessage = finder.findRequiredViewAsType(source, R.id.send_message, "field 'sendMessage'", TextView.class);
    target.login = finder.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginPhone = null;
    target.loginPwdEt = null;
    target.login_pwd = null;
    target.sendMessage = null;
    target.login = null;

    this.target = null;
  }
}
