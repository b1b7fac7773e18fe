/*
 * Assigns each @BindView field of AnchorCenterActivity by looking up its id in the source, casting
 * to the declared class where the field is typed; unbind later nulls those same fields. The
 * constructor and unbind must list the same fields, and one binding can be cleared only once.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;

public class AnchorCenterActivity_ViewBinding<T extends AnchorCenterActivity> implements Unbinder {
  /**
   * Kept so unbind can reach the fields; set to null after unbinding, which marks the binding as
   * cleared.
   */
  protected T target;

  public AnchorCenterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is absent or the
    // view has another type, so a layout change surfaces at bind time.
    target.anchorPortrait = finder.findRequiredViewAsType(source, R.id.anchor_portrait, "field 'anchorPortrait'", CircleImageView.class);
    target.anchorName = finder.findRequiredViewAsType(source, R.id.anchor_name, "field 'anchorName'", TextView.class);
    target.tvAnchorRoomNum = finder.findRequiredViewAsType(source, R.id.tv_anchor_room_num, "field 'tvAnchorRoomNum'", TextView.class);
    target.anchorFansNumber = finder.findRequiredViewAsType(source, R.id.anchor_fans_number, "field 'anchorFansNumber'", TextView.class);
    target.anchorWithdraw = finder.findRequiredViewAsType(source, R.id.anchor_withdraw, "field 'anchorWithdraw'", TextView.class);
    target.anchorTotalWithdraw = finder.findRequiredViewAsType(source, R.id.anchor_total_withdraw, "field 'anchorTotalWithdraw'", TextView.class);
    target.tv_alipay = finder.findRequiredViewAsType(source, R.id.tv_alipay, "field 'tv_alipay'", TextView.class);
    // Fields declared as plain View need no cast, so they use findRequiredView.
    target.anchorSetUp = finder.findRequiredView(source, R.id.anchor_set_up, "field 'anchorSetUp'");
    target.anchor_roome_manager = finder.findRequiredView(source, R.id.anchor_roome_manager, "field 'anchor_roome_manager'");
    target.anchor_room_forbidden = finder.findRequiredView(source, R.id.anchor_room_forbidden, "field 'anchor_room_forbidden'");
    target.anchor_anchor_record = finder.findRequiredView(source, R.id.anchor_anchor_record, "field 'anchor_anchor_record'");
    target.anchor_task = finder.findRequiredView(source, R.id.anchor_task, "field 'anchor_task'");
    target.premiere = finder.findRequiredView(source, R.id.premiere, "field 'premiere'");
    // The view with id rl_anchor_alipay must be a RelativeLayout in the layout to match the
    // field's declared type.
    target.rl_anchor_alipay = finder.findRequiredViewAsType(source, R.id.rl_anchor_alipay, "field 'rl_anchor_alipay'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each reference lets the views be collected even while the activity object is still
    // reachable.
    target.anchorPortrait = null;
    target.anchorName = null;
    target.tvAnchorRoomNum = null;
    target.anchorFansNumber = null;
    target.anchorWithdraw = null;
    target.anchorTotalWithdraw = null;
    target.tv_alipay = null;
    target.anchorSetUp = null;
    target.anchor_roome_manager = null;
    target.anchor_room_forbidden = null;
    target.anchor_anchor_record = null;
    target.anchor_task = null;
    target.premiere = null;
    target.rl_anchor_alipay = null;

    this.target = null;
  }
}
