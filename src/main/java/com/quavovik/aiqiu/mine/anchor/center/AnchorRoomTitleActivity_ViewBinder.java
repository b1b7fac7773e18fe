/*
 * Builds the binding object that assigns the title screen's three views to the activity and
 * returns it as the Unbinder.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorRoomTitleActivity_ViewBinder implements ViewBinder<AnchorRoomTitleActivity> {
  @Override public Unbinder bind(Finder finder, AnchorRoomTitleActivity target, Object source) {
    return new AnchorRoomTitleActivity_ViewBinding<>(target, finder, source);
  }
}
