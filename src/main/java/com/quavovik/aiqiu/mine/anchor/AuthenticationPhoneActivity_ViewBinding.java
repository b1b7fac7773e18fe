/*
 * Fills the nine view fields of an AuthenticationPhoneActivity from the source's ids when it is
 * constructed, and nulls them again in unbind. Every lookup is a required, typed one, so the
 * layout must hold each id with the matching class, including the phone layout and
 * already-verified views that the activity hides or shows depending on the step extra. Otherwise
 * binding throws before the activity can use any field.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AuthenticationPhoneActivity_ViewBinding<T extends AuthenticationPhoneActivity> implements Unbinder {
  protected T target;

  public AuthenticationPhoneActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.smsPassword = finder.findRequiredViewAsType(source, R.id.sms_password, "field 'smsPassword'", EditText.class);
    target.alipay = finder.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", EditText.class);
    // The field name alipay_name is matched exactly here, so renaming it in the activity means
    // changing this assignment and the one in unbind as well.
    target.alipay_name = finder.findRequiredViewAsType(source, R.id.alipay_name, "field 'alipay_name'", EditText.class);
    target.authenticationSend = finder.findRequiredViewAsType(source, R.id.authentication_send, "field 'authenticationSend'", TextView.class);
    target.next = finder.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.phoneAlreadyTip = finder.findRequiredViewAsType(source, R.id.phone_already_tip, "field 'phoneAlreadyTip'", TextView.class);
    target.phoneLy = finder.findRequiredViewAsType(source, R.id.phone_ly, "field 'phoneLy'", LinearLayout.class);
    target.phoneAlready = finder.findRequiredViewAsType(source, R.id.phone_already, "field 'phoneAlready'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: target is nulled at the end of the first call, so any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phone = null;
    target.smsPassword = null;
    target.alipay = null;
    target.alipay_name = null;
    target.authenticationSend = null;
    target.next = null;
    target.phoneAlreadyTip = null;
    target.phoneLy = null;
    target.phoneAlready = null;

    this.target = null;
  }
}
