/*
 * ButterKnife entry point that creates a ChatReportActivity_ViewBinding to fill the activity's
 * view fields from the given source.
 */
package com.quavovik.aiqiu.im.report;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatReportActivity_ViewBinder implements ViewBinder<ChatReportActivity> {
  @Override public Unbinder bind(Finder finder, ChatReportActivity target, Object source) {
    return new ChatReportActivity_ViewBinding<>(target, finder, source);
  }
}
