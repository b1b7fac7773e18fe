/*
 * Hands each binding request for HomeNamelistFragment to a new HomeNamelistFragment_ViewBinding,
 * which looks up the views and returns the handle that releases them.
 */
package com.quavovik.aiqiu.home.namelist;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeNamelistFragment_ViewBinder implements ViewBinder<HomeNamelistFragment> {
  @Override
  public Unbinder bind(Finder finder, HomeNamelistFragment target, Object source) {
    return new HomeNamelistFragment_ViewBinding<>(target, finder, source);
  }
}
