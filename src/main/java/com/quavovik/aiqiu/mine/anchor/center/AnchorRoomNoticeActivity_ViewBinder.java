/*
 * Builds the binding object that assigns the notice screen's views to the activity and returns it
 * as the Unbinder.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorRoomNoticeActivity_ViewBinder implements ViewBinder<AnchorRoomNoticeActivity> {
  @Override public Unbinder bind(Finder finder, AnchorRoomNoticeActivity target, Object source) {
    return new AnchorRoomNoticeActivity_ViewBinding<>(target, finder, source);
  }
}
