/*
 * Factory through which ButterKnife binds an AnchorRoomClassificationActivity: bind wraps the
 * activity, finder and source in the matching ViewBinding and returns it as the Unbinder.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorRoomClassificationActivity_ViewBinder implements ViewBinder<AnchorRoomClassificationActivity> {
  @Override
  public Unbinder bind(Finder finder, AnchorRoomClassificationActivity target, Object source) {
    return new AnchorRoomClassificationActivity_ViewBinding<>(target, finder, source);
  }
}
