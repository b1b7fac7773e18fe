/*
 * Fills the view fields of a HomeFollowFragment from the inflated layout and clears them again.
 * The constructor looks up each of the six views by id, and unbind sets them and the target to
 * null, so a second call to unbind throws IllegalStateException.
 */
package com.quavovik.aiqiu.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class HomeFollowFragment_ViewBinding<T extends HomeFollowFragment> implements Unbinder {
  protected T target;

  public HomeFollowFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each view is required and must have the given type; the quoted text names the field in the
    // error raised when the lookup fails.
    target.followLogin = finder.findRequiredViewAsType(source, R.id.follow_login, "field 'followLogin'", TextView.class);
    target.followLoginTips = finder.findRequiredViewAsType(source, R.id.follow_login_tips, "field 'followLoginTips'", TextView.class);
    target.followTips = finder.findRequiredViewAsType(source, R.id.follow_tips, "field 'followTips'", TextView.class);
    target.followRecommend = finder.findRequiredViewAsType(source, R.id.follow_recommend, "field 'followRecommend'", RecyclerView.class);
    target.followMine = finder.findRequiredViewAsType(source, R.id.follow_mine, "field 'followMine'", RecyclerView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment's null checks on followMine and scrollView depend on these fields being cleared
    // here.
    target.followLogin = null;
    target.followLoginTips = null;
    target.followTips = null;
    target.followRecommend = null;
    target.followMine = null;
    target.scrollView = null;

    this.target = null;
  }
}
