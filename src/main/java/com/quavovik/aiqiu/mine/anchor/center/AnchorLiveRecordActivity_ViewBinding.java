/*
 * Fills AnchorLiveRecordActivity's three view fields by id from the bound source, keeps the
 * target, and clears those fields again on unbind.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;

public class AnchorLiveRecordActivity_ViewBinding<T extends AnchorLiveRecordActivity> implements Unbinder {
  protected T target;

  public AnchorLiveRecordActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has the wrong view type; the quoted
    // text names the field in that failure message.
    target.liveRecord = finder.findRequiredViewAsType(source, R.id.live_record, "field 'liveRecord'", RecyclerView.class);
    target.smartRefresh = finder.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once. The target is nulled at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.liveRecord = null;
    target.smartRefresh = null;
    target.emptyView = null;

    this.target = null;
  }
}
