/*
 * Connects SearchActivity's ten view fields to the views in its layout and later disconnects them.
 * The constructor looks up each view by id in source and assigns it to the target; unbind sets the
 * same fields back to null and drops the target, so it can succeed only once per binding.
 */
package com.quavovik.aiqiu.search;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  public SearchActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name is used in that failure's message.
    target.searchBack = finder.findRequiredViewAsType(source, R.id.search_back, "field 'searchBack'", ImageView.class);
    target.searchFork = finder.findRequiredViewAsType(source, R.id.search_fork, "field 'searchFork'", ImageView.class);
    target.searchEdit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.searchCancel = finder.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    target.tvHotAnchorChange = finder.findRequiredViewAsType(source, R.id.tvHotAnchorChange, "field 'tvHotAnchorChange'", TextView.class);
    target.emptyTv = finder.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    target.hotAnchor = finder.findRequiredViewAsType(source, R.id.hot_anchor, "field 'hotAnchor'", RecyclerView.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of quietly doing nothing, because the first call nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBack = null;
    target.searchFork = null;
    target.searchEdit = null;
    target.searchCancel = null;
    target.tvHotAnchorChange = null;
    target.emptyTv = null;
    target.hotAnchor = null;
    target.network = null;
    target.loading = null;
    target.noContent = null;

    this.target = null;
  }
}
