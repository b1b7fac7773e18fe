/*
 * Looks up each of ChatFragment's eight views by id in the source and stores it in the fragment's
 * matching package-private field. unbind sets the same fields back to null. The description string
 * names the field in ButterKnife's error if a required view is missing or has another type.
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

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  /**
   * Holds the fragment until unbind; null marks the binding as already cleared.
   */
  protected T target;

  public ChatFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.titleContent = finder.findRequiredViewAsType(source, R.id.titleContent, "field 'titleContent'", TextView.class);
    target.tv_loading_error = finder.findRequiredViewAsType(source, R.id.tv_loading_error, "field 'tv_loading_error'", TextView.class);
    target.titleRight = finder.findRequiredViewAsType(source, R.id.titleRight, "field 'titleRight'", ImageView.class);
    // The layout ids need not match the field names: empty_gif fills emptyGif and chat_fresh fills
    // smartRefresh.
    target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
    target.smartRefresh = finder.findRequiredViewAsType(source, R.id.chat_fresh, "field 'smartRefresh'", SmartRefreshLayout.class);
    target.rv_chat_list = finder.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'rv_chat_list'", RecyclerView.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so each binding may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleContent = null;
    target.tv_loading_error = null;
    target.titleRight = null;
    target.emptyGif = null;
    target.smartRefresh = null;
    target.rv_chat_list = null;
    target.network = null;
    target.loading = null;

    // Dropping the target marks this binding spent and releases the fragment.
    this.target = null;
  }
}
