/*
 * Fills SetPwdActivity's seven view fields by resource ID and clears them on unbind. All lookups
 * are required, so the source must contain every ID with a matching view type, or binding fails
 * with an error naming the field. unbind nulls the fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.quavovik.aiqiu.login;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class SetPwdActivity_ViewBinding<T extends SetPwdActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already released.
   */
  protected T target;

  public SetPwdActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvPwdPhone = finder.findRequiredViewAsType(source, R.id.tvPwdPhone, "field 'tvPwdPhone'", TextView.class);
    target.sendMessage = finder.findRequiredViewAsType(source, R.id.send_message, "field 'sendMessage'", TextView.class);
    target.login = finder.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.loginYzmEt = finder.findRequiredViewAsType(source, R.id.login_yzm_et, "field 'loginYzmEt'", EditText.class);
    target.login_pwd = finder.findRequiredViewAsType(source, R.id.login_pwd, "field 'login_pwd'", EditText.class);
    target.ll_pwd_see = finder.findRequiredViewAsType(source, R.id.ll_pwd_see, "field 'll_pwd_see'", LinearLayout.class);
    target.img_pwd_see = finder.findRequiredViewAsType(source, R.id.img_pwd_see, "field 'img_pwd_see'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPwdPhone = null;
    target.sendMessage = null;
    target.login = null;
    target.loginYzmEt = null;
    target.login_pwd = null;
    target.ll_pwd_see = null;
    target.img_pwd_see = null;

    this.target = null;
  }
}
