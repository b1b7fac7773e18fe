/*
 * Binds four views of the phone-binding screen into the activity's fields and clears them again.
 * The constructor looks each id up through the Finder and assigns it, and unbind nulls the same
 * fields and drops the target, so unbind may be called only once.
 */
package com.quavovik.aiqiu.mine;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  public BindPhoneActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the view is missing or of the
    // wrong type, so the layout ids and the field types must agree.
    target.loginYzmEt = finder.findRequiredViewAsType(source, R.id.login_yzm_et, "field 'loginYzmEt'", EditText.class);
    target.loginPhone = finder.findRequiredViewAsType(source, R.id.login_phone, "field 'loginPhone'", EditText.class);
    target.sendMessage = finder.findRequiredViewAsType(source, R.id.send_message, "field 'sendMessage'", TextView.class);
    target.login = finder.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginYzmEt = null;
    target.loginPhone = null;
    target.sendMessage = null;
    target.login = null;

    this.target = null;
  }
}
