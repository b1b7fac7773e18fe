/*
 * Connects an AnchorRoomAdminSetActivity to six views of its layout and later disconnects them.
 * The constructor fetches each view by id from source through the Finder, which demands that the
 * view exists and has the stated type, and stores it in the matching activity field. unbind nulls
 * those fields and then its own target, so the binding must be created before unbind, and unbind
 * may run only once.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;

public class AnchorRoomAdminSetActivity_ViewBinding<T extends AnchorRoomAdminSetActivity> implements Unbinder {
  protected T target;

  public AnchorRoomAdminSetActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.roomForbid = finder.findRequiredViewAsType(source, R.id.room_forbid, "field 'roomForbid'", RecyclerView.class);
    target.smartRefresh = finder.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.searchEdit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.searchFork = finder.findRequiredViewAsType(source, R.id.search_fork, "field 'searchFork'", ImageView.class);
    target.emptyTv = finder.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roomForbid = null;
    target.smartRefresh = null;
    target.searchEdit = null;
    target.searchFork = null;
    target.emptyTv = null;
    target.noContent = null;

    this.target = null;
  }
}
