/*
 * Binds the main screen's views into the fields of a MainActivity and later clears them. The
 * constructor asks the Finder for each view by resource id inside the given source, casts it to
 * the field's widget type and stores it on the target. unbind reverses this by nulling every field
 * and then dropping the target reference, so each binding can be unbound only once.
 */
package com.quavovik.aiqiu;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * T is bounded by MainActivity so the binding can assign that activity's view fields directly, and
 * subclasses of MainActivity can share it.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Held from construction until unbind; unbind sets it to null, and that null is what marks the
   * binding as cleared.
   */
  protected T target;

  /**
   * source is the object the views are looked up in and is passed to the Finder with each id. A
   * required view that is missing or of the wrong type makes the finder throw, and the quoted
   * description names the field in that error.
   */
  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mainVp = finder.findRequiredViewAsType(source, R.id.main_vp, "field 'mainVp'", ViewPager.class);
    target.tabHomeIv = finder.findRequiredViewAsType(source, R.id.tab_home_iv, "field 'tabHomeIv'", ImageView.class);
    target.tabPersonalIv = finder.findRequiredViewAsType(source, R.id.tab_personal_iv, "field 'tabPersonalIv'", ImageView.class);
    target.titleBack = finder.findRequiredViewAsType(source, R.id.titleBack, "field 'titleBack'", ImageView.class);
    // The schedule tab's image and container are looked up by the list ids (tab_list_iv,
    // tab_view_list), while its text uses tab_schedule_tv, so renaming layout ids must keep these
    // pairs matched.
    target.tabScheduleIv = finder.findRequiredViewAsType(source, R.id.tab_list_iv, "field 'tabScheduleIv'", ImageView.class);
    target.tabCoinIv = finder.findRequiredViewAsType(source, R.id.tab_coin_iv, "field 'tabCoinIv'", ImageView.class);
    target.tabGameIv = finder.findRequiredViewAsType(source, R.id.tab_game_iv, "field 'tabGameIv'", ImageView.class);
    target.tabHomeTv = finder.findRequiredViewAsType(source, R.id.tab_home_tv, "field 'tabHomeTv'", TextView.class);
    target.tabPersonalTv = finder.findRequiredViewAsType(source, R.id.tab_personal_tv, "field 'tabPersonalTv'", TextView.class);
    target.titleContent = finder.findRequiredViewAsType(source, R.id.titleContent, "field 'titleContent'", TextView.class);
    target.titleRight = finder.findRequiredViewAsType(source, R.id.titleRight, "field 'titleRight'", TextView.class);
    target.tabScheduleTv = finder.findRequiredViewAsType(source, R.id.tab_schedule_tv, "field 'tabScheduleTv'", TextView.class);
    target.tabCoinTv = finder.findRequiredViewAsType(source, R.id.tab_coin_tv, "field 'tabCoinTv'", TextView.class);
    target.tabGameTv = finder.findRequiredViewAsType(source, R.id.tab_game_tv, "field 'tabGameTv'", TextView.class);
    target.chRed = finder.findRequiredViewAsType(source, R.id.ch_red, "field 'chRed'", TextView.class);
    target.tabViewHome = finder.findRequiredViewAsType(source, R.id.tab_view_home, "field 'tabViewHome'", LinearLayout.class);
    target.tabViewPersonal = finder.findRequiredViewAsType(source, R.id.tab_view_personal, "field 'tabViewPersonal'", LinearLayout.class);
    target.tabView = finder.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", LinearLayout.class);
    target.tabViewSchedule = finder.findRequiredViewAsType(source, R.id.tab_view_list, "field 'tabViewSchedule'", LinearLayout.class);
    target.tabViewCoin = finder.findRequiredViewAsType(source, R.id.tab_view_coin, "field 'tabViewCoin'", LinearLayout.class);
    target.tabViewGame = finder.findRequiredViewAsType(source, R.id.tab_view_game, "field 'tabViewGame'", LinearLayout.class);
    target.rlTotalContainer = finder.findRequiredViewAsType(source, R.id.rl_total_container, "field 'rlTotalContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance throws here because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the activity drop its view references; any later read of these
    // fields in MainActivity sees null.
    target.mainVp = null;
    target.tabHomeIv = null;
    target.tabPersonalIv = null;
    target.titleBack = null;
    target.tabScheduleIv = null;
    target.tabCoinIv = null;
    target.tabGameIv = null;
    target.tabHomeTv = null;
    target.tabPersonalTv = null;
    target.titleContent = null;
    target.titleRight = null;
    target.tabScheduleTv = null;
    target.tabCoinTv = null;
    target.tabGameTv = null;
    target.chRed = null;
    target.tabViewHome = null;
    target.tabViewPersonal = null;
    target.tabView = null;
    target.tabViewSchedule = null;
    target.tabViewCoin = null;
    target.tabViewGame = null;
    target.rlTotalContainer = null;

    // Cleared last, after the fields, so a repeated call is caught by the check above.
    this.target = null;
  }
}
