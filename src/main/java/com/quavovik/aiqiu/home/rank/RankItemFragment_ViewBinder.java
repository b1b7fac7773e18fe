/*
 * Connects RankItemFragment to view binding by returning a RankItemFragment_ViewBinding built from
 * the given target, finder and source.
 */
package com.quavovik.aiqiu.home.rank;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RankItemFragment_ViewBinder implements ViewBinder<RankItemFragment> {
  @Override
  public Unbinder bind(Finder finder, RankItemFragment target, Object source) {
    return new RankItemFragment_ViewBinding<>(target, finder, source);
  }
}
