/*
 * Gives ButterKnife a binding object for a HomeTabFragment; the HomeTabFragment_ViewBinding
 * constructor performs the view lookups.
 */
package com.quavovik.aiqiu.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeTabFragment_ViewBinder implements ViewBinder<HomeTabFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeTabFragment target, Object source) {
    return new HomeTabFragment_ViewBinding<>(target, finder, source);
  }
}
