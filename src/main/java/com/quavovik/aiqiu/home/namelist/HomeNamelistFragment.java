/*
 * Shows the ranking page as a strip of tabs above a swipeable pager, with one child fragment per
 * ranking channel fetched from the server. onCreateView binds the views and starts getTabData. A
 * successful response is cached in shared preferences and passed to initView. A failure or a
 * response without data falls back to loadTabFromLocal, which replays the cached JSON through
 * initView. initView keeps the tab strip and pager in step in both directions, and
 * setUserVisibleHint retries the fetch when the page becomes visible with no pages built.
 */
package com.quavovik.aiqiu.home.namelist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.utils.JsonUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;
import com.quavovik.aiqiu.home.namelist.bean.RankingTabResponse;
import com.quavovik.aiqiu.search.adapter.ScrollableTabViewAdapter;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeNamelistFragment extends Fragment {

    private static final String TAG = HomeNamelistFragment.class.getSimpleName();
    @BindView(R.id.home_name_tab)
    ScrollableTabView homeTab;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    private Unbinder unbinder;
    private ArrayList<Fragment> list;
    private List<String> titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_namelist, container, false);
        // The unbinder is kept so onDestroyView can clear the bound views later.
        unbinder = ButterKnife.bind(this, view);
        StatusBarUtils.setTextDark(getActivity(), true);
        initViewClick();
        getTabData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets homeTab and vpContent to null. That is what makes initView ignore
        // responses that arrive after the view is gone.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the page fragments and titles that back the pager and tab strip when the fragment
        // itself is destroyed.
        if (list != null) {
            list.clear();
            list = null;
        }
        if (titles != null) {
            titles.clear();
            titles = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // vpContent is null before binding and after unbinding, so the retry only runs while the
        // view exists. list stays null until a response or the cache arrives, so becoming visible
        // before then sends another request.
        if (isVisibleToUser && vpContent != null) {
            if (list == null || list.size() == 0) {
                getTabData();
            }
        }
    }

    private void initView(List<RankingTabResponse.RankingTabChannel> tabChannels) {
        if (homeTab == null || vpContent == null) {
            return;
        }
        // Each call replaces the earlier lists. Titles and fragments are added in channel order,
        // so tab i and page i always describe the same channel.
        list = new ArrayList<>();
        titles = new ArrayList<>();
        for (RankingTabResponse.RankingTabChannel tabChannel : tabChannels) {
            titles.add(tabChannel.name);
            HomeNamelistItemFragment fragment = new HomeNamelistItemFragment();
            Bundle bundle = new Bundle();
            // Each page receives its channel's typeCode, plus the whole channel serialized as JSON
            // under timeTypeList.
            bundle.putString("typeCode",tabChannel.typeCode);
            bundle.putString("timeTypeList", JsonUtil.toJsonStr(tabChannel));
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        ScrollableTabViewAdapter adapter = new ScrollableTabViewAdapter(getActivity());
        adapter.setCategory(titles);
        homeTab.setAdapter(adapter);
        homeTab.setOnScrollableTabItemClickListener((view, position) -> vpContent.setCurrentItem(position));
        // Keeps up to three pages on each side of the current one alive, so switching to nearby
        // tabs does not recreate their fragments.
        vpContent.setOffscreenPageLimit(3);
        // getItem and getCount read list directly, so list must be filled before this adapter is
        // set.
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                homeTab.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first channel in both the strip and the pager.
        homeTab.selectTab(0);
        vpContent.setCurrentItem(0);
    }

    private void initViewClick() {

    }

    private void getTabData() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/live/ranking/getRankingConfig"))
                .build()
                .getAsync(new ICallback<RankingTabResponse>() {
                    @Override
                    public void onSuccess(RankingTabResponse response) {
                        printLog("getTabData() onSuccess()");
                        // A response without data is treated like a failure and served from the
                        // cache. Otherwise the full response is stored before the view is built,
                        // so a later fallback can replay it.
                        if (response == null || response.data == null) {
                            printLog("getTabData() onSuccess() - response == null || response.data == null");
                            loadTabFromLocal();
                        } else {
                            if (response.data != null) {
                                List<RankingTabResponse.RankingTabChannel> channels = response.data;
                                SharedPreferenceUtils.getInstance().setRankingTabTitles(JsonUtil.toJsonStr(response));
                                initView(channels);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        printLog("getTabData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
                        loadTabFromLocal();
                    }
                });
    }

    private void loadTabFromLocal() {
        String tabTitles = SharedPreferenceUtils.getInstance().getRankingTitles();
        // Nothing has been cached yet, so no tabs are built and the page stays empty.
        if (TextUtils.isEmpty(tabTitles)) {
            return;
        }
        // The cached string is the whole response saved by getTabData, so it parses back into the
        // same type.
        RankingTabResponse response = JsonUtil.parseObject(tabTitles, RankingTabResponse.class);
        initView(response.data);
    }

    private void printLog(String msg) {
    }

}
