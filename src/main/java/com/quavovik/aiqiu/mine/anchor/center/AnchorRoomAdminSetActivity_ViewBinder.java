/*
 * Lets ButterKnife create the view binding for AnchorRoomAdminSetActivity, passing the target,
 * finder and source straight through.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorRoomAdminSetActivity_ViewBinder implements ViewBinder<AnchorRoomAdminSetActivity> {
  @Override public Unbinder bind(Finder finder, AnchorRoomAdminSetActivity target, Object source) {
    return new AnchorRoomAdminSetActivity_ViewBinding<>(target, finder, source);
  }
}
