/*
 * Fills the fragment's tab strip and pager fields from the source on construction, and
 * findRequiredViewAsType throws if either id is missing or has another type. unbind sets both
 * fields back to null.
 */
package com.quavovik.aiqiu.home.namelist;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;

public class HomeNamelistFragment_ViewBinding<T extends HomeNamelistFragment> implements Unbinder {
  protected T target;

  public HomeNamelistFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.homeTab = finder.findRequiredViewAsType(source, R.id.home_name_tab, "field 'homeTab'", ScrollableTabView.class);
    target.vpContent = finder.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeTab = null;
    target.vpContent = null;

    this.target = null;
  }
}
