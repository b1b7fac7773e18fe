/*
 * Fills CoinFragment's view fields from a view hierarchy and clears them again. The constructor
 * looks up each id through the Finder and casts the result to the field's type. unbind sets those
 * same fields to null, so the fragment's null checks can tell whether its views are live. A
 * binding can be unbound only once, because dropping the target makes a second call throw.
 */
package com.quavovik.aiqiu.coin;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.coin.view.TopNoticeView;

public class CoinFragment_ViewBinding<T extends CoinFragment> implements Unbinder {
    protected T target;

    public CoinFragment_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view has a different type,
        // and the quoted field name appears in that error.
        target.smartRefresh = finder.findRequiredViewAsType(source, R.id.coin_fresh, "field 'smartRefresh'", SmartRefreshLayout.class);

        target.imgBack = finder.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);

        target.emptyGif = finder.findRequiredViewAsType(source, R.id.empty_gif, "field 'emptyGif'", ImageView.class);
        target.tv_coin_record = finder.findRequiredViewAsType(source, R.id.tv_coin_record, "field 'tv_coin_record'", TextView.class);
        target.tv_coin_money = finder.findRequiredViewAsType(source, R.id.tv_coin_money, "field 'tv_coin_money'", TextView.class);
        target.tv_coin_number = finder.findRequiredViewAsType(source, R.id.tv_coin_number, "field 'tv_coin_number'", TextView.class);
        target.tv_coin_withdrawal = finder.findRequiredViewAsType(source, R.id.tv_coin_withdrawal, "field 'tv_coin_withdrawal'", TextView.class);
        target.tv_loading_error = finder.findRequiredViewAsType(source, R.id.tv_loading_error, "field 'tv_loading_error'", TextView.class);

        target.topNoticeView = finder.findRequiredViewAsType(source, R.id.top_notice_view, "field 'topNoticeView'", TopNoticeView.class);

        target.daily_task = finder.findRequiredViewAsType(source, R.id.daily_task, "field 'daily_task'", RecyclerView.class);
        target.new_task = finder.findRequiredViewAsType(source, R.id.new_task, "field 'new_task'", RecyclerView.class);

        target.network = finder.findRequiredViewAsType(source, R.id.network, "field 'network'", RelativeLayout.class);
        target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is treated as misuse and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.smartRefresh = null;

        target.imgBack = null;

        target.emptyGif = null;
        target.tv_coin_record = null;
        target.tv_coin_money = null;
        target.tv_coin_number = null;
        target.tv_coin_withdrawal = null;
        target.tv_loading_error = null;

        target.topNoticeView = null;

        target.daily_task = null;
        target.new_task = null;

        target.network = null;
        target.loading = null;

        // Dropping the target releases the fragment and arms the check above.
        this.target = null;
    }
}
