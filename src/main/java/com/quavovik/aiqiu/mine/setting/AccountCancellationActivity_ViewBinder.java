/*
 * Factory used by Butter Knife to bind an AccountCancellationActivity. It creates the binding that
 * fills and later clears the four view fields.
 */
package com.quavovik.aiqiu.mine.setting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class AccountCancellationActivity_ViewBinder implements ViewBinder<AccountCancellationActivity> {
  @Override public Unbinder bind(Finder finder, AccountCancellationActivity target, Object source) {
    return new AccountCancellationActivity_ViewBinding<>(target, finder, source);
  }
}
