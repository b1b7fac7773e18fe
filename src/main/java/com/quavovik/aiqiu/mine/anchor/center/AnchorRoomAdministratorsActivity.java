/*
 * Lets an anchor see, appoint and dismiss the managers of their live room. initData fetches
 * managers twenty at a time into roomManageChannels, which RoomManageAdapter shows. The search box
 * instead fetches matching fans into searchFans and swaps the same RecyclerView over to
 * RoomManageSearchAdapter. Both adapters share one row layout whose action button calls
 * appointAdmin or relieveAdmin, and these post to the manager endpoint with operator 0 or 1. The
 * field page is shared by refresh, load-more and search reset, and onDestroy nulls the adapters so
 * late list and search callbacks return early.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.mine.anchor.bean.RoomManageChannel;
import com.quavovik.aiqiu.mine.anchor.bean.RoomManageResponse;
import com.quavovik.aiqiu.mine.anchor.bean.SearchFansBean;
import com.quavovik.aiqiu.mine.anchor.bean.SearchFansResponse;
import com.quavovik.aiqiu.utils.TimeUtils;

import java.util.List;

public class AnchorRoomAdministratorsActivity extends BaseActivity {

    private final static String TAG = AnchorRoomAdministratorsActivity.class.getSimpleName();

    @BindView(R.id.room_Administrators)
    RecyclerView roomAdministrators;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.no_content)
    RelativeLayout noContent;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.search_fork)
    ImageView searchFork;
    @BindView(R.id.search_edit)
    EditText searchEdit;

    /**
     * 1-based page number sent as p. Refresh, clearing the search and an empty search reset it to
     * 1, and load-more adds 1 before calling initData.
     */
    private int page = 1;
    /**
     * Managers loaded so far, in display order. Row positions of RoomManageAdapter index straight
     * into it, which relieveAdmin relies on when removing an entry, and the search adapter reads
     * it to tell which fans already manage the room.
     */
    private List<RoomManageChannel> roomManageChannels;
    /**
     * Latest fan search result; row positions of RoomManageSearchAdapter index into it.
     */
    private List<SearchFansBean> searchFans;

    private RoomManageAdapter adapter;
    private RoomManageSearchAdapter searcchAdapter;

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_room_administrators);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("房间管理员");
    }

    @Override
    public void initView() {
        adapter = new RoomManageAdapter();
        searcchAdapter = new RoomManageSearchAdapter();
        roomAdministrators.setLayoutManager(new LinearLayoutManager(this));
        roomAdministrators.setAdapter(adapter);
        // A tap on a manager row's action button dismisses that manager, and the row position
        // doubles as the list index that is removed on success.
        adapter.setOnItemChildClickListener((adapter, holder, view, position) -> relieveAdmin(roomManageChannels.get(position).uid, position));
        searcchAdapter.setOnItemChildClickListener((adapter, holder, view, position) -> {
            // The tag is set while binding a search row: "0" for a fan who is not a loaded
            // manager, "1" for one who is.
            String setTag = (String) view.getTag();
            if ("0".equals(setTag)) {
                //任命
                appointAdmin(searchFans.get(position).id);
            } else if ("1".equals(setTag)) {
                //解除
                String uid = searchFans.get(position).id;
                // relieveAdmin needs the index within roomManageChannels, not the search row, so
                // the fan id is looked up there; if no loaded manager matches, nothing is sent.
                for (int i = 0; i < roomManageChannels.size(); i++) {
                    if (uid.equals(roomManageChannels.get(i).uid)) {
                        relieveAdmin(uid, i);
                        break;
                    }
                }
            }
        });
        smartRefresh.setRefreshHeader(new WaterDropHeader(this));
        smartRefresh.setRefreshFooter(new BallPulseFooter(this));
        smartRefresh.setEnableLoadMore(true);
        // Pulling down restarts at page 1 and turns load-more back on, since an empty or failed
        // page in initData switches it off.
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            smartRefresh.setEnableLoadMore(true);
            initData();
        });
        // The page number is raised before the request so initData asks for the next twenty rows,
        // which it appends.
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initData();
        });
        initData();
    }

    @Override
    public void onClickEvent(View view) {
        int viewId = view.getId();
        // Clearing the search text leaves search mode: it reloads managers from page 1, and a
        // non-empty result puts RoomManageAdapter back on the list.
        if (viewId == R.id.search_fork) {
            searchEdit.setText("");
            page = 1;
            smartRefresh.setEnableLoadMore(true);
            initData();
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        searchFork.setOnClickListener(this);
        // Only the keyboard's search action is handled and consumed by returning true; other
        // actions return false and keep their default behaviour. Input that is blank after
        // trimming reloads managers from page 1 instead of searching.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                dismissSoftKeyboard(this);
                String searchContent = searchEdit.getText().toString().trim();
                if (searchContent.isEmpty()) {
                    page = 1;
                    smartRefresh.setEnableLoadMore(true);
                    initData();
                } else {
                    searchFans(searchContent);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the lists and nulling the adapters lets the list and search callbacks, which
        // check the adapters for null, drop results that arrive after the screen is gone.
        if (roomManageChannels != null) {
            roomManageChannels.clear();
            roomManageChannels = null;
        }
        if (searchFans != null) {
            searchFans.clear();
            searchFans = null;
        }
        page = 1;
        adapter = null;
        searcchAdapter = null;
    }

    /**
     * 主播房间上任的管理员
     */
    private void initData() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/room/managers"))
                .addParam("p", String.valueOf(page))
                .addParam("size", "20")
                .build()
                .getAsync(new ICallback<RoomManageResponse>() {
                    @Override
                    public void onSuccess(RoomManageResponse response) {
                        printLog("initData() onSuccess()");
                        // adapter is null only after onDestroy, so a response that arrives late is
                        // ignored.
                        if (adapter == null) {
                            return;
                        }
                        // Only code 0 with at least one row counts as data. Page 1 replaces the
                        // list and later pages append to it, and setAdapter switches the view back
                        // from search results if they were showing.
                        if (response.code == 0 && response.data != null && response.data.size() > 0) {
                            if (page == 1) {
                                roomManageChannels = response.data;
                                adapter.bindData(true, roomManageChannels);
                            } else {
                                roomManageChannels.addAll(response.data);
                                adapter.bindData(true, roomManageChannels);
                            }
                            roomAdministrators.setAdapter(adapter);
                            hideEmptyContent();
                        } else {
                            // A page with no rows ends paging: load-more is switched off either
                            // way, and the empty view is shown only on page 1 so earlier rows stay
                            // visible. For example, if page 3 returns zero rows, pages 1 and 2
                            // stay on screen.
                            if (page == 1) {
                                showEmptyContent();
                            }
                            smartRefresh.setEnableLoadMore(false);
                        }
                        // Runs on every success path, so whichever of refresh or load-more started
                        // the request stops spinning.
                        finishHomeFresh();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("initData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        finishHomeFresh();
                    }
                });
    }

    /**
     * 任命管理员
     */
    private void appointAdmin(String uid) {
        // Appointment posts operator 0 with the fan id. On code 0, initData reloads the managers
        // rather than inserting the new one locally.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/room/managers"))
                .addParam("operator", "0")
                .addParam("uid", uid)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        printLog("appointAdmin() onSuccess()");
                        if (response != null && response.code == 0) {
                            initData();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("appointAdmin() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    }
                });
    }

    /**
     * 解除管理员
     */
    private void relieveAdmin(String uid, int position) {
        // Dismissal posts operator 1. position must index roomManageChannels, and both click
        // listeners pass such an index.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/room/managers"))
                .addParam("operator", "1")
                .addParam("uid", uid)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        printLog("relieveAdmin() onSuccess()");
                        // Both are nulled in onDestroy, so a late success is ignored then.
                        if (adapter == null || roomManageChannels == null) {
                            return;
                        }
                        if (response != null && response.code == 0) {
                            // The entry is removed locally instead of reloading the list. Putting
                            // RoomManageAdapter back also leaves search mode when the dismissal
                            // came from a search row, and an emptied list brings up the empty
                            // view.
                            roomManageChannels.remove(position);
                            adapter.bindData(true, roomManageChannels);
                            roomAdministrators.setAdapter(adapter);
                            if (roomManageChannels.size() < 1) {
                                showEmptyContent();
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("relieveAdmin() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    }
                });
    }

    /**
     * 搜索主播的粉丝
     */
    private void searchFans(String keyword) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/follow/searchfans"))
                .addParam("keyword", keyword)
                .build()
                .getAsync(new ICallback<SearchFansResponse>() {
                    @Override
                    public void onSuccess(SearchFansResponse response) {
                        printLog("searchFans() onSuccess()");
                        // searcchAdapter is null once onDestroy has run, so late results are
                        // dropped.
                        if (searcchAdapter == null) {
                            return;
                        }
                        // Results replace the previous search and the RecyclerView switches to the
                        // search adapter. The empty view is hidden first and shown again when the
                        // result is null or has no rows.
                        searchFans = response.data;
                        searcchAdapter.bindData(true, searchFans);
                        roomAdministrators.setAdapter(searcchAdapter);
                        hideEmptyContent();
                        if (response.data == null || response.data.size() < 1) {
                            showEmptyContent();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("searchFans() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                    }
                });
    }

    private void showEmptyContent() {
        // noContent is nulled when the bindings are cleared, so the check keeps late callbacks
        // from touching a missing view.
        if (noContent != null) {
            emptyTv.setText(getApplicationContext().getResources().getString(R.string.temporarily_no_data));
            noContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束刷新和加载更多
     */
    private void finishHomeFresh() {
        // Both finish calls are made because the same callback serves refresh and load-more
        // requests.
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
    }

    private void hideEmptyContent() {
        if (noContent != null) {
            noContent.setVisibility(View.GONE);
        }
    }

    private void loadNetImage(String imageUrl, ImageView imageView) {
        // ic_default_head is passed as both drawable arguments of the loader.
        ImageLoader.loadNetImage(this, imageUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, imageView);
    }

    /**
     * Rows for the manager list: name, appointment time formatted by TimeUtils.time3, and avatar.
     */
    private class RoomManageAdapter extends BaseRecyclerAdapter<RoomManageChannel> {

        @Override
        public int bindView(int viewtype) {
            return R.layout.item_room_administrators;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, RoomManageChannel data, int position) {
            CircleImageView headImage = holder.obtainView(R.id.head_image);
            TextView adminName = holder.obtainView(R.id.admin_name);
            TextView adminUid = holder.obtainView(R.id.admin_uid);
            TextView adminSet = holder.obtainView(R.id.admin_set);
            // Registering the action button for child clicks routes its taps to the listener set
            // in initView.
            holder.bindChildClick(adminSet);

            adminName.setText(data.name);
            adminUid.setText("任命时间: " + TimeUtils.time3(data.createTime));
            loadNetImage(data.avatar, headImage);
        }
    }

    /**
     * Rows for fan search results, using the manager row layout. The action button reads 任命 or 解除
     * depending on whether the fan is among the loaded managers.
     */
    private class RoomManageSearchAdapter extends BaseRecyclerAdapter<SearchFansBean> {

        @Override
        public int bindView(int viewtype) {
            return R.layout.item_room_administrators;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, SearchFansBean data, int position) {
            CircleImageView headImage = holder.obtainView(R.id.head_image);
            TextView adminName = holder.obtainView(R.id.admin_name);
            TextView adminUid = holder.obtainView(R.id.admin_uid);
            TextView adminSet = holder.obtainView(R.id.admin_set);
            holder.bindChildClick(adminSet);

            RoomManageChannel cacheRoom = null;
            boolean isCache = false;
            // Only managers already loaded into roomManageChannels are checked, by matching the
            // fan id against each uid. The loop does not stop early, so the last match supplies
            // the appointment time.
            if (roomManageChannels != null) {
                for (RoomManageChannel item : roomManageChannels) {
                    if (data.id.equals(item.uid)) {
                        isCache = true;
                        cacheRoom = item;
                    }
                }
            }
            if (isCache) {
                adminUid.setVisibility(View.VISIBLE);
                adminUid.setText("任命时间：" + TimeUtils.time3(cacheRoom.createTime));
                adminSet.setText("解除");
                // This tag is what the search click listener reads to choose between relieving and
                // appointing.
                adminSet.setTag("1");
            } else {
                adminUid.setVisibility(View.GONE);
                adminSet.setText("任命");
                adminSet.setTag("0");
            }

            adminName.setText(data.uname);
            loadNetImage(data.avatarUrl, headImage);
        }
    }

    /**
     * Empty body: log messages passed here are discarded.
     */
    private void printLog(String message) {
    }
}
