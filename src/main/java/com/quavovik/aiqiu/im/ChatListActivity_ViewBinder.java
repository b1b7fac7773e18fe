/*
 * Gives ButterKnife a ChatListActivity_ViewBinding for each activity; the returned Unbinder later
 * clears those views.
 */
package com.quavovik.aiqiu.im;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatListActivity_ViewBinder implements ViewBinder<ChatListActivity> {
  @Override
  public Unbinder bind(Finder finder, ChatListActivity target, Object source) {
    return new ChatListActivity_ViewBinding<>(target, finder, source);
  }
}
