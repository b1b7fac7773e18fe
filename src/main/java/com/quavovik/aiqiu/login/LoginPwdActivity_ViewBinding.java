/*
 * Fills LoginPwdActivity's seven view fields from the source by resource ID, then clears them
 * again. The constructor does all lookups at once, and the binding object is itself the Unbinder
 * handed back by the binder. unbind nulls the same fields and drops the target, so a second unbind
 * call throws IllegalStateException.
 */
package com.quavovik.aiqiu.login;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class LoginPwdActivity_ViewBinding<T extends LoginPwdActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  public LoginPwdActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup is required: a missing or wrongly typed view makes the Finder fail with an
    // error that names the field from the description string.
    target.loginPhone = finder.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    target.loginPasswordEt = finder.findRequiredViewAsType(source, R.id.login_password_et, "field 'loginPasswordEt'", EditText.class);
    target.login = finder.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.loginTip = finder.findRequiredViewAsType(source, R.id.login_tip, "field 'loginTip'", TextView.class);
    target.tv_switch_login = finder.findRequiredViewAsType(source, R.id.tv_switch_login, "field 'tv_switch_login'", TextView.class);
    target.loginTipCheck = finder.findRequiredViewAsType(source, R.id.login_tip_check, "field 'loginTipCheck'", CheckBox.class);
    target.img_loging_wechat = finder.findRequiredViewAsType(source, R.id.img_loging_wechat, "field 'img_loging_wechat'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginPhone = null;
    target.loginPasswordEt = null;
    target.login = null;
    target.loginTip = null;
    target.tv_switch_login = null;
    target.loginTipCheck = null;
    target.img_loging_wechat = null;

    this.target = null;
  }
}
