/*
 * The constructor looks up each view id in source through the Finder and assigns it to the
 * matching activity field. The required lookups throw when an id is missing, and the AsType
 * variants also cast the view to the field's type. unbind sets every bound field to null and then
 * drops the target, so a second call throws.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class AuthenticationDataActivity_ViewBinding<T extends AuthenticationDataActivity> implements Unbinder {
  protected T target;

  public AuthenticationDataActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name only appears in the error message that is raised when the id is
    // missing.
    target.authenticationPhone = finder.findRequiredViewAsType(source, R.id.iv_authentication_phone, "field 'authenticationPhone'", ImageView.class);
    target.authenticationData = finder.findRequiredViewAsType(source, R.id.iv_authentication_data, "field 'authenticationData'", ImageView.class);
    // Fields typed as plain View need no cast, so they use findRequiredView.
    target.authenticationLine = finder.findRequiredView(source, R.id.view_authentication_line_1, "field 'authenticationLine'");
    target.idCardFront = finder.findRequiredView(source, R.id.idCard_front, "field 'idCardFront'");
    target.idCardBack = finder.findRequiredView(source, R.id.idCard_back, "field 'idCardBack'");
    target.idHandheld = finder.findRequiredView(source, R.id.idCard_handheld, "field 'idHandheld'");
    target.ivFront = finder.findRequiredViewAsType(source, R.id.iv_front, "field 'ivFront'", CircleImageView.class);
    target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", CircleImageView.class);
    target.ivHandheld = finder.findRequiredViewAsType(source, R.id.iv_handheld, "field 'ivHandheld'", CircleImageView.class);
    target.next = finder.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.realName = finder.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", EditText.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.alipay = finder.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authenticationPhone = null;
    target.authenticationData = null;
    target.authenticationLine = null;
    target.idCardFront = null;
    target.idCardBack = null;
    target.idHandheld = null;
    target.ivFront = null;
    target.ivBack = null;
    target.ivHandheld = null;
    target.next = null;
    target.realName = null;
    target.phone = null;
    target.alipay = null;

    // Dropping the target lets the activity be released, and it is what makes a later unbind fail.
    this.target = null;
  }
}
