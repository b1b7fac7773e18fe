/*
 * Assigns BindAlipayActivity's three view fields from the source by id and clears them on unbind.
 * findRequiredViewAsType fails when a view is missing or has the wrong type.
 */
package com.quavovik.aiqiu.mine;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class BindAlipayActivity_ViewBinding<T extends BindAlipayActivity> implements Unbinder {
  protected T target;

  public BindAlipayActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description strings name the field in the error raised when a lookup fails.
    target.alipay_name = finder.findRequiredViewAsType(source, R.id.alipay_name, "field 'alipay_name'", EditText.class);
    target.alipay_number = finder.findRequiredViewAsType(source, R.id.alipay_number, "field 'alipay_number'", EditText.class);
    target.submission = finder.findRequiredViewAsType(source, R.id.submission, "field 'submission'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.alipay_name = null;
    target.alipay_number = null;
    target.submission = null;

    this.target = null;
  }
}
