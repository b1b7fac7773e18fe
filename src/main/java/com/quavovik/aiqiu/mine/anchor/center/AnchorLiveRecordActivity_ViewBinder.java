/*
 * Lets ButterKnife create the view binding for AnchorLiveRecordActivity, passing the target,
 * finder and source straight through.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorLiveRecordActivity_ViewBinder implements ViewBinder<AnchorLiveRecordActivity> {
  @Override public Unbinder bind(Finder finder, AnchorLiveRecordActivity target, Object source) {
    return new AnchorLiveRecordActivity_ViewBinding<>(target, finder, source);
  }
}
