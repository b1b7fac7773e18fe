/*
 * Generated ButterKnife binder whose bind creates a HomeNamelistItemFragment_ViewBinding for the
 * target using the given finder and source.
 */
package com.quavovik.aiqiu.home.namelist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeNamelistItemFragment_ViewBinder implements ViewBinder<HomeNamelistItemFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeNamelistItemFragment target, Object source) {
    return new HomeNamelistItemFragment_ViewBinding<>(target, finder, source);
  }
}
