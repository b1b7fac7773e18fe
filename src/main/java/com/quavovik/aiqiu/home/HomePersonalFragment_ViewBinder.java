/*
 * Connects ButterKnife to HomePersonalFragment: bind creates a HomePersonalFragment_ViewBinding
 * that fills the fragment's view fields from source.
 */
package com.quavovik.aiqiu.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomePersonalFragment_ViewBinder implements ViewBinder<HomePersonalFragment> {
  @Override
  public Unbinder bind(Finder finder, HomePersonalFragment target, Object source) {
    return new HomePersonalFragment_ViewBinding<>(target, finder, source);
  }
}
