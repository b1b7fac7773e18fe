/*
 * Shows live-room search results for a keyword passed in the launching intent, in a two-column
 * grid. The loading overlay is shown first (dealLogicBeforeInitView). initView then fills the
 * search box from the "key" extra, wires the adapter and click listeners, and requests data unless
 * the network check fails. After that, the keyboard's search action re-runs getData with the
 * trimmed text. Each getData response toggles the loading, empty and list panels and replaces the
 * shared data list, which both the item-click handler and the adapter's image loading index by
 * position.
 */
package com.quavovik.aiqiu.search;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.ScreenUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.GlideRoundTransform;
import com.quavovik.aiqiu.search.bean.SearchRoomResponse;
import com.quavovik.aiqiu.utils.ActivityLauncher;

import java.util.List;

public class SearchResultActivity extends BaseActivity {
    private static final String TAG = SearchResultActivity.class.getSimpleName();
    //返回
    ImageView searchBack;
    //清除输入框
    ImageView searchFork;
    //搜索框
    EditText searchEdit;
    //取消
    TextView searchCancel;
    //空白提示
    TextView emptyTv;
    //主播
    RecyclerView searchAnchor;
    //没有内容
    RelativeLayout noContent;
    //网络异常
    RelativeLayout network;
    //加载
    RelativeLayout loading;

