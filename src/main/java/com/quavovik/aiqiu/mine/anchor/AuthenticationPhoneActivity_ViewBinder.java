/*
 * Hands ButterKnife a view binding for an AuthenticationPhoneActivity; creating that binding fills
 * the view fields, and it is returned as the Unbinder.
 */
package com.quavovik.aiqiu.mine.anchor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AuthenticationPhoneActivity_ViewBinder implements ViewBinder<AuthenticationPhoneActivity> {
  @Override
  public Unbinder bind(Finder finder, AuthenticationPhoneActivity target, Object source) {
    return new AuthenticationPhoneActivity_ViewBinding<>(target, finder, source);
  }
}
