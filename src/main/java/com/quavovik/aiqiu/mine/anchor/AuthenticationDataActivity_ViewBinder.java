/*
 * bind builds the activity's view binding, which fills its @BindView fields from source and is
 * returned as the Unbinder.
 */
package com.quavovik.aiqiu.mine.anchor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class AuthenticationDataActivity_ViewBinder
  implements ViewBinder<AuthenticationDataActivity> {
  @Override
  public Unbinder bind(Finder finder, AuthenticationDataActivity target, Object source) {
    return new AuthenticationDataActivity_ViewBinding<>(target, finder, source);
  }
}
