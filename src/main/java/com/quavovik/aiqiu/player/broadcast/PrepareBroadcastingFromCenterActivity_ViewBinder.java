/*
 * Hands each bind request to a new PrepareBroadcastingFromCenterActivity_ViewBinding for the given
 * target and source, and returns it so the caller can unbind later.
 */
package com.quavovik.aiqiu.player.broadcast;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrepareBroadcastingFromCenterActivity_ViewBinder implements ViewBinder<PrepareBroadcastingFromCenterActivity> {
  @Override
  public Unbinder bind(Finder finder, PrepareBroadcastingFromCenterActivity target, Object source) {
    return new PrepareBroadcastingFromCenterActivity_ViewBinding<>(target, finder, source);
  }
}
