/*
 * Search screen that lists recommended hot channels and hands typed searches on to a result
 * screen. initView binds the views, shows the loading layout and wires the list adapter;
 * dealLogicAfterInitView then checks the network, fetches the list through getData and attaches
 * the keyboard search action. The getData callback switches between the loading, list and empty
 * layouts and replaces the shared data list, which both the adapter and the row click handler read
 * by position. A search opens SearchResultActivity for a result, and a RESULT_OK from it closes
 * this screen as well.
 */
package com.quavovik.aiqiu.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.home.bean.HomeListResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.List;

public class SearchActivity extends BaseActivity {

    private static final String TAG = SearchActivity.class.getSimpleName();

    /**
     * Request code for the result screen; onActivityResult reacts only to this code.
     */
    private static final int SKIP_TO_RESULT = 1;

    ImageView searchBack;
    ImageView searchFork;
    EditText searchEdit;
    TextView searchCancel;

    TextView tvHotAnchorChange;
    TextView emptyTv;
    RecyclerView hotAnchor;
    RelativeLayout network;
    RelativeLayout loading;
    RelativeLayout noContent;

    /**
     * Latest channel list from the server; the adapter is bound to this same list and row clicks
     * index into it, so both must see the same contents.
     */
    private List<PlayChannel> data;
    private SearchAnchorAdapter anchorAdapter;

    /**
     * Constant false, so initView always hides the change link, and the refetch case in
     * onClickEvent cannot be reached through it.
     */
    private final boolean isShowTvHotAnchorChange = false;

    @Override
    public void setTitleBarLayout() {
        // 没有TitleBar
    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_search);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        // Must run before any field use below: the binding assigns every view field, and all later
        // steps dereference them.
        ButterKnife.bind(this);

        // Loading stays visible until a getData callback hides it.
        showLoading();

        // 监听器绑定
        searchCancel.setOnClickListener(this);
        searchFork.setOnClickListener(this);
        searchBack.setOnClickListener(this);
        tvHotAnchorChange.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        anchorAdapter = new SearchAnchorAdapter();
        // Reads data at click time, so the row position must still match the list last passed to
        // bindData.
        anchorAdapter.setOnItemClickListener((adapter, holder, view, position) -> {
            ActivityLauncher.startPlayerLoadingActivity(SearchActivity.this,
                    data.get(position).id);
        });

        hotAnchor.setLayoutManager(layoutManager);
        hotAnchor.setAdapter(anchorAdapter);

