/*
 * Fills SettingActivity's eleven view fields from the layout by id when constructed, and sets them
 * all back to null on unbind. Each field name is passed as text, so a failed lookup names the
 * field it was for. Every lookup is required, so a layout without one of these ids fails at bind
 * time.
 */
package com.quavovik.aiqiu.mine.setting;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

// Generated code from Butter Knife. Do not modify!
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  public SettingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ll_feed = finder.findRequiredViewAsType(source, R.id.ll_feed, "field 'll_feed'", LinearLayout.class);
    target.llAppVersion = finder.findRequiredViewAsType(source, R.id.llAppVersion, "field 'llAppVersion'", LinearLayout.class);
    target.ll_unsubscribe = finder.findRequiredViewAsType(source, R.id.ll_unsubscribe, "field 'll_unsubscribe'", LinearLayout.class);
    target.ll_set_pwd = finder.findRequiredViewAsType(source, R.id.ll_set_pwd, "field 'll_set_pwd'", LinearLayout.class);
    target.ll_clear_cache = finder.findRequiredViewAsType(source, R.id.ll_clear_cache, "field 'll_clear_cache'", LinearLayout.class);
    target.ll_change_mobile = finder.findRequiredViewAsType(source, R.id.ll_change_mobile, "field 'll_change_mobile'", LinearLayout.class);
    target.logout = finder.findRequiredViewAsType(source, R.id.logout, "field 'logout'", RelativeLayout.class);
    // The field tvSettingMobile is bound from the id tv_setting_mobile, so the field name and the
    // id differ here. Renaming either side means updating this line.
    target.tvSettingMobile = finder.findRequiredViewAsType(source, R.id.tv_setting_mobile, "field 'tvSettingMobile'", TextView.class);
    target.tvAppVersion = finder.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
    // Both switches are bound as CheckBox, so the layout views must be CheckBox or a subclass for
    // the cast to succeed.
    target.push_switch = finder.findRequiredViewAsType(source, R.id.push_switch, "field 'push_switch'", CheckBox.class);
    target.msg_push_switch = finder.findRequiredViewAsType(source, R.id.msg_push_switch, "field 'msg_push_switch'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. Target is set to null at the end of the first call, so
    // another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting every field to null releases the views the activity holds, and any later use of them
    // in the activity sees null.
    target.ll_feed = null;
    target.llAppVersion = null;
    target.ll_unsubscribe = null;
    target.ll_set_pwd = null;
    target.ll_clear_cache = null;
    target.ll_change_mobile = null;
    target.logout = null;
    target.tvSettingMobile = null;
    target.tvAppVersion = null;
    target.push_switch = null;
    target.msg_push_switch = null;

    this.target = null;
  }
}
