/*
 * Fills the five step-indicator fields of an AuthenticationProcessingActivity from the same ids
 * the introduction screen uses, and clears them in unbind. Each lookup is a required one, so the
 * processing layout must define all five ids or binding throws. The three icons must also be
 * ImageViews.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AuthenticationProcessingActivity_ViewBinding<T extends AuthenticationProcessingActivity> implements Unbinder {
  protected T target;

  public AuthenticationProcessingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.authenticationPhone = finder.findRequiredViewAsType(source, R.id.iv_authentication_phone, "field 'authenticationPhone'", ImageView.class);
    target.authenticationData = finder.findRequiredViewAsType(source, R.id.iv_authentication_data, "field 'authenticationData'", ImageView.class);
    target.authenticationIntroduce = finder.findRequiredViewAsType(source, R.id.iv_authentication_introduce, "field 'authenticationIntroduce'", ImageView.class);
    // The connector lines are looked up without a type, since the activity only sets their
    // background colour.
    target.authenticationLine = finder.findRequiredView(source, R.id.view_authentication_line_1, "field 'authenticationLine'");
    target.authenticationLine2 = finder.findRequiredView(source, R.id.view_authentication_line_2, "field 'authenticationLine2'");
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

    this.target = null;
  }
}