    //数据List
    private List<SearchRoomResponse.ItemsBean> data;
    //直播间的适配器
    private SearchAdapter adapter;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_search_result);
        // Binding runs after the layout is set, so the view fields used below are found in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void dealLogicBeforeInitView() {
        //显示加载
        showLoading();
    }

    @Override
    public void initView() {
        adapter = new SearchAdapter();
        searchCancel.setOnClickListener(this);
        searchFork.setOnClickListener(this);
        // The launching intent must carry a non-null "key" extra, because its length is read just
        // below to put the cursor at the end of the text.
        String key = getIntent().getExtras().getString("key");
        searchEdit.setText(key);
        searchEdit.setSelection(key.length());
        searchEdit.clearFocus();

        // Results are laid out as a two-column grid.
        searchAnchor.setLayoutManager(new GridLayoutManager(this, 2));
        searchAnchor.setAdapter(adapter);
        // The click handler indexes the activity's data list, so that list must be the same one
        // last bound to the adapter.
        adapter.setOnItemClickListener((Adapter, holder, itemView, position) ->
                startPlayerLoadingActivity(data.get(position).id));
        // When offline, the network layout is shown and no request is sent.
        if (!checkNetWork()) {
            network.setVisibility(View.VISIBLE);
            return;
        }
        //请求数据
        getData(key);
    }

    @Override
    public void dealLogicAfterInitView() {
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action is handled; returning true consumes it, and any other
            // action returns false so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏键盘
                dismissSoftKeyboard(SearchResultActivity.this);
                String key = searchEdit.getText().toString().trim();
                // Blank input, including input that is only spaces before trim, shows a toast and
                // sends no request.
                if (key.isEmpty()) {
                    showToast("搜索内容不能为空！");
                } else {
                    //获取数据
                    getData(key);
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.search_cancel:
                // The caller receives RESULT_OK when the user cancels.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.search_fork:
                searchEdit.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter lets a response that arrives after destruction return early in
        // onSuccess.
        adapter = null;
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    //请求数据
    private void getData(String key) {
        // Sends an async GET with the keyword and from=search; the callback drives all panel
        // visibility changes.
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/live/channels/search"))
                .addParam("keyword", key)
                .addParam("from", "search")
                .build()
                .getAsync(new ICallback<SearchRoomResponse>() {
                    @Override
                    public void onSuccess(SearchRoomResponse data) {
                        printLog("getData() onSuccess()");
                        // A null adapter means the activity is already destroyed, so the response
                        // is dropped.
                        if (adapter == null) {
                            return;
                        }
                        if (data == null) {
                            printLog("getData() onSuccess() response == null");
                            hideLoading();
                            hideSearchAnchorListView();
                            showEmptyContent();
                            showToastWhenSearchFailure();
                            return;
                        }
                        // An empty or null item list is handled exactly like a null response: list
                        // hidden, empty layout and failure toast shown.
                        if (data.data == null || data.data.size() <= 0) {
                            printLog("getData() onSuccess() response.data.items == null || response.data.items.size() <= 0");
                            hideLoading();
                            hideSearchAnchorListView();
                            showEmptyContent();
                            showToastWhenSearchFailure();
                            return;
                        }
                        hideLoading();
                        hideEmptyContent();
                        showSearchAnchorListView();
                        // The previous list is cleared before the field points at the new one, and
                        // the adapter is rebound with the new list.
                        if (SearchResultActivity.this.data != null) {
                            SearchResultActivity.this.data.clear();
                        }
                        SearchResultActivity.this.data = data.data;
                        adapter.bindData(true, SearchResultActivity.this.data);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        hideLoading();
                        // On failure, the loading, empty and list panels are all hidden.
                        hideEmptyContent();
                        hideSearchAnchorListView();
                    }
                });
    }

    //显示加载
    private void showLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    //隐藏加载
    private void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    //显示搜索的主播列表
    private void showSearchAnchorListView() {
        if (searchAnchor != null) {
            searchAnchor.setVisibility(View.VISIBLE);
        }
    }

    //隐藏搜索的主播列表
    private void hideSearchAnchorListView() {
        if (searchAnchor != null) {
            searchAnchor.setVisibility(View.GONE);
        }
    }

    //显示搜索失败布局
    private void showEmptyContent() {
        // The empty-state text is set only when the container exists.
        if (noContent != null) {
            emptyTv.setText("没有找到您搜索的内容, 试试搜索其他内容");
            noContent.setVisibility(View.VISIBLE);
        }
    }

    //隐藏搜索失败布局
    private void hideEmptyContent() {
        if (noContent != null) {
            noContent.setVisibility(View.GONE);
        }
    }

    //启动直播间加载页
    private void startPlayerLoadingActivity(String roomId) {
        // Used by both the grid item click and the cover-image click, so both open the same room.
        ActivityLauncher.startPlayerLoadingActivity(SearchResultActivity.this, roomId);
    }

    //显示搜索失败Toast提示
    private void showToastWhenSearchFailure() {
        showToast("搜索失败");
    }

    private void printLog(String msg) {
    }

    //搜索结果列表的适配器
    private class SearchAdapter extends BaseRecyclerAdapter<SearchRoomResponse.ItemsBean> {
        /**
         * Every row uses the same item layout, whatever the view type.
         */
        @Override
        public int bindView(int viewtype) {
            return R.layout.layout_live_room_item;
        }

        /**
         * Fills one grid cell: live badge, avatar, titles, heat, cover image and the sport-type
         * tag.
         */
        @Override
        public void onBindHolder(BaseViewHolder holder, SearchRoomResponse.ItemsBean itemsBean, int position) {
            Context context = holder.itemView.getContext();
            ImageView anchorIv = (ImageView) holder.obtainView(R.id.anchor_iv);
            ImageView liveIv = (ImageView) holder.obtainView(R.id.live_iv);
            TextView tvRoomLive = (TextView) holder.obtainView(R.id.tvRoomLive);
            TextView liveRoomTitle = (TextView) holder.obtainView(R.id.live_room_title);
            TextView liveRoomName = (TextView) holder.obtainView(R.id.live_room_name);
            TextView liveRoomHeat = (TextView) holder.obtainView(R.id.live_heat);
            TextView liveRoomType = (TextView) holder.obtainView(R.id.live_room_type);
            // The live badge is visible only for rooms that are currently live.
            if (itemsBean.living) {
                tvRoomLive.setVisibility(View.VISIBLE);
            } else {
                tvRoomLive.setVisibility(View.GONE);
            }
            ImageLoader.loadNetImage(context, itemsBean.avatarUrl, R.drawable.ic_default_head,
                    R.drawable.ic_default_head, anchorIv);
            liveRoomTitle.setText(itemsBean.uname);
            liveRoomName.setText(itemsBean.name);
            // Scores below 10000 are shown as-is; larger ones are shown in units of 10000 with one
            // decimal. For example, "25300" gives 25300 / 10000 = 2.53, formatted as "2.5"
            // followed by 万. A null score leaves the heat text untouched.
            if (itemsBean.score != null) {
                if (Integer.parseInt(itemsBean.score) < 10000) {
                    liveRoomHeat.setText(itemsBean.score);
                } else {
                    double score = Double.parseDouble(itemsBean.score) / 10000;
                    liveRoomHeat.setText(String.format("%.1f", score) + "万");
                }
            }
            //圆角
            GlideRoundTransform roundTransform = new GlideRoundTransform(context,
                    ScreenUtil.dip2px(context, 1.5f));
            // Tapping the cover image opens the room, just as tapping the whole item does.
            liveIv.setOnClickListener(v -> startPlayerLoadingActivity(itemsBean.id));
            //图片加载
            RequestOptions options = new RequestOptions();
            // The cover skips both the memory cache and the disk cache, so it is fetched again on
            // each bind. It is center-cropped, then its corners are rounded by 1.5dp converted to
            // pixels.
            options.skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.mipmap.icon_channel_default)
                    .transform(new MultiTransformation<>(new CenterCrop(), roundTransform));
            // Glide is scoped to the activity, and the image URL is read from the activity's data
            // list at this position.
            Glide.with(SearchResultActivity.this)
                    .asBitmap()
                    .load(data.get(position).imageUrl)
                    .apply(options)
                    .into(liveIv);

            // "other", "basketball" and "football" each get their own label, background and text
            // color. Any other type, including null, hides the tag, because equals is called on
            // the literal.
            if ("other".equals(itemsBean.type)) {
                liveRoomType.setText(context.getApplicationContext().getResources()
                        .getString(R.string.label_multiple));
                liveRoomType.setBackgroundResource(R.drawable.bg_live_room_type_other);
                liveRoomType.setTextColor(context.getApplicationContext().getResources()
                        .getColor(R.color.live_room_type_other));
                liveRoomType.setVisibility(View.VISIBLE);
            } else if ("basketball".equals(itemsBean.type)) {
                liveRoomType.setText(context.getApplicationContext().getResources()
                        .getString(R.string.label_basketball));
                liveRoomType.setBackgroundResource(R.drawable.bg_live_room_type_basketball);
                liveRoomType.setTextColor(context.getApplicationContext().getResources()
                        .getColor(R.color.live_room_type_basketball));
                liveRoomType.setVisibility(View.VISIBLE);
            } else if ("football".equals(itemsBean.type)) {
                liveRoomType.setText(context.getApplicationContext().getResources()
                        .getString(R.string.label_football));
                liveRoomType.setBackgroundResource(R.drawable.bg_live_room_type_football);
                liveRoomType.setTextColor(context.getApplicationContext().getResources()
                        .getColor(R.color.live_room_type_football));
                liveRoomType.setVisibility(View.VISIBLE);
            } else {
                liveRoomType.setVisibility(View.GONE);
            }
        }
    }
}
