/*
 * Manages a chat mute list. It pages through the users currently muted, searches fans by keyword,
 * and mutes or unmutes one row through a single request method. The tag on the row button picks
 * the action: "0" unmutes at once, while "1" opens a bottom picker whose chosen code is sent as
 * forbidType. forbidIndex and forbidCode carry the tapped row and the picked code from the click
 * handler and the picker to cancelForbid. page, roomFordidChannels and the adapter's current list
 * are shared by the paging, search and mute paths; cancelForbid tells search results from the mute
 * list by comparing list references.
 */
package com.quavovik.aiqiu.mine.anchor.center;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quavovik.aiqiu.custom.view.pickerscrollview.CommonPopWindow;
import com.quavovik.aiqiu.custom.view.pickerscrollview.PickerBean;
import com.quavovik.aiqiu.custom.view.pickerscrollview.PickerScrollView;
import com.quavovik.aiqiu.mine.anchor.bean.RoomForbidResponse;
import com.quavovik.aiqiu.mine.anchor.bean.RoomFordidChannel;
import com.quavovik.aiqiu.mine.anchor.bean.SearchFansBean;
import com.quavovik.aiqiu.mine.anchor.bean.SearchFansResponse;
import com.quavovik.aiqiu.utils.BasicToolUtil;

import java.util.ArrayList;
import java.util.List;

public class AnchorRoomAdminSetActivity extends BaseActivity implements CommonPopWindow.ViewClickListener {

    private static final String TAG = AnchorRoomAdminSetActivity.class.getSimpleName();

    /**
     * The generated binding fills these views when ButterKnife.bind runs in setContentLayout.
     */
    RecyclerView roomForbid;
    SmartRefreshLayout smartRefresh;
    ImageView searchFork;
    EditText searchEdit;
    RelativeLayout noContent;
    TextView emptyTv;

    private RoomFordidAdapter adapter;
    /**
     * Mute-list rows from the server. The first page replaces this list object outright, and later
     * pages are appended to it.
     */
    private List<RoomFordidChannel> roomFordidChannels = new ArrayList<>();

