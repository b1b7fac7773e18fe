/*
 * Gives ButterKnife a binder for SetPwdActivity: bind creates a SetPwdActivity_ViewBinding, which
 * looks up the activity's views immediately.
 */
package com.quavovik.aiqiu.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetPwdActivity_ViewBinder implements ViewBinder<SetPwdActivity> {
  @Override
  public Unbinder bind(Finder finder, SetPwdActivity target, Object source) {
    return new SetPwdActivity_ViewBinding<>(target, finder, source);
  }
}
