/*
 * Feeds a RecyclerView a flat list that mixes date heading rows and match rows. update replaces
 * both the rows and the followed-id list, then redraws everything. Each row's getMViewType picks a
 * title or a detail cell, and binding hands that cell its row, the followed ids and the
 * child-click listener. Row taps go to the listener given at construction, and favorite taps go to
 * the one set with setOnItemChildClickListener.
 */
package com.quavovik.aiqiu.home.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ClickUtils;
import com.quavovik.aiqiu.home.game.bean.GameBaseIndexItem;
import com.quavovik.aiqiu.home.game.itemView.BaseIndexCell;
import com.quavovik.aiqiu.home.game.itemView.MatchItemDetailCall;
import com.quavovik.aiqiu.home.game.itemView.MatchItemTitleCall;

import java.util.ArrayList;
import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<BaseIndexCell> {
    private List<GameBaseIndexItem> mDataList = new ArrayList<>();
    /**
     * Ids of followed matches; this is never null, because it starts empty and update swaps in an
     * empty list for null.
     */
    private List<String> followedMatches = new ArrayList<>();
    private Context mContext;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemClickListener itemClickListener;

    public MatchAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        this.itemClickListener = listener;
    }

    public void update(List<GameBaseIndexItem> data, List<String> follows) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        // The rows are copied into the adapter's own list, but the follows list is kept by
        // reference, so later changes to it appear at the next bind.
        followedMatches = follows != null ? follows : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(BaseIndexCell holder) {
        super.onViewRecycled(holder);
        holder.onRecycled();
    }

    @Override
    public BaseIndexCell onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case GameBaseIndexItem.TRIBE_VIEW_TYPE_TITLE:
                return new MatchItemTitleCall(mContext, parent);
            case GameBaseIndexItem.TRIBE_VIEW_TYPE_DETAIL:
                return new MatchItemDetailCall(mContext, parent);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final BaseIndexCell holder, int position) {
        if (holder != null) {
            // The child-click listener is handed over at bind time, so calling
            // setOnItemChildClickListener after rows are bound only affects rows bound afterwards.
            holder.setData(mDataList.get(position), followedMatches, onItemChildClickListener);
            holder.itemView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition is read at tap time, so the position follows later
                        // inserts or moves; RecyclerView gives NO_POSITION (-1) while the row is
                        // being removed.
                        itemClickListener.onClick(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList != null && mDataList.size() > 0 ? mDataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList != null && mDataList.size() > 0 && mDataList.get(position) != null) {
            return mDataList.get(position).getMViewType();
        }
        return -1;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }
}
