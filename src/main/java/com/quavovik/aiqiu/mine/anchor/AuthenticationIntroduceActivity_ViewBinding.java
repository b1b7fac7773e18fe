/*
 * Fills the eight view fields of an AuthenticationIntroduceActivity from the source's ids when it
 * is constructed, and nulls them all again in unbind. Each lookup is a required one, so a missing
 * id, or a view of the wrong class for the typed lookups, throws during binding rather than
 * leaving a null field.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AuthenticationIntroduceActivity_ViewBinding<T extends AuthenticationIntroduceActivity> implements Unbinder {
  protected T target;

  public AuthenticationIntroduceActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.authenticationPhone = finder.findRequiredViewAsType(source, R.id.iv_authentication_phone, "field 'authenticationPhone'", ImageView.class);
    target.authenticationData = finder.findRequiredViewAsType(source, R.id.iv_authentication_data, "field 'authenticationData'", ImageView.class);
    target.authenticationIntroduce = finder.findRequiredViewAsType(source, R.id.iv_authentication_introduce, "field 'authenticationIntroduce'", ImageView.class);
    // The two connector lines use the untyped lookup because the activity only needs a plain View
    // to set their background colour.
    target.authenticationLine = finder.findRequiredView(source, R.id.view_authentication_line_1, "field 'authenticationLine'");
    target.authenticationLine2 = finder.findRequiredView(source, R.id.view_authentication_line_2, "field 'authenticationLine2'");
    target.introduceEt = finder.findRequiredViewAsType(source, R.id.introduce_et, "field 'introduceEt'", EditText.class);
    target.introduceNumber = finder.findRequiredViewAsType(source, R.id.introduce_number, "field 'introduceNumber'", TextView.class);
    target.submit = finder.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: target is nulled at the end of the first call, so any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authenticationPhone = null;
    target.authenticationData = null;
    target.authenticationIntroduce = null;
    target.authenticationLine = null;
    target.authenticationLine2 = null;
    target.introduceEt = null;
    target.introduceNumber = null;
    target.submit = null;

    this.target = null;
  }
}
