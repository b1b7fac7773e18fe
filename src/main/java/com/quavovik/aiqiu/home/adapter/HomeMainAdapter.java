/*
 * Builds a vertical list in which each row is one group of channels, shown as its own
 * non-scrolling two-column grid, with a rank button only on the first row. setData replaces the
 * groups and redraws, while appendData adds groups and notifies just the inserted range, using
 * mCurPosition as the last index already shown. Tapping a channel opens its player screen, and the
 * rank button opens the rank screen or, when the user is not logged in, the login screen.
 */
package com.quavovik.aiqiu.home.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.utils.ScreenUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration2;
import com.quavovik.aiqiu.home.bean.HomeListResponse;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class HomeMainAdapter extends RecyclerView.Adapter<HomeMainAdapter.HomeMainHolder> {
    private static final String TAG = HomeMainAdapter.class.getSimpleName();

    private List<HomeListResponse> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Index of the last group already reported to the view; it is -1 while none has been.
     */
    private int mCurPosition = -1;

    public HomeMainAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the groups into mData rather than keeping the caller's list.
     */
    public void setData(List<HomeListResponse> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        mData.addAll(data);
        notifyDataSetChanged();
        mCurPosition = mData.size() - 1;
        printLog("setData() mCurPosition = " + mCurPosition);
    }

    public void appendData(List<HomeListResponse> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        printLog("appendData() before mCurPosition = " + mCurPosition);

        // mCurPosition is never below -1 here, so the insert starts at index 0 at the lowest. For
        // example, with 3 rows (mCurPosition 2), appending 2 groups notifies items 3 and 4 as
        // inserted and moves mCurPosition to 4.
        if (mCurPosition + 1 >= 0 && mData.size() > 0) {
            notifyItemRangeInserted(mCurPosition + 1, data.size());
            mCurPosition = mData.size() - 1;
            printLog("appendData() after mCurPosition = " + mCurPosition);
        }
    }

    @Override
    public HomeMainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_home_main_adapter_item, parent, false);
        return new HomeMainHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeMainHolder holder, int position) {
        if (mData != null && mData.size() > 0
                && position >= 0 && position <= mData.size() - 1
                && mData.get(position) != null) {
            HomeListResponse response = mData.get(position);

            // Each bind builds a fresh inner adapter and layout manager for the row's group.
            HomeAdapter adapter = new HomeAdapter(mContext);
            adapter.setShowLiving(false);
            adapter.setOnItemClickListener(position1 -> {
                // Taps on a group without channels are ignored.
                if (response.data == null || response.data.size() <= 0) {
                    return;
                }
                ActivityLauncher.startPlayerLoadingActivity(mContext, response.data.get(position1).id);
            });
            holder.subListView.setAdapter(adapter);
            // The inner grid does not scroll vertically, which leaves vertical scrolling to the
            // outer list.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.subListView.setLayoutManager(layoutManager);
            holder.subListView.addItemDecoration(new SpacesItemDecoration2(ScreenUtil.dip2px(mContext, 0)));
            adapter.setData(response.data);
            // Only the first row shows the rank button.
            if (position > 0) {
                holder.homeRank.setVisibility(View.GONE);
            } else {
                holder.homeRank.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData != null && mData.size() > 0 ? mData.size() : 0;
    }

    private void printLog(String msg) {
    }

    class HomeMainHolder extends RecyclerView.ViewHolder {
        RecyclerView subListView;
        ImageView homeRank;

        public HomeMainHolder(View itemView) {
            super(itemView);
            subListView = itemView.findViewById(R.id.sub_list_view);
            homeRank = itemView.findViewById(R.id.iv_home_rank);

            // Logged-in users go to the rank screen; everyone else is sent to the login screen.
            homeRank.setOnClickListener(v -> {
                if (AccountManager.getInstance().isLogin()) {
                    ActivityLauncher.startAnchorRankActivity(mContext);
                } else {
                    ActivityLauncher.startLoginActivity(mContext);
                }
            });
        }
    }
}
