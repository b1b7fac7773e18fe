/*
 * Assigns HomeGameFragment's tab strip and pager from the source when constructed, and nulls both
 * in unbind.
 */
package com.quavovik.aiqiu.home.game;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;

public class HomeGameFragment_ViewBinding<T extends HomeGameFragment> implements Unbinder {
  protected T target;

  /**
   * Both lookups are required, so a layout that lacks either id throws during binding.
   */
  public HomeGameFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.homeTab = finder.findRequiredViewAsType(source, R.id.home_game_tab, "field 'homeTab'", ScrollableTabView.class);
    target.homeVp = finder.findRequiredViewAsType(source, R.id.home_game_vp, "field 'homeVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeTab = null;
    target.homeVp = null;

    this.target = null;
  }
}
