/*
 * Butter Knife entry point that builds a BindAlipayActivity_ViewBinding to assign the activity's
 * views from the given source.
 */
package com.quavovik.aiqiu.mine;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindAlipayActivity_ViewBinder implements ViewBinder<BindAlipayActivity> {
  @Override
  public Unbinder bind(Finder finder, BindAlipayActivity target, Object source) {
    return new BindAlipayActivity_ViewBinding<>(target, finder, source);
  }
}
