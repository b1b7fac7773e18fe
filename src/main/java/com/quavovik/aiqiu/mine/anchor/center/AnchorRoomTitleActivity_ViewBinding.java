/*
 * Finds the title EditText, the counter TextView and the clear ImageView by id in the source and
 * assigns them to the activity's fields. findRequiredViewAsType requires each id to be present
 * with that type. unbind nulls all three fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AnchorRoomTitleActivity_ViewBinding<T extends AnchorRoomTitleActivity> implements Unbinder {
  protected T target;

  public AnchorRoomTitleActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.roomTitle = finder.findRequiredViewAsType(source, R.id.room_title, "field 'roomTitle'", EditText.class);
    target.roomTitleNumber = finder.findRequiredViewAsType(source, R.id.room_title_number, "field 'roomTitleNumber'", TextView.class);
    target.chancel = finder.findRequiredViewAsType(source, R.id.chancel, "field 'chancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roomTitle = null;
    target.roomTitleNumber = null;
    target.chancel = null;

    this.target = null;
  }
}
