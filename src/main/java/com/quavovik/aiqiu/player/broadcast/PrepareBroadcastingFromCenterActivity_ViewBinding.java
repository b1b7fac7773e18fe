/*
 * Connects the views of PrepareBroadcastingFromCenterActivity to its fields and click methods, and
 * disconnects them again. The constructor looks up each view in the source through Finder, which
 * throws for a missing required view. It assigns the typed views to the activity's fields and
 * wraps each clickable one in a DebouncingOnClickListener that calls the matching activity method.
 * Clickable views are also kept in private fields so unbind can remove their listeners. unbind
 * works once: it clears the activity fields, detaches every listener, then drops the target, and a
 * second call throws.
 */
package com.quavovik.aiqiu.player.broadcast;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovik.aiqiu.R;

public class PrepareBroadcastingFromCenterActivity_ViewBinding<T extends PrepareBroadcastingFromCenterActivity> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each of these private View fields holds a clickable view so that unbind can remove its
   * listener.
   */
  private View view2131296679;

  private View view2131297214;

  private View view2131297213;

  private View view2131297211;

  private View view2131296405;

  private View view2131297105;

  private View view2131297103;

  private View view2131297104;

  public PrepareBroadcastingFromCenterActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // llContainer is only assigned and gets no click handler.
    target.llContainer = finder.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    // A view with both a field and a handler is found once, cast for the field, then given a
    // listener.
    view = finder.findRequiredView(source, R.id.ivTitleBack, "field 'ivTitleBack' and method 'titleBackClick'");
    target.ivTitleBack = finder.castView(view, R.id.ivTitleBack, "field 'ivTitleBack'", ImageView.class);
    view2131296679 = view;
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a quick
    // double tap does not call the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleBackClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPrepareBroadcastType, "field 'tvPrepareBroadcastType' and method 'typeCick'");
    target.tvPrepareBroadcastType = finder.castView(view, R.id.tvPrepareBroadcastType, "field 'tvPrepareBroadcastType'", TextView.class);
    view2131297214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.typeCick(p0);
      }
    });
    // The orientation label is only assigned here; this class attaches no click handler to it.
    target.tvPrepareBroadcastOritation = finder.findRequiredViewAsType(source, R.id.tvPrepareBroadcastOritation, "field 'tvPrepareBroadcastOritation'", TextView.class);
    view = finder.findRequiredView(source, R.id.tvPrepareBroadcastTitle, "field 'tvPrepareBroadcastTitle' and method 'titleClick'");
    target.tvPrepareBroadcastTitle = finder.castView(view, R.id.tvPrepareBroadcastTitle, "field 'tvPrepareBroadcastTitle'", TextView.class);
    view2131297213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvPrepareBroadcastNotice, "field 'tvPrepareBroadcastNotice' and method 'noticeClick'");
    target.tvPrepareBroadcastNotice = finder.castView(view, R.id.tvPrepareBroadcastNotice, "field 'tvPrepareBroadcastNotice'", TextView.class);
    view2131297211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.noticeClick(p0);
      }
    });
    // The start button and the share buttons have no field on the activity; only their listeners
    // are set.
    view = finder.findRequiredView(source, R.id.btn_start, "method 'startBroadcast'");
    view2131296405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBroadcast(p0);
      }
    });
    // All three share buttons call shareClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.share_weixin, "method 'shareClick'");
    view2131297105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_friend, "method 'shareClick'");
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "method 'shareClick'");
    view2131297104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After a first unbind, target is null and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's view fields are cleared first, then the listeners, and the target last.
    target.llContainer = null;
    target.ivTitleBack = null;
    target.tvPrepareBroadcastType = null;
    target.tvPrepareBroadcastOritation = null;
    target.tvPrepareBroadcastTitle = null;
    target.tvPrepareBroadcastNotice = null;

    // Removing each listener drops the anonymous class that holds the final target, so those
    // listeners no longer keep the activity reachable.
    view2131296679.setOnClickListener(null);
    view2131296679 = null;
    view2131297214.setOnClickListener(null);
    view2131297214 = null;
    view2131297213.setOnClickListener(null);
    view2131297213 = null;
    view2131297211.setOnClickListener(null);
    view2131297211 = null;
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131297105.setOnClickListener(null);
    view2131297105 = null;
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131297104.setOnClickListener(null);
    view2131297104 = null;

    this.target = null;
  }
}
