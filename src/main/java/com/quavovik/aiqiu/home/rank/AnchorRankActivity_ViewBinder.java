/*
 * Butter Knife entry point that binds an AnchorRankActivity by building its
 * AnchorRankActivity_ViewBinding and returning it as the Unbinder that later clears those views.
 */
package com.quavovik.aiqiu.home.rank;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorRankActivity_ViewBinder
    implements ViewBinder<AnchorRankActivity> {
  @Override
  public Unbinder bind(Finder finder, AnchorRankActivity target, Object source) {
    return new AnchorRankActivity_ViewBinding<>(target, finder, source);
  }
}
