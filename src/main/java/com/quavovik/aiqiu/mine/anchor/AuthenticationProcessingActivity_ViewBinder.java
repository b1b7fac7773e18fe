/*
 * Hands ButterKnife a view binding for an AuthenticationProcessingActivity; creating that binding
 * fills the view fields, and it is returned as the Unbinder that later clears them.
 */
package com.quavovik.aiqiu.mine.anchor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AuthenticationProcessingActivity_ViewBinder implements ViewBinder<AuthenticationProcessingActivity> {
  @Override
  public Unbinder bind(Finder finder, AuthenticationProcessingActivity target, Object source) {
    return new AuthenticationProcessingActivity_ViewBinding<>(target, finder, source);
  }
}
