/*
 * Gives ButterKnife a ChatFragment_ViewBinding for each fragment; the returned Unbinder later
 * clears those views.
 */
package com.quavovik.aiqiu.im;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatFragment_ViewBinder implements ViewBinder<ChatFragment> {
  @Override
  public Unbinder bind(Finder finder, ChatFragment target, Object source) {
    return new ChatFragment_ViewBinding<>(target, finder, source);
  }
}
