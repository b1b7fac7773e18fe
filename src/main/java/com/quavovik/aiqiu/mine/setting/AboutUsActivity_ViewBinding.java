/*
 * Looks up the four views of the about screen by id and stores them on the activity, then clears
 * them again on unbind. The constructor does the lookups, and unbind can succeed only once.
 */
package com.quavovik.aiqiu.mine.setting;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

// Generated code from Butter Knife. Do not modify!
public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  public AboutUsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails here with the quoted
    // field name in the message.
    target.privacyProtocol = finder.findRequiredViewAsType(source, R.id.privacy_protocol, "field 'privacyProtocol'", RelativeLayout.class);
    target.serviceAgreement = finder.findRequiredViewAsType(source, R.id.service_agreement, "field 'serviceAgreement'", RelativeLayout.class);
    target.tvAppVersion = finder.findRequiredViewAsType(source, R.id.tvAppVersion, "field 'tvAppVersion'", TextView.class);
    target.tv_about_us = finder.findRequiredViewAsType(source, R.id.tv_about_us, "field 'tv_about_us'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.privacyProtocol = null;
    target.serviceAgreement = null;
    target.tvAppVersion = null;
    target.tv_about_us = null;

    this.target = null;
  }
}
