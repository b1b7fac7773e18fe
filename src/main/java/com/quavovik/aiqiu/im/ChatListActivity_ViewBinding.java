/*
 * Looks up each of ChatListActivity's eight views by id in the source and stores it in the
 * activity's matching package-private field. unbind sets the same fields back to null. The
 * description string names the field in ButterKnife's error if a required view is missing or has
 * another type.
 */
package com.quavovik.aiqiu.im;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.im.view.ChatInputLayout;

public class ChatListActivity_ViewBinding<T extends ChatListActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the binding as already cleared.
   */
  protected T target;

  public ChatListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.imgTitleRight = finder.findRequiredViewAsType(source, R.id.imgTitleRight, "field 'imgTitleRight'", ImageView.class);
    // The layout ids need not match the field names: fresh fills smartRefresh and
    // view_chat_list_input fills mChatInputLayout.
    target.smartRefresh = finder.findRequiredViewAsType(source, R.id.fresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.mChatInputLayout = finder.findRequiredViewAsType(source, R.id.view_chat_list_input, "field 'mChatInputLayout'", ChatInputLayout.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
    target.tv_loading_error = finder.findRequiredViewAsType(source, R.id.tv_loading_error, "field 'tv_loading_error'", TextView.class);
    // rv_im_chat fills rvImChat, and empty_gif above fills emptyGif.
    target.rvImChat = finder.findRequiredViewAsType(source, R.id.rv_im_chat, "field 'rvImChat'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so each binding may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgTitleRight = null;
    target.smartRefresh = null;
    target.mChatInputLayout = null;
    target.network = null;
    target.loading = null;
    target.emptyGif = null;
    target.tv_loading_error = null;
    target.rvImChat = null;

    // Dropping the target marks this binding spent and releases the activity.
    this.target = null;
  }
}