    /**
     * The forbidType code picked in the popup. It is reset to the first option each time the popup
     * is built.
     */
    private String forbidCode;
    private int page = 1;
    /**
     * Adapter position of the row whose button was tapped last; confirming in the popup reads it.
     */
    private int forbidIndex;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_room_admin_set);
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {
        setTitleText("禁言名单");
    }

    @Override
    public void initView() {
        searchEdit.setHint("添加禁言或解除禁言");
        adapter = new RoomFordidAdapter();
        roomForbid.setLayoutManager(new LinearLayoutManager(this));
        roomForbid.setAdapter(adapter);
        // onBindHolder sets the tag on the button. Any tag other than "0" or "1" is ignored. The
        // position is stored first so that a later popup confirm targets the same row.
        adapter.setOnItemChildClickListener((adapter, holder, childView, position) -> {
            forbidIndex = position;
            String code = (String) childView.getTag();
            if ("0".equals(code)) {
                cancelForbid(position, "0");
            } else if ("1".equals(code)){
                setAddressSelectorPopup(childView);
            }
        });
        smartRefresh.setRefreshHeader(new WaterDropHeader(this));
        smartRefresh.setRefreshFooter(new BallPulseFooter(this));
        smartRefresh.setEnableLoadMore(true);
        smartRefresh.setOnRefreshListener(refreshLayout -> {
            page = 1;
            smartRefresh.setEnableLoadMore(true);
            initData();
        });
        smartRefresh.setOnLoadMoreListener(refreshLayout -> {
            page++;
            initData();
        });
        initData();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void dealLogicAfterInitView() {
        searchFork.setOnClickListener(this);
        // A blank keyword reloads page 1 of the mute list instead of searching. Returning true
        // consumes the search action, and other actions return false so their default handling
        // still runs.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                dismissSoftKeyboard(this);
                String keyword = searchEdit.getText().toString().trim();
                if (keyword.isEmpty()) {
                    page = 1;
                    smartRefresh.setEnableLoadMore(true);
                    initData();
                } else {
                    searchFans(keyword);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClickEvent(View v) {
        int vId = v.getId();
        // The clear button wipes the keyword and goes back to page 1 of the mute list.
        if (vId == R.id.search_fork) {
            searchEdit.setText("");
            page = 1;
            smartRefresh.setEnableLoadMore(true);
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is nulled here, which makes pending initData and searchFans replies return
        // early.
        page = 1;
        forbidIndex = 0;
        if (roomFordidChannels != null) {
            roomFordidChannels.clear();
            roomFordidChannels = null;
        }
        adapter = null;
        forbidCode = null;
    }

    private void setAddressSelectorPopup(View anchorView) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The popup is 30% of the screen height; for example, a 2000 px screen gives a height of
        // 600.
        int popHeight = Math.round(dm.heightPixels * 0.3f);
        CommonPopWindow.newBuilder()
                .setView(R.layout.pop_picker_selector_bottom)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(-1, popHeight)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.7f)
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(this)
                .showAsBottom(anchorView);
    }

    @Override
    public void getChildView(PopupWindow popupWindow, View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.pop_picker_selector_bottom:
                TextView yes = view.findViewById(R.id.img_guanbi);
                TextView cancel = view.findViewById(R.id.img_cancel);
                PickerScrollView pickerAddress = view.findViewById(R.id.address);
                List<PickerBean> address = new ArrayList<>();
                // Each entry pairs a duration label with the code sent as forbidType. The codes do
                // not follow the order of the labels.
                address.add(new PickerBean("10分钟", "5"));
                address.add(new PickerBean("30分钟", "6"));
                address.add(new PickerBean("1小时", "7"));
                address.add(new PickerBean("24小时", "1"));
                address.add(new PickerBean("3天", "8"));
                address.add(new PickerBean("7天", "2"));
                address.add(new PickerBean("30天", "3"));
                address.add(new PickerBean("6个月", "9"));
                address.add(new PickerBean("永久(20年)", "4"));
                pickerAddress.setData(address);
                //设置选中的位置
                pickerAddress.setSelected(0);
                // forbidCode is seeded with the first entry's code, so confirming without
                // scrolling sends "5". After that, the select listener keeps the field in step
                // with the picker.
                forbidCode = address.get(0).code;
                pickerAddress.setOnSelectListener(pickers -> forbidCode = pickers.code);

                //取消按钮
                cancel.setOnClickListener(v -> popupWindow.dismiss());
                //确定按钮
                yes.setOnClickListener(v -> {
                    popupWindow.dismiss();
                    // The popup closes before the request is sent, and the request uses the row
                    // stored by the click handler.
                    cancelForbid(forbidIndex, forbidCode);
                });
                break;
        }
    }

    private class RoomFordidAdapter extends BaseRecyclerAdapter<RoomFordidChannel> {
        @Override
        public void onBindHolder(BaseViewHolder holder, RoomFordidChannel data, int position) {
            CircleImageView headImage = holder.obtainView(R.id.head_image);
            TextView adminName = holder.obtainView(R.id.admin_name);
            TextView adminUid = holder.obtainView(R.id.admin_uid);
            TextView adminSet = holder.obtainView(R.id.admin_set);
            holder.bindChildClick(adminSet);
            boolean isForbid = false;
            // A row counts as muted when its id equals the uid of any mute-list entry. Search
            // results set id and uid to the same fan id, so a fan found by search who is already
            // muted gets the unmute button. The loop has no break, so duplicates give the same
            // result.
            for (RoomFordidChannel fordidChannel : roomFordidChannels) {
                if ((data.id).equals(fordidChannel.uid)) {
                    isForbid = true;
                }
            }
            if (isForbid) {
                adminSet.setText("解除");
                adminSet.setTag("0");
            } else {
                adminSet.setText("禁言");
                adminSet.setTag("1");
            }
            adminName.setText(data.uname);
            // A positive expireTime is shown as the mute end in the yyyy.MM.dd HH:mm pattern;
            // otherwise the line is cleared and hidden.
            if (data.expireTime > 0) {
                adminUid.setText(String.format("禁言至：%s", BasicToolUtil.formatTimeMillisToDate("yyyy.MM.dd HH:mm", data.expireTime)));
                adminUid.setVisibility(View.VISIBLE);
            } else {
                adminUid.setText("");
                adminUid.setVisibility(View.GONE);
            }
            ImageLoader.loadNetImage(AnchorRoomAdminSetActivity.this, data.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, headImage);
        }

        @Override
        public int bindView(int viewType) {
            return R.layout.item_room_administrators;
        }
    }

    /**
     * Fetches one page of 20 muted users for the current page. A reply with a non-zero code leaves
     * the list and views untouched but still stops the spinners.
     */
    private void initData() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/chat/forbid/list"))
                .addParam("p", String.valueOf(page))
                .addParam("size", "20")
                .build().getAsync(new ICallback<RoomForbidResponse>() {
            @Override
            public void onSuccess(RoomForbidResponse data) {
                printLog("initData() onSuccess()");
                if (adapter == null) {
                    return;
                }
                if (data.code == 0) {
                    if (page == 1) {
                        // On the first page the list is shown and then swapped for the empty view
                        // if it has no rows. The early return skips the second finishHomeFresh
                        // call below.
                        if (data.data != null) {
                            roomFordidChannels = data.data;
                            adapter.bindData(true, roomFordidChannels);
                            showRoomForbidListView();
                            hideEmptyContent();
                            if (roomFordidChannels.size() < 1) {
                                showEmptyContent();
                                hideRoomForbidListView();
                            }
                            finishHomeFresh();
                            return;
                        } else {
                            showEmptyContent();
                            hideRoomForbidListView();
                        }
                    } else {
                        // Later pages append their rows. An empty page turns load-more off,
                        // because nothing further is expected.
                        if (data.data != null && data.data.size() > 0) {
                            roomFordidChannels.addAll(data.data);
                            adapter.bindData(false, roomFordidChannels);
                            showRoomForbidListView();
                            hideEmptyContent();
                        } else {
                            smartRefresh.setEnableLoadMore(false);
                        }
                    }
                }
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
     * Searches fans by keyword with no paging, and maps each fan into a mute-list row so the same
     * adapter and button can act on it. id and uid both get the fan id; cid is not set.
     */
    private void searchFans(String uName) {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/follow/searchfans"))
                .addParam("keyword", uName)
                .build().getAsync(new ICallback<SearchFansResponse>() {
            @Override
            public void onSuccess(SearchFansResponse data) {
                printLog("searchFans() onSuccess()");
                if (adapter == null) {
                    return;
                }
                // With no matches, only the empty view is shown and the adapter keeps what it was
                // displaying.
                if (data.data == null || data.data.size() < 1) {
                    showEmptyContent();
                    return;
                }
                List<RoomFordidChannel> list = new ArrayList<>();
                for (SearchFansBean bean: data.data) {
                    RoomFordidChannel channel = new RoomFordidChannel();
                    channel.id = bean.id;
                    channel.uid = bean.id;
                    channel.avatarUrl = bean.avatarUrl;
                    channel.uname = bean.uname;
                    list.add(channel);
                }
                showRoomForbidListView();
                hideEmptyContent();
                adapter.bindData(true, list);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("searchFans() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    private void cancelForbid(int position, String forbidIcode) {
        // The list is captured before the request, so position indexes the rows as they were when
        // tapped, and the success check can compare this list against roomFordidChannels.
        List<RoomFordidChannel> shown = adapter.getData();  // the mute list, or the fans a search found
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/user/forbid/user"))
                .addParam("beForbidUid", shown.get(position).uid)
                .addParam("channelId", shown.get(position).cid)
                .addParam("forbidType", forbidIcode)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                printLog("cancelForbid() onSuccess()");
                if (data != null && data.code == 0) {
                    // A list other than roomFordidChannels means search results were showing.
                    // Instead of editing the rows locally, page 1 of the mute list is reloaded.
                    if (shown != roomFordidChannels) {
                        page = 1;
                        initData();
                        return;
                    }
                    // On the mute list the acted-on row is removed by position and the list is
                    // rebound; the empty view appears once the last row is gone.
                    roomFordidChannels.remove(position);
                    adapter.bindData(true, roomFordidChannels);
                    if (roomFordidChannels.size() < 1) {
                        showEmptyContent();
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("cancelForbid() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * Each view helper checks for a null view first, so it does nothing if the views were never
     * bound.
     */
    private void showEmptyContent() {
        if (noContent != null) {
            emptyTv.setText(getApplicationContext().getResources().getString(R.string.temporarily_no_prohibition));
            noContent.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyContent() {
        if (noContent != null) {
            noContent.setVisibility(View.GONE);
        }
    }

    private void showRoomForbidListView() {
        if (noContent != null) {
            roomForbid.setVisibility(View.VISIBLE);
        }
    }

    private void hideRoomForbidListView() {
        if (roomForbid != null) {
            roomForbid.setVisibility(View.GONE);
        }
    }

    /**
     * Ends both the refresh and load-more animations, whichever one is running.
     */
    private void finishHomeFresh() {
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
            smartRefresh.finishLoadMore();
        }
    }

    private void printLog(String log) {
    }
}
