/*
 * Connects an AnchorRoomAdministratorsActivity to the six views its fields are annotated with, and
 * clears them again. The constructor looks up each id in source through the Finder, which requires
 * the view to exist and match the stated type. unbind nulls those fields, which is why the
 * activity null-checks noContent and smartRefresh before use, and then drops its target.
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

public class AnchorRoomAdministratorsActivity_ViewBinding<T extends AnchorRoomAdministratorsActivity> implements Unbinder {
  protected T target;

  public AnchorRoomAdministratorsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.searchEdit = finder.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
    target.searchFork = finder.findRequiredViewAsType(source, R.id.search_fork, "field 'searchFork'", ImageView.class);
    target.roomAdministrators = finder.findRequiredViewAsType(source, R.id.room_Administrators, "field 'roomAdministrators'", RecyclerView.class);
    target.smartRefresh = finder.findRequiredViewAsType(source, R.id.smartRefresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.emptyTv = finder.findRequiredViewAsType(source, R.id.empty_tv, "field 'emptyTv'", TextView.class);
    target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEdit = null;
    target.searchFork = null;
    target.roomAdministrators = null;
    target.smartRefresh = null;
    target.emptyTv = null;
    target.noContent = null;

    this.target = null;
  }
}
