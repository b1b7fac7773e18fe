/*
 * Factory through which ButterKnife binds an AnchorRoomAdministratorsActivity: bind builds the
 * matching ViewBinding and returns it as the Unbinder that later clears the fields.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorRoomAdministratorsActivity_ViewBinder implements ViewBinder<AnchorRoomAdministratorsActivity> {
  @Override
  public Unbinder bind(Finder finder, AnchorRoomAdministratorsActivity target, Object source) {
    return new AnchorRoomAdministratorsActivity_ViewBinding<>(target, finder, source);
  }
}
