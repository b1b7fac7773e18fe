/*
 * Looks up each of HomeFragment's eight views by id through the Finder and stores it in the
 * matching field, failing if a view is missing or has the wrong type. unbind() nulls those fields
 * and drops the target, and a second call throws.
 */
package com.quavovik.aiqiu.home;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;
import com.quavovik.aiqiu.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name goes into the error raised when a required lookup fails.
    target.mXbanner = finder.findRequiredViewAsType(source, R.id.xbanner, "field 'mXbanner'", XBanner.class);
    target.homeRc = finder.findRequiredViewAsType(source, R.id.home_rc, "field 'homeRc'", RecyclerView.class);
    target.homeFresh = finder.findRequiredViewAsType(source, R.id.home_fresh, "field 'homeFresh'", SmartRefreshLayout.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", RelativeLayout.class);
    target.llHomeTitle = finder.findRequiredViewAsType(source, R.id.ll_home_title, "field 'llHomeTitle'", TextView.class);
    target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call finds target null and throws IllegalStateException instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXbanner = null;
    target.homeRc = null;
    target.homeFresh = null;
    target.network = null;
    target.loading = null;
    target.noContent = null;
    target.llHomeTitle = null;
    target.emptyGif = null;

    // Clearing the target marks this binding as used up and lets the fragment be released.
    this.target = null;
  }
}
