/*
 * Assigns nine view fields of a GameTabNewFragment from the given source when constructed, and
 * clears them again in unbind, holding the target in between.
 */
package com.quavovik.aiqiu.home.game;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;

public class GameTabNewFragment_ViewBinding<T extends GameTabNewFragment> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of another type throws, and the quoted field
   * name goes into the error message.
   */
  public GameTabNewFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups run in order, so a failure leaves the fields after it unset.
    target.tabView = finder.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", RecyclerView.class);
    target.smartRefresh = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.back_today = finder.findRequiredViewAsType(source, R.id.back_today, "field 'back_today'", TextView.class);
    target.emptyTv = finder.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", RelativeLayout.class);
    target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
    target.emptyIv = finder.findRequiredViewAsType(source, R.id.empty_iv, "field 'emptyIv'", ImageView.class);
  }

  /**
   * Nulls each field set in the constructor so the fragment holds no views afterwards; the target
   * is cleared last, so a second call finds null and throws.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabView = null;
    target.smartRefresh = null;
    target.back_today = null;
    target.emptyTv = null;
    target.network = null;
    target.loading = null;
    target.noContent = null;
    target.emptyGif = null;
    target.emptyIv = null;

    this.target = null;
  }
}
