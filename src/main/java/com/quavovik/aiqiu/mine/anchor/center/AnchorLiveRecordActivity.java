/*
 * Shows live-session records from /v1/live/records as a paged list of 20 rows per page, with
 * pull-to-refresh and load-more. dealLogicAfterInitView sets up the RecyclerView and the
 * SmartRefreshLayout, then starts the first fetch. Refresh resets the shared page counter to 1 and
 * load-more increments it; getData reads that counter to decide whether to replace or extend
 * recordChannelList. An empty or unusable reply turns load-more off until the next refresh.
 * onDestroy nulls the list and the adapter, and the response callback checks both so that a reply
 * arriving late is dropped.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.mine.anchor.bean.LiveRecordChannel;
import com.quavovik.aiqiu.mine.anchor.bean.LiveRecordResponse;
import com.quavovik.aiqiu.utils.StringConvertUtil;
import com.quavovik.aiqiu.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AnchorLiveRecordActivity extends BaseActivity {

    private static final String TAG = AnchorLiveRecordActivity.class.getSimpleName();

    /**
     * The generated binding class fills these from the layout when ButterKnife.bind runs, so they
     * are null before setContentLayout.
     */
    RecyclerView liveRecord;
    SmartRefreshLayout smartRefresh;
    TextView emptyView;

    /**
     * The 1-based page last requested. getData sends it as "p" and uses the value 1 to decide
     * whether to replace the rows or append to them.
     */
    private int page = 1;
    private LiveRecordAdapter adapter;
    /**
     * Rows gathered across every page loaded so far; the adapter is rebound with the whole list
     * after each page.
     */
    private List<LiveRecordChannel> recordChannelList = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_live_record);
        // Binding has to follow setContainerView so that the ids it looks up already exist in the
        // view tree.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.anchor_record_words));
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        adapter = new LiveRecordAdapter();
        liveRecord.setLayoutManager(new LinearLayoutManager(this));
        liveRecord.setAdapter(adapter);
        smartRefresh.setRefreshHeader(new WaterDropHeader(this));
        smartRefresh.setRefreshFooter(new BallPulseFooter(this));
        smartRefresh.setEnableLoadMore(true);
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            // Load-more is turned back on here because getData turns it off when a page comes back
            // empty.
            smartRefresh.setEnableLoadMore(true);
            getData();
        });
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            // The page number goes up before the request is made, so getData asks for the next
            // page.
            page++;
            getData();
        });
        getData();
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recordChannelList != null) {
            recordChannelList.clear();
            recordChannelList = null;
        }
        page = 1;
        adapter = null;
    }

    private void getData() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/records"))
                .addParam("p", String.valueOf(page))
                .addParam("size", "20")
                .build().getAsync(new ICallback<LiveRecordResponse>() {
            @Override
            public void onSuccess(LiveRecordResponse data) {
                printLog("getData() onSuccess()");
                // onDestroy nulls these two fields, so a reply that arrives after the screen is
                // gone stops here.
                if (recordChannelList == null || adapter == null) {
                    return;
                }
                // Every level of the reply may be null; only a successful code with at least one
                // row counts as data.
                if (data.code == 0 && data.data != null && data.data.records != null && data.data.records.list != null && data.data.records.list.size() > 0) {
                    // The first page replaces what is shown, so a refresh does not keep stale
                    // rows; later pages append.
                    if (page == 1) {
                        recordChannelList.clear();
                    }
                    recordChannelList.addAll(data.data.records.list);
                    adapter.bindData(true, recordChannelList);
                    if (adapter.getData().size() < 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A page with no rows means there is nothing more to load. The empty view
                    // appears only when the first page is empty.
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    smartRefresh.setEnableLoadMore(false);
                }
            // Both finish calls are made whichever gesture started the request, so neither the
            // refresh spinner nor the load-more spinner is left running.
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
            }
        });
    }

    private void printLog(String log) {
    }

    private class LiveRecordAdapter extends BaseRecyclerAdapter<LiveRecordChannel> {

        @Override
        public void onBindHolder(BaseViewHolder holder, LiveRecordChannel data, int position) {
            TextView uv = holder.obtainView(R.id.uv);
            TextView time = holder.obtainView(R.id.time);
            TextView add = holder.obtainView(R.id.add);
            TextView duration = holder.obtainView(R.id.duration);
            View divider = holder.obtainView(R.id.divider);
            // The divider is hidden only under the last row of the accumulated list.
            if (position == recordChannelList.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            // With no duration from the server, the time elapsed since startTime is used, divided
            // from milliseconds into seconds. For example, a start 150000 ms ago gives "150". The
            // value is written back into the row, so later binds reuse it instead of recomputing
            // it.
            if (StringUtils.isEmpty(data.duration)) {
                data.duration = String.valueOf((System.currentTimeMillis() - StringConvertUtil.parseStringToLong(data.startTime))/1000);
            }
            // Durations over 60 seconds are shown as whole minutes by integer division, so 150
            // becomes 2 minutes. A duration of exactly 60 or less is shown in seconds.
            if (StringConvertUtil.parseStringToLong(data.duration) > 60) {
                duration.setText(String.format("直播时长: %d分钟", StringConvertUtil.parseStringToLong(data.duration)/60));
            } else {
                duration.setText(String.format("直播时长: %d秒", StringConvertUtil.parseStringToLong(data.duration)));
            }
            time.setText(String.format("开始时间: %s", TimeUtils.time3(data.startTime)));
            uv.setText(String.format("在线观看: %s人", data.uv));
            add.setText(String.format("新增粉丝: %s人", data.followCount));
        }

        @Override
        public int bindView(int viewType) {
            return R.layout.item_live_record;
        }
    }
}
