/*
 * ButterKnife binder for MainActivity that creates a MainActivity_ViewBinding to populate the
 * activity's @BindView fields from the given source.
 */
package com.quavovik.aiqiu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<com.quavovik.aiqiu.MainActivity> {
  @Override
  public Unbinder bind(Finder finder, com.quavovik.aiqiu.MainActivity target, Object source) {
    return new com.quavovik.aiqiu.MainActivity_ViewBinding<>(target, finder, source);
  }
}
