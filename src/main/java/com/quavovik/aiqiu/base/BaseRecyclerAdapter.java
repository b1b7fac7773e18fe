/*
 * Generic RecyclerView adapter that lays out header views, data items and footer views, in that
 * order, in one list. View types encode which header or footer a row is. Data rows are inflated
 * from bindView and bound through onBindHolder with their data index. Clicks on rows or registered
 * child views are converted from adapter position to data index before reaching the listeners.
 */
package com.quavovik.aiqiu.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用RecyclerView Adapter：子类只给出布局(bindView)和绑定(onBindHolder)，支持头部/尾部View。
 * 回调中的 position 是数据下标（不含头部）。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Header i gets type -1000 - i and footer j gets -2000 - j, so they never collide with data
     * rows (type 0), and header and footer codes stay apart while there are fewer than 1000
     * headers.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    private List<T> mData = new ArrayList<>();
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    /**
     * Filled on the first onCreateViewHolder, so getContext returns null before any row is
     * created.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public abstract int bindView(int viewType);

    public abstract void onBindHolder(BaseViewHolder holder, T item, int position);

    public Context getContext() {
        return mContext;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * @param refresh true 以 data 替换当前数据（第一页/刷新），false 追加
     */
    public void bindData(boolean refresh, List<T> data) {
        if (refresh) {
            // Replacing keeps the caller's list itself, not a copy.
            mData = data != null ? data : new ArrayList<>();
        } else if (data != null && data != mData) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> data) {
        bindData(false, data);
    }

    public void clearData() {
        mData = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addHeader(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mData.size() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            // Example with 2 headers, 3 items and 1 footer: positions 0 and 1 give -1000 and
            // -1001, positions 2 to 4 give 0, and position 5 maps to data offset 3 and gives
            // -2000.
            return TYPE_HEADER - position;
        }
        position -= mHeaders.size();
        if (position >= mData.size()) {
            return TYPE_FOOTER - (position - mData.size());
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // Footer codes are checked first because they are also below the header code; -2000 - j
        // maps back to footer j.
        if (viewType <= TYPE_FOOTER) {
            return new BaseViewHolder(mFooters.get(TYPE_FOOTER - viewType), this);
        }
        if (viewType <= TYPE_HEADER) {
            return new BaseViewHolder(mHeaders.get(TYPE_HEADER - viewType), this);
        }
        // Only data rows are inflated and get click listeners; header and footer views are used
        // directly.
        View itemView = LayoutInflater.from(mContext).inflate(bindView(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(itemView, this);
        itemView.setOnClickListener(v -> {
            // The position is looked up at click time, so it stays correct after items move; a
            // negative value means the row is gone or is not a data row.
            int position = dataPosition(holder);
            if (mOnItemClickListener != null && position >= 0) {
                mOnItemClickListener.onItemClick(this, holder, v, position);
            }
        });
        itemView.setOnLongClickListener(v -> {
            int position = dataPosition(holder);
            return mOnItemLongClickListener != null && position >= 0
                    && mOnItemLongClickListener.onItemLongClick(this, holder, v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int index = position - mHeaders.size();
        // Header and footer rows have nothing to bind.
        if (index >= 0 && index < mData.size()) {
            onBindHolder(holder, mData.get(index), index);
        }
    }

    void onChildClick(BaseViewHolder holder, View child) {
        int position = dataPosition(holder);
        if (mOnItemChildClickListener != null && position >= 0) {
            mOnItemChildClickListener.onItemChildClick(this, holder, child, position);
        }
    }

    private int dataPosition(BaseViewHolder holder) {
        // NO_POSITION (-1) and header rows give negative values, and footer rows map to -1, so
        // callers only need to check for a non-negative result.
        int position = holder.getAdapterPosition() - mHeaders.size();
        return position < mData.size() ? position : -1;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position);
    }
}
