/*
 * Looks up the notice EditText and counter TextView by id in the given source and assigns them to
 * the activity's fields. unbind nulls both fields and the stored target, so the views are not held
 * after teardown.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class AnchorRoomNoticeActivity_ViewBinding<T extends AnchorRoomNoticeActivity> implements Unbinder {
  protected T target;

  public AnchorRoomNoticeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.noticeContent = finder.findRequiredViewAsType(source, R.id.notice_content, "field 'noticeContent'", EditText.class);
    target.noticeNumber = finder.findRequiredViewAsType(source, R.id.notice_number, "field 'noticeNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind clears target, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.noticeContent = null;
    target.noticeNumber = null;

    this.target = null;
  }
}
