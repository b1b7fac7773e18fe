/*
 * Gives ButterKnife a binder for LoginPwdActivity: bind creates a LoginPwdActivity_ViewBinding,
 * which looks up the views immediately.
 */
package com.quavovik.aiqiu.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginPwdActivity_ViewBinder implements ViewBinder<LoginPwdActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginPwdActivity target, Object source) {
    return new LoginPwdActivity_ViewBinding<>(target, finder, source);
  }
}
