/*
 * Binds the activity's classesRc field to the RecyclerView with id classes_rc on construction, and
 * clears that field on unbind.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AnchorRoomClassificationActivity_ViewBinding<T extends AnchorRoomClassificationActivity> implements Unbinder {
  protected T target;

  public AnchorRoomClassificationActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookup: a view that is missing or of the wrong type fails here instead of leaving
    // the field null.
    target.classesRc = finder.findRequiredViewAsType(source, R.id.classes_rc, "field 'classesRc'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classesRc = null;

    this.target = null;
  }
}
