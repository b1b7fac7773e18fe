/*
 * Looks up the six views of ChatUserInfoActivity by id and writes them into its package-visible
 * fields, then clears them on unbind. Each lookup goes through findRequiredViewAsType, which fails
 * when the id is missing or the view has the wrong class, naming the field from the description
 * string.
 */
package com.quavovik.aiqiu.im;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;

public class ChatUserInfoActivity_ViewBinding<T extends ChatUserInfoActivity> implements Unbinder {
  protected T target;

  public ChatUserInfoActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.img_chat_portrait = finder.findRequiredViewAsType(source, R.id.img_chat_portrait, "field 'img_chat_portrait'", CircleImageView.class);
    target.img_user_level = finder.findRequiredViewAsType(source, R.id.img_user_level, "field 'img_user_level'", ImageView.class);
    target.img_black_single = finder.findRequiredViewAsType(source, R.id.img_black_single, "field 'img_black_single'", ImageView.class);
    target.tv_chat_name = finder.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'tv_chat_name'", TextView.class);
    target.tv_chat_uid = finder.findRequiredViewAsType(source, R.id.tv_chat_uid, "field 'tv_chat_uid'", TextView.class);
    target.tv_chat_report = finder.findRequiredViewAsType(source, R.id.tv_chat_report, "field 'tv_chat_report'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_chat_portrait = null;
    target.img_user_level = null;
    target.img_black_single = null;
    target.tv_chat_name = null;
    target.tv_chat_uid = null;
    target.tv_chat_report = null;

    // Releasing the activity reference makes later unbind calls fail at the check above.
    this.target = null;
  }
}
