/*
 * Base holder for the adapter's rows: it keeps the inflated item view in mViewItem for child
 * lookups, and declares the setData bind step plus an empty onRecycled hook that the adapter calls
 * on recycling.
 */
package com.quavovik.aiqiu.home.game.itemView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavovik.aiqiu.home.game.adapter.MatchAdapter;
import com.quavovik.aiqiu.home.game.bean.GameBaseIndexItem;

import java.util.List;

public abstract class BaseIndexCell extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected View mViewItem;

    public BaseIndexCell(View itemView) {
        super(itemView);
        mViewItem = itemView;
    }

    public abstract void setData(GameBaseIndexItem bean, List<String> followedMatches, MatchAdapter.OnItemChildClickListener onItemChildClickListener);

    public void onRecycled() {

    }
}
