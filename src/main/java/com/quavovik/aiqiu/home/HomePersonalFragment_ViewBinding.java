/*
 * Fills each view field of a HomePersonalFragment from a layout and later clears them again. The
 * constructor looks up each view by id through the Finder and stores it directly in the fragment's
 * package-private fields. unbind, which the fragment calls from onDestroyView, sets the same
 * fields to null and drops its own reference to the fragment, so a second unbind throws.
 */
package com.quavovik.aiqiu.home;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;

public class HomePersonalFragment_ViewBinding<T extends HomePersonalFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  protected T target;

  /**
   * Runs inside ButterKnife.bind during onCreateView; source is the object the Finder searches,
   * here the inflated fragment view.
   */
  public HomePersonalFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws an exception naming the field, given in the quoted text, if the
    // id is missing from source or the view is not of the given class, so the layout must contain
    // every id below.
    target.personalPortrait = finder.findRequiredViewAsType(source, R.id.personal_portrait, "field 'personalPortrait'", CircleImageView.class);
    target.personalName = finder.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", TextView.class);
    target.personalUid = finder.findRequiredViewAsType(source, R.id.personal_uid, "field 'personalUid'", TextView.class);
    target.personalRegisterLogin = finder.findRequiredViewAsType(source, R.id.personal_register_login, "field 'personalRegisterLogin'", TextView.class);
    target.updateRed = finder.findRequiredViewAsType(source, R.id.update_red, "field 'updateRed'", TextView.class);
    target.tv_coin_shop_desc = finder.findRequiredViewAsType(source, R.id.tv_coin_shop_desc, "field 'tv_coin_shop_desc'", TextView.class);
    target.tv_invite_friends_desc = finder.findRequiredViewAsType(source, R.id.tv_invite_friends_desc, "field 'tv_invite_friends_desc'", TextView.class);
    target.tv_mine_focus_number = finder.findRequiredViewAsType(source, R.id.tv_mine_focus_number, "field 'tv_mine_focus_number'", TextView.class);
    target.tv_mine_coin_number = finder.findRequiredViewAsType(source, R.id.tv_mine_coin_number, "field 'tv_mine_coin_number'", TextView.class);
    target.tv_mine_diamond_number = finder.findRequiredViewAsType(source, R.id.tv_mine_diamond_number, "field 'tv_mine_diamond_number'", TextView.class);
    target.tvPersonalAnchorNumber = finder.findRequiredViewAsType(source, R.id.tv_personal_anchor_number, "field 'tvPersonalAnchorNumber'", TextView.class);
    target.personalContact = finder.findRequiredViewAsType(source, R.id.personal_contact, "field 'personalContact'", LinearLayout.class);
    target.personalAbout = finder.findRequiredViewAsType(source, R.id.personal_about, "field 'personalAbout'", LinearLayout.class);
    target.personalSetUp = finder.findRequiredViewAsType(source, R.id.personal_set_up, "field 'personalSetUp'", LinearLayout.class);
    target.personalLevel = finder.findRequiredViewAsType(source, R.id.personal_level, "field 'personalLevel'", LinearLayout.class);
    target.llPersonalInfoUnLogined = finder.findRequiredViewAsType(source, R.id.llPersonalInfoUnLogined, "field 'llPersonalInfoUnLogined'", LinearLayout.class);
    target.llPersonalInfoLogined = finder.findRequiredViewAsType(source, R.id.llPersonalInfoLogined, "field 'llPersonalInfoLogined'", LinearLayout.class);
    target.llPersonalInfo = finder.findRequiredViewAsType(source, R.id.llPersonalInfo, "field 'llPersonalInfo'", LinearLayout.class);
    target.ll_mine_focus = finder.findRequiredViewAsType(source, R.id.ll_mine_focus, "field 'll_mine_focus'", LinearLayout.class);
    target.ll_mine_coin = finder.findRequiredViewAsType(source, R.id.ll_mine_coin, "field 'll_mine_coin'", LinearLayout.class);
    target.ll_mine_diamond = finder.findRequiredViewAsType(source, R.id.ll_mine_diamond, "field 'll_mine_diamond'", LinearLayout.class);
    target.ll_content = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    // These five fields are declared as plain View, so only the view's presence is checked, not
    // its class.
    target.ll_coin_shop = finder.findRequiredView(source, R.id.ll_coin_shop, "field 'll_coin_shop'");
    target.v_coin = finder.findRequiredView(source, R.id.v_coin, "field 'v_coin'");
    target.ll_invite_friends = finder.findRequiredView(source, R.id.ll_invite_friends, "field 'll_invite_friends'");
    target.llPersonalAnchorCenter = finder.findRequiredView(source, R.id.llPersonalAnchorCenter, "field 'llPersonalAnchorCenter'");
    target.img_top_bg = finder.findRequiredView(source, R.id.img_top_bg, "field 'img_top_bg'");
    target.imgPersonalGiftbag = finder.findRequiredViewAsType(source, R.id.imgPersonalGiftbag, "field 'imgPersonalGiftbag'", ImageView.class);
    target.iv_user_medal = finder.findRequiredViewAsType(source, R.id.iv_user_medal, "field 'iv_user_medal'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so that the guard and the clearing below work on the same reference.
    T target = this.target;
    // Unbinding twice is an error, not a no-op; the fragment calls this once per view, from
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the destroyed view be garbage-collected while the fragment lives
    // on, and makes the fragment's ll_content null check skip view updates.
    target.personalPortrait = null;
    target.personalName = null;
    target.personalUid = null;
    target.personalRegisterLogin = null;
    target.updateRed = null;
    target.tv_coin_shop_desc = null;
    target.tv_invite_friends_desc = null;
    target.tv_mine_focus_number = null;
    target.tv_mine_coin_number = null;
    target.tv_mine_diamond_number = null;
    target.tvPersonalAnchorNumber = null;
    target.personalContact = null;
    target.personalAbout = null;
    target.personalSetUp = null;
    target.personalLevel = null;
    target.llPersonalInfoUnLogined = null;
    target.llPersonalInfoLogined = null;
    target.llPersonalInfo = null;
    target.ll_mine_focus = null;
    target.ll_mine_coin = null;
    target.ll_mine_diamond = null;
    target.ll_content = null;
    target.ll_coin_shop = null;
    target.v_coin = null;
    target.ll_invite_friends = null;
    target.llPersonalAnchorCenter = null;
    target.img_top_bg = null;
    target.imgPersonalGiftbag = null;
    target.iv_user_medal = null;

    // Clearing the target last marks this binding as used, so the guard above throws on any later
    // call.
    this.target = null;
  }
}
