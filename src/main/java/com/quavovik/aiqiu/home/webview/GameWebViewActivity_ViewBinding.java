/*
 * Fills the six view fields of a GameWebViewActivity from its layout when it is constructed, and
 * sets them back to null on unbind.
 */
package com.quavovik.aiqiu.home.webview;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class GameWebViewActivity_ViewBinding<T extends GameWebViewActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a missing id or a view of the wrong type makes the finder throw,
   * naming the quoted field; container comes from R.id.market_web.
   */
  public GameWebViewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.container = finder.findRequiredViewAsType(source, R.id.market_web, "field 'container'", RelativeLayout.class);
    target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    target.myProgressBar = finder.findRequiredViewAsType(source, R.id.myProgressBar, "field 'myProgressBar'", ProgressBar.class);
    target.empty_gif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'empty_gif'", ImageView.class);
    target.tv_loading_error = finder.findRequiredViewAsType(source, R.id.tv_loading_error, "field 'tv_loading_error'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.network = null;
    target.loading = null;
    target.myProgressBar = null;
    target.empty_gif = null;
    target.tv_loading_error = null;

    this.target = null;
  }
}
