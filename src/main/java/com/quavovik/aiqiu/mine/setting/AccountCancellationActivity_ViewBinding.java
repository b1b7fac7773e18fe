/*
 * Assigns the cancellation screen's content text, button, agreement label and checkbox from the
 * layout by id, and sets them to null on unbind.
 */
package com.quavovik.aiqiu.mine.setting;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

// Generated code from Butter Knife. Do not modify!
public class AccountCancellationActivity_ViewBinding<T extends AccountCancellationActivity> implements Unbinder {
  protected T target;

  public AccountCancellationActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookups are required: a missing view or a type mismatch throws with the named field, so
    // the layout ids must match.
    target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.btn = finder.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
    target.ck_tip = finder.findRequiredViewAsType(source, R.id.ck_tip, "field 'ck_tip'", TextView.class);
    target.ck_tip_check = finder.findRequiredViewAsType(source, R.id.ck_tip_check, "field 'ck_tip_check'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_content = null;
    target.btn = null;
    target.ck_tip = null;
    target.ck_tip_check = null;

    this.target = null;
  }
}
