/*
 * Fills ChatReportActivity's four view fields by resource id when constructed, and clears them
 * again on unbind. Each lookup is required, so constructing the binding throws if a view is
 * missing or has the wrong type. The field-name string in each lookup is used only in that error
 * message.
 */
package com.quavovik.aiqiu.im.report;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class ChatReportActivity_ViewBinding<T extends ChatReportActivity> implements Unbinder {
  protected T target;

  public ChatReportActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The RecyclerView field is bound to the id gv_chat_report, not to an id matching its field
    // name.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.gv_chat_report, "field 'recyclerView'", RecyclerView.class);
    target.ed_chat_report_content = finder.findRequiredViewAsType(source, R.id.ed_chat_report_content, "field 'ed_chat_report_content'", EditText.class);
    target.chat_report_number = finder.findRequiredViewAsType(source, R.id.chat_report_number, "field 'chat_report_number'", TextView.class);
    target.tv_chat_report_btn = finder.findRequiredViewAsType(source, R.id.tv_chat_report_btn, "field 'tv_chat_report_btn'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding works once; the second call throws because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.ed_chat_report_content = null;
    target.chat_report_number = null;
    target.tv_chat_report_btn = null;

    this.target = null;
  }
}
