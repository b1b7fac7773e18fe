/*
 * Finds each of the settings screen's nine views by id in the source and assigns them to the
 * activity's package-visible fields, with the cover typed as CircleImageView. Every lookup goes
 * through findRequiredViewAsType, so a layout missing one of these ids, or holding a view of
 * another type, fails when binding. unbind nulls all nine fields and the stored target, and
 * calling it a second time throws IllegalStateException because target is already null.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;

public class AnchorSetUpActivity_ViewBinding<T extends AnchorSetUpActivity> implements Unbinder {
  protected T target;

  public AnchorSetUpActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.anchorRoomTitle = finder.findRequiredViewAsType(source, R.id.anchor_room_title, "field 'anchorRoomTitle'", LinearLayout.class);
    target.anchorClassification = finder.findRequiredViewAsType(source, R.id.anchor_classification, "field 'anchorClassification'", LinearLayout.class);
    target.anchorNotice = finder.findRequiredViewAsType(source, R.id.anchor_notice, "field 'anchorNotice'", LinearLayout.class);
    target.roomClass = finder.findRequiredViewAsType(source, R.id.room_class, "field 'roomClass'", TextView.class);
    target.roomTitle = finder.findRequiredViewAsType(source, R.id.room_title, "field 'roomTitle'", TextView.class);
    target.roomNotice = finder.findRequiredViewAsType(source, R.id.room_notice, "field 'roomNotice'", TextView.class);
    target.tvAnchorPhone = finder.findRequiredViewAsType(source, R.id.tv_anchor_phone, "field 'tvAnchorPhone'", TextView.class);
    target.tvAnchorWx = finder.findRequiredViewAsType(source, R.id.tv_anchor_wx, "field 'tvAnchorWx'", TextView.class);
    // The cover lookup uses the same id that onClickEvent switches on to start the permission
    // request.
    target.ivCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the fields and target have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.anchorRoomTitle = null;
    target.anchorClassification = null;
    target.anchorNotice = null;
    target.roomClass = null;
    target.roomTitle = null;
    target.roomNotice = null;
    target.tvAnchorPhone = null;
    target.tvAnchorWx = null;
    target.ivCover = null;

    this.target = null;
  }
}
