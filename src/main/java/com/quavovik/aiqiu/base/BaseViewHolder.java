/*
 * Row holder that caches child views by id and routes clicks on registered children to its
 * adapter's child-click listener, which receives the current data index.
 */
package com.quavovik.aiqiu.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder：缓存子View，登记可点击的子View
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final BaseRecyclerAdapter adapter;

    public BaseViewHolder(View itemView, BaseRecyclerAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V obtainView(int viewId) {
        // Each id is looked up once per holder; a missing id is stored as null and looked up again
        // next time.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view class throws ClassCastException at the caller.
        return (V) view;
    }

    /**
     * 子View点击回调到 adapter 的 OnItemChildClickListener
     */
    public void bindChildClick(View child) {
        child.setOnClickListener(v -> adapter.onChildClick(this, v));
    }

    public void bindChildClick(int viewId) {
        bindChildClick(obtainView(viewId));
    }
}
