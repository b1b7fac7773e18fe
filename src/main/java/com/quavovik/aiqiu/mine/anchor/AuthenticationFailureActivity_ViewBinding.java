/*
 * Fills the three TextView fields of an AuthenticationFailureActivity from the source's view ids
 * when it is constructed, and clears them again in unbind. findRequiredViewAsType throws if an id
 * is missing or has the wrong type, so the layout must contain all three as TextViews.
 */
package com.quavovik.aiqiu.mine.anchor;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AuthenticationFailureActivity_ViewBinding<T extends AuthenticationFailureActivity> implements Unbinder {
  protected T target;

  public AuthenticationFailureActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.modifyBtn = finder.findRequiredViewAsType(source, R.id.modify_btn, "field 'modifyBtn'", TextView.class);
    target.logout = finder.findRequiredViewAsType(source, R.id.logout, "field 'logout'", TextView.class);
    target.reason = finder.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.modifyBtn = null;
    target.logout = null;
    target.reason = null;

    this.target = null;
  }
}
