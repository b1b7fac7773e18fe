/*
 * Looks up the five annotated views of an AnchorRankActivity by id, assigns them to its fields,
 * and nulls them again on unbind. Every lookup is required, so a missing id or a view of another
 * type makes construction fail.
 */
package com.quavovik.aiqiu.home.rank;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;

public class AnchorRankActivity_ViewBinding<T extends AnchorRankActivity> implements Unbinder {
  protected T target;

  public AnchorRankActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The layout element for home_name_tab must be the app's ScrollableTabView, or the typed
    // lookup fails.
    target.homeTab = finder.findRequiredViewAsType(source, R.id.home_name_tab, "field 'homeTab'", ScrollableTabView.class);
    target.vpContent = finder.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.ivBack = finder.findRequiredViewAsType(source, R.id.titleBack, "field 'ivBack'", ImageView.class);
    target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.homeTab = null;
    target.vpContent = null;
    target.ivBack = null;
    target.emptyGif = null;
    target.loading = null;

    // Clearing target marks the binding as spent, so the guard at the top rejects any later
    // unbind.
    this.target = null;
  }
}
