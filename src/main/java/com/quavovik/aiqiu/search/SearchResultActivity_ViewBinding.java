/*
 * Assigns all nine of SearchResultActivity's view fields from the layout, by id and expected type,
 * when it is constructed, and sets them back to null on unbind. It keeps a reference to the target
 * so unbind knows which object to clear. Because unbind drops that reference, a second call
 * throws.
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

public class SearchResultActivity_ViewBinding<T extends SearchResultActivity> implements Unbinder {
  protected T target;

  public SearchResultActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class;
    // the quoted field name appears in that failure message.
    target.searchBack = finder.findRequiredViewAsType(source, R.id.search_back, "field 'searchBack'", ImageView.class);
    target.searchFork = finder.findRequiredViewAsType(source, R.id.search_fork, "field 'searchFork'", ImageView.class);
    target.searchEdit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.searchCancel = finder.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    target.emptyTv = finder.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    target.searchAnchor = finder.findRequiredViewAsType(source, R.id.search_anchor, "field 'searchAnchor'", RecyclerView.class);
    target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", RelativeLayout.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBack = null;
    target.searchFork = null;
    target.searchEdit = null;
    target.searchCancel = null;
    target.emptyTv = null;
    target.searchAnchor = null;
    target.noContent = null;
    target.network = null;
    target.loading = null;

    // Dropping the target makes this binding single-use.
    this.target = null;
  }
}
