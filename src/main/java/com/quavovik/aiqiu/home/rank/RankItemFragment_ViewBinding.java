/*
 * Wires RankItemFragment's view fields to views in a layout through Butterknife's Finder, and
 * clears them again on unbind. The constructor looks up each view by resource id in the given
 * source and assigns it directly to a field of the target, so those fields must be non-private
 * members of the fragment. The fields cover the refresh list, three status panels (network,
 * loading, no content), the week/day tab controls, and three top-slot groups. The constructor runs
 * first; unbind may then be called once, and it nulls every field the constructor set and drops
 * the target.
 */
package com.quavovik.aiqiu.home.rank;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.CircleImageView;

public class RankItemFragment_ViewBinding<T extends RankItemFragment> implements Unbinder {
    /**
     * Kept so unbind can reach the fragment; it is set to null after unbind, which is how a second
     * unbind call is detected.
     */
    protected T target;

    /**
     * Each lookup is required: if an id is absent from source, or its view is not of the named
     * class, Finder throws, and the string such as "field 'tabView'" names the field in that
     * error. Fields assigned before a failing lookup stay set.
     */
    public RankItemFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.tabView = finder.findRequiredViewAsType(source, R.id.tab_view, "field 'tabView'", RecyclerView.class);
        target.smartRefresh = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'smartRefresh'", SmartRefreshLayout.class);
        target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
        target.noContent = finder.findRequiredViewAsType(source, R.id.no_content, "field 'noContent'", RelativeLayout.class);
        target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
        target.img_ranking_week = finder.findRequiredViewAsType(source, R.id.img_ranking_week, "field 'img_ranking_week'", ImageView.class);
        target.img_ranking_day = finder.findRequiredViewAsType(source, R.id.img_ranking_day, "field 'img_ranking_day'", ImageView.class);
        target.ll_rank_tab = finder.findRequiredViewAsType(source, R.id.ll_rank_tab, "field 'll_rank_tab'", LinearLayout.class);
        target.ll_ranking_week = finder.findRequiredViewAsType(source, R.id.ll_ranking_week, "field 'll_ranking_week'", LinearLayout.class);
        target.ll_ranking_day = finder.findRequiredViewAsType(source, R.id.ll_ranking_day, "field 'll_ranking_day'", LinearLayout.class);
        target.empty_tv = finder.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
        target.tv_ranking_week = finder.findRequiredViewAsType(source, R.id.tv_ranking_week, "field 'tv_ranking_week'", TextView.class);
        target.tv_ranking_day = finder.findRequiredViewAsType(source, R.id.tv_ranking_day, "field 'tv_ranking_day'", TextView.class);
        // From here on, three parallel groups are bound, one per top slot, each with a name text,
        // a CircleImageView avatar, a follow text and a fans text; these assignments must stay
        // matched with the nulling in unbind.
        target.tv_top_one_name = finder.findRequiredViewAsType(source, R.id.tv_top_one_name, "field 'tv_top_one_name'", TextView.class);
        target.avatar_top_one = finder.findRequiredViewAsType(source, R.id.avatar_top_one, "field 'avatar_top_one'", CircleImageView.class);
        target.tv_top_one_follow = finder.findRequiredViewAsType(source, R.id.tv_top_one_follow, "field 'tv_top_one_follow'", TextView.class);
        target.tv_top_one_fans = finder.findRequiredViewAsType(source, R.id.tv_top_one_fans, "field 'tv_top_one_fans'", TextView.class);
        target.tv_top_two_name = finder.findRequiredViewAsType(source, R.id.tv_top_two_name, "field 'tv_top_two_name'", TextView.class);
        target.avatar_top_two = finder.findRequiredViewAsType(source, R.id.avatar_top_two, "field 'avatar_top_two'", CircleImageView.class);
        target.tv_top_two_follow = finder.findRequiredViewAsType(source, R.id.tv_top_two_follow, "field 'tv_top_two_follow'", TextView.class);
        target.tv_top_two_fans = finder.findRequiredViewAsType(source, R.id.tv_top_two_fans, "field 'tv_top_two_fans'", TextView.class);
        target.tv_top_three_name = finder.findRequiredViewAsType(source, R.id.tv_top_three_name, "field 'tv_top_three_name'", TextView.class);
        target.avatar_top_three = finder.findRequiredViewAsType(source, R.id.avatar_top_three, "field 'avatar_top_three'", CircleImageView.class);
        target.tv_top_three_follow = finder.findRequiredViewAsType(source, R.id.tv_top_three_follow, "field 'tv_top_three_follow'", TextView.class);
        target.tv_top_three_fans = finder.findRequiredViewAsType(source, R.id.tv_top_three_fans, "field 'tv_top_three_fans'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied into a local so that the null check and all of the clearing use a single read of
        // the field.
        T target = this.target;
        // Guards against a double unbind: after the first call the target is null, so a second
        // call fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every field the constructor assigned, so the fragment no longer holds its views; a
        // field bound above but left out here would keep its view referenced.
        target.tabView = null;
        target.smartRefresh = null;
        target.network = null;
        target.loading = null;
        target.noContent = null;
        target.emptyGif = null;
        target.img_ranking_week = null;
        target.img_ranking_day = null;
        target.ll_rank_tab = null;
        target.ll_ranking_week = null;
        target.ll_ranking_day = null;
        target.empty_tv = null;
        target.tv_ranking_week = null;
        target.tv_ranking_day = null;
        target.tv_top_one_name = null;
        target.avatar_top_one = null;
        target.tv_top_one_follow = null;
        target.tv_top_one_fans = null;
        target.tv_top_two_name = null;
        target.avatar_top_two = null;
        target.tv_top_two_follow = null;
        target.tv_top_two_fans = null;
        target.tv_top_three_name = null;
        target.avatar_top_three = null;
        target.tv_top_three_follow = null;
        target.tv_top_three_fans = null;

        // Cleared last, after all fields, so the guard above trips on any later call.
        this.target = null;
    }
}
