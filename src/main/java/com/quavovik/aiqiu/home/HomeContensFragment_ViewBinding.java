/*
 * Fills the fragment's three view fields by ID when constructed and clears them on unbind, holding
 * the target only until then.
 */
package com.quavovik.aiqiu.home;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;

public class HomeContensFragment_ViewBinding<T extends HomeContensFragment> implements Unbinder {
  protected T target;

  public HomeContensFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout lacking one of these IDs fails here instead of leaving
    // a null field.
    target.homeSearch = finder.findRequiredViewAsType(source, R.id.home_search, "field 'homeSearch'", ImageView.class);
    target.homeTab = finder.findRequiredViewAsType(source, R.id.home_tab, "field 'homeTab'", ScrollableTabView.class);
    target.homeVp = finder.findRequiredViewAsType(source, R.id.home_vp, "field 'homeVp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeSearch = null;
    target.homeTab = null;
    target.homeVp = null;

    this.target = null;
  }
}