        if (isShowTvHotAnchorChange) {
            showTvHotAnchorChange();
        } else {
            hideTvHotAnchorChange();
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        // Without a network the network layout is shown on a white background and the method
        // returns early, so no request is made and the search key listener is never attached.
        if (!checkNetWork()) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getResources().getColor(R.color.white));
            return;
        }

        getData();

        // 搜索结果响应
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled; returning true consumes it, while any
            // other action returns false and keeps its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                dismissSoftKeyboard(SearchActivity.this);
                // Trimmed, so input made only of spaces counts as empty and shows the toast
                // instead of searching.
                String key = searchEdit.getText().toString().trim();
                if (key.isEmpty()) {
                    showToast("搜索内容不能为空！");
                } else {
                    Bundle param = new Bundle();
                    param.putString("key", key);
                    // The box is cleared before leaving, so coming back from the result screen
                    // without RESULT_OK shows an empty field.
                    searchEdit.setText("");
                    openActivityForResult(SearchResultActivity.class, param, SKIP_TO_RESULT);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
            // Cancel and back share one case and both close the screen.
            case R.id.search_back:
                finish();
                break;
            case R.id.search_fork:
                searchEdit.setText("");
                break;
            // Fetches the list again and rebinds it through the same success path.
            case R.id.tvHotAnchorChange:
                getData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the adapter lets a request still in flight skip bindData in onSuccess.
        anchorAdapter = null;
        if (data != null) {
            // Empties the list object the adapter also holds before the reference is dropped.
            data.clear();
            data = null;
        }
    }

    private void getData() {
        // Asynchronously requests page 1 of the recommended hot channels, 50 per page; the
        // callbacks below do all the layout switching.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/live/channels/recommend/hot"))
                .addParam("p", "1")
                .addParam("size", "50")
                .build().getAsync(new ICallback<HomeListResponse>() {
            @Override
            public void onSuccess(HomeListResponse response) {
                printLog("getData() onSuccess()");
                // A null response, a null list and an empty list are handled alike: hide the
                // loading and list layouts and show the empty message.
                if (response == null) {
                    printLog("getData() onSuccess() response == null");
                    hideLoading();
                    hideHotAnchorListView();
                    showEmptyContent();
                    return;
                }

                if (response.data == null) {
                    printLog("getData() onSuccess() response.data == null");
                    hideLoading();
                    hideHotAnchorListView();
                    showEmptyContent();
                    return;
                }

                if (response.data.size() <= 0) {
                    printLog("getData() onSuccess() response.data.size() <= 0");
                    hideLoading();
                    hideHotAnchorListView();
                    showEmptyContent();
                    return;
                }

                hideLoading();
                hideEmptyContent();
                showHotAnchorListView();

                // 如果已经有数据的情况
                if (data != null) {
                    // Empties the previous list object before the reference is replaced, so any
                    // other holder of the old list now sees it empty.
                    data.clear();
                }

                data = response.data;
                if (anchorAdapter != null) {
                    // Hands the new list to the adapter unless onDestroy has already cleared it.
                    anchorAdapter.bindData(true, data);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                printLog("getData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                // On failure all three layouts are hidden, so neither the list nor the empty
                // message is shown.
                hideLoading();
                hideEmptyContent();
                hideHotAnchorListView();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the result screen closes this screen too; cancelling or any
        // other request code leaves it open.
        if (requestCode == SKIP_TO_RESULT && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Each visibility helper checks its view for null, so a callback arriving after the field is
     * cleared does nothing.
     */
    private void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    private void showHotAnchorListView() {
        if (hotAnchor != null) {
            hotAnchor.setVisibility(View.VISIBLE);
        }
    }

    private void hideHotAnchorListView() {
        if (hotAnchor != null) {
            hotAnchor.setVisibility(View.GONE);
        }
    }

    private void showTvHotAnchorChange() {
        if (tvHotAnchorChange != null) {
            tvHotAnchorChange.setVisibility(View.VISIBLE);
        }
    }

    private void hideTvHotAnchorChange() {
        if (tvHotAnchorChange != null) {
            tvHotAnchorChange.setVisibility(View.GONE);
        }
    }

    private void showEmptyContent() {
        // Only noContent is checked; emptyTv is given the empty message before the layout is
        // shown.
        if (noContent != null) {
            emptyTv.setText("暂无主播~");
            noContent.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyContent() {
        if (noContent != null) {
            noContent.setVisibility(View.GONE);
        }
    }

    private void printLog(String message) {
    }

    /**
     * Row adapter for PlayChannel items: bindView gives one row layout for every view type, and
     * onBindHolder fills avatar, name, follow count, notice and a colored type label.
     */
    private class SearchAnchorAdapter extends BaseRecyclerAdapter<PlayChannel> {

        @Override
        public int bindView(int viewType) {
            return R.layout.item_search_anchor_layout;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, PlayChannel data, int position) {
            Context context = holder.itemView.getContext();
            // Registers the follow view for child clicks on every bind.
            holder.bindChildClick(R.id.anchor_follow);

            CircleImageView anchorIv = holder.obtainView(R.id.anchor_iv);
            TextView anchorNameTv = holder.obtainView(R.id.anchor_name);
            TextView anchorLabelTv = holder.obtainView(R.id.tv_type);
            TextView anchorCountTv = holder.obtainView(R.id.tvSearchFollowCount);
            TextView anchorDescTv = holder.obtainView(R.id.anchor_desc);

            // Glide is tied to the activity's lifecycle, so loads stop with the screen.
            Glide.with(SearchActivity.this).load(data.avatarUrl).into(anchorIv);

            anchorNameTv.setText(data.uname);

            RelativeLayout.LayoutParams anchorNameLayoutParams
                    = (RelativeLayout.LayoutParams) anchorNameTv.getLayoutParams();
            // Falls back to fresh wrap-content params if the view has none, so the rule changes
            // below never dereference null.
            if (anchorNameLayoutParams == null) {
                anchorNameLayoutParams =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            RelativeLayout.LayoutParams anchorLabelLayoutParams
                    = (RelativeLayout.LayoutParams) anchorLabelTv.getLayoutParams();
            if (anchorLabelLayoutParams == null) {
                anchorLabelLayoutParams =
                        new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Each branch both adds and removes rules because rows are recycled: with no notice
            // the name and label are centered vertically, with a notice the name loses centering
            // and the label aligns its top with the name; a reused row must drop the other
            // branch's rule first. The -1 is RelativeLayout.TRUE.
            if (TextUtils.isEmpty(data.notice)) {
                anchorDescTv.setVisibility(View.GONE);

                anchorNameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

                anchorLabelLayoutParams.removeRule(RelativeLayout.ALIGN_TOP);
                anchorLabelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            } else {
                anchorDescTv.setText(data.notice);
                anchorDescTv.setVisibility(View.VISIBLE);

                anchorNameLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);

                anchorLabelLayoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                anchorLabelLayoutParams.addRule(RelativeLayout.ALIGN_TOP, anchorNameTv.getId());
            }

            anchorCountTv.setText(data.followCount);

            // The literal is compared first, so a null type falls through to the last branch; only
            // other, basketball and football show the label, each with its own text, background
            // and color.
            if ("other".equals(data.type)) {
                anchorLabelTv.setText(context.getApplicationContext().getResources().getString(R.string.label_multiple));
                anchorLabelTv.setBackgroundResource(R.drawable.bg_live_room_type_other);
                anchorLabelTv.setTextColor(
                        context.getApplicationContext().getResources().getColor(R.color.live_room_type_other));
                anchorLabelTv.setVisibility(View.VISIBLE);
            } else if ("basketball".equals(data.type)) {
                anchorLabelTv.setText(context.getApplicationContext().getResources().getString(R.string.label_basketball));
                anchorLabelTv.setBackgroundResource(R.drawable.bg_live_room_type_basketball);
                anchorLabelTv.setTextColor(
                        context.getApplicationContext().getResources().getColor(R.color.live_room_type_basketball));
                anchorLabelTv.setVisibility(View.VISIBLE);
            } else if ("football".equals(data.type)) {
                anchorLabelTv.setText(context.getApplicationContext().getResources().getString(R.string.label_football));
                anchorLabelTv.setBackgroundResource(R.drawable.bg_live_room_type_football);
                anchorLabelTv.setTextColor(
                        context.getApplicationContext().getResources().getColor(R.color.live_room_type_football));
                anchorLabelTv.setVisibility(View.VISIBLE);
            } else {
                // Hidden for every other type so a recycled row never keeps a previous row's
                // label.
                anchorLabelTv.setVisibility(View.GONE);
            }
        }
    }
}
