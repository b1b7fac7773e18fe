/*
 * Looks up the number tip, submit and content views by id in the given source and stores them in
 * FeedBackActivity's fields; unbind nulls those fields and its own target.
 */
package com.quavovik.aiqiu.mine;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  public FeedBackActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.numberTip = finder.findRequiredViewAsType(source, R.id.number_tip, "field 'numberTip'", TextView.class);
    target.submit = finder.findRequiredViewAsType(source, R.id.submit, "field 'submit'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.numberTip = null;
    target.submit = null;
    target.content = null;

    this.target = null;
  }
}
