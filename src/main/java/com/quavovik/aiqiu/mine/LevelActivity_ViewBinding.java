/*
 * Finds five views in the given source by id, casts each to its expected type and assigns it to
 * the LevelActivity field of the same name; unbind later sets all five and its own target to null.
 */
package com.quavovik.aiqiu.mine;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class LevelActivity_ViewBinding<T extends LevelActivity> implements Unbinder {
  protected T target;

  public LevelActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent from the layout or the view has another
    // type, so the layout must contain all five views.
    target.rcv_level_task = finder.findRequiredViewAsType(source, R.id.rcv_level_task, "field 'rcv_level_task'", RecyclerView.class);
    target.rcv_level_info = finder.findRequiredViewAsType(source, R.id.rcv_level_info, "field 'rcv_level_info'", RecyclerView.class);
    target.get_exp_container = finder.findRequiredViewAsType(source, R.id.get_exp_container, "field 'get_exp_container'", RelativeLayout.class);
    target.iv_user_medal = finder.findRequiredViewAsType(source, R.id.iv_user_medal, "field 'iv_user_medal'", ImageView.class);
    target.user_exp = finder.findRequiredViewAsType(source, R.id.user_exp, "field 'user_exp'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcv_level_task = null;
    target.rcv_level_info = null;
    target.get_exp_container = null;
    target.iv_user_medal = null;
    target.user_exp = null;

    this.target = null;
  }
}
