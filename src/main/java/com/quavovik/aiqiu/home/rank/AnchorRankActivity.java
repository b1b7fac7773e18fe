/*
 * Shows ranking channels as tabs above a ViewPager with one RankItemFragment page per channel.
 * initView shows the loading view and requests the ranking config asynchronously. On success the
 * response is saved as JSON in shared preferences and the pages are built. On failure, or when the
 * body or its data is null, the saved JSON is parsed instead, so an earlier config can still fill
 * the screen. setViews keeps the tab titles and pages index-aligned and keeps tab selection and
 * pager position in step in both directions.
 */
package com.quavovik.aiqiu.home.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.JsonUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;
import com.quavovik.aiqiu.home.namelist.bean.RankingTabResponse;
import com.quavovik.aiqiu.search.adapter.ScrollableTabViewAdapter;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class AnchorRankActivity extends BaseActivity {

    @BindView(R.id.home_name_tab)
    ScrollableTabView homeTab;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.titleBack)
    ImageView ivBack;
    @BindView(R.id.empty_gif)
    ImageView emptyGif;
    @BindView(R.id.loading)
    RelativeLayout loading;

    /**
     * Pages for the pager, one per channel, at the same index as that channel's title; the pager
     * adapter reads this list directly.
     */
    private ArrayList<Fragment> list;
    // 代表所有需要标题的内容
    private List<String> titles;

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_anchor_rank);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setTextDark(this, false);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        RequestOptions requestOptions = new RequestOptions();
        // DATA caches the fetched source bytes on disk, so later loads of this animated
        // placeholder skip decoding the resource again.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(this).load(R.mipmap.ic_rice).apply(requestOptions).into(emptyGif);
        showLoadingView();

        // The activity itself is the click listener, and onClickEvent goes back when the clicked
        // id is titleBack.
        ivBack.setOnClickListener(this);

        getTabData();
    }

    @Override
    public void setTitleBarLayout() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.titleBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both lists are dropped after super.onDestroy; the pager adapter reads list, so it must
        // not be asked for pages after this.
        if (list != null) {
            list.clear();
            list = null;
        }

        if (titles != null) {
            titles.clear();
            titles = null;
        }
    }

    /**
     * Rebuilds both lists from scratch, so a second call replaces earlier pages and titles. For
     * three channels, titles holds three names and list three fragments, each entry built from the
     * same channel. Each fragment gets its typeCode and, under the key timeTypeList, the whole
     * channel as JSON, including its name and time configs.
     */
    private void setViews(List<RankingTabResponse.RankingTabChannel> data) {

        list = new ArrayList<>();
        titles = new ArrayList<String>();

        for (RankingTabResponse.RankingTabChannel datas :data ) {
            titles.add(datas.name);
            RankItemFragment fragment = new RankItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("typeCode", datas.typeCode);
            bundle.putString("timeTypeList", JsonUtil.toJsonStr(datas));
            fragment.setArguments(bundle);
            list.add(fragment);
        }

        ScrollableTabViewAdapter tabadapter = new ScrollableTabViewAdapter(this);
        tabadapter.setCategory(titles);
        homeTab.setAdapter(tabadapter);
        // A tab click moves the pager, and the page listener below moves the tab highlight, which
        // keeps both in step.
        homeTab.setOnScrollableTabItemClickListener((view, position) -> vpContent.setCurrentItem(position));

        // Keeps three pages on each side of the current one, so with four channels all pages stay
        // created while page 0 is shown.
        vpContent.setOffscreenPageLimit(3);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
        // that position yet, so entries in list act as the first instance of each page.
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                homeTab.selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Tab 0 is selected directly instead of relying on the page listener for the first page.
        homeTab.selectTab(0);
        vpContent.setCurrentItem(0);
    }

    private void getTabData() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/live/ranking/getRankingConfig"))
                .build()
                .getAsync(new ICallback<RankingTabResponse>() {
                    @Override
                    public void onSuccess(RankingTabResponse response) {
                        // An empty body is handled like a failure: the loading view is hidden and
                        // the cached config is used.
                        if (response == null || response.data == null) {
                            hideLoadingView();
                            loadTabFromLocal();
                            return;
                        }

                        List<RankingTabResponse.RankingTabChannel> data = response.data;

                        if (data == null) {
                            return;
                        }

                        // The whole response is stored as a RankingTabResponse JSON string, the
                        // same shape that loadTabFromLocal parses.
                        SharedPreferenceUtils.getInstance().setRankingTabTitles(JsonUtil.toJsonStr(response));
                        hideLoadingView();
                        setViews(data);
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // On a failed request the loading view is hidden first, then pages are
                        // built from the cached config if one exists.
                        hideLoadingView();
                        loadTabFromLocal();
                    }
                });
    }

    /**
     * With nothing cached it returns without building pages, so the screen has no tabs and the
     * loading view is already gone.
     */
    private void loadTabFromLocal() {
        String rankingTabTitles = SharedPreferenceUtils.getInstance().getRankingTitles();

        if (TextUtils.isEmpty(rankingTabTitles)) {
            return;
        }
        RankingTabResponse response = JsonUtil.parseObject(rankingTabTitles, RankingTabResponse.class);
        setViews(response.data);
    }

    private void showLoadingView() {
        // unbind sets loading to null, so the loading helpers check for null before touching the
        // view.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
