/*
 * Shows a tab strip above a ViewPager of GameTabNewFragment pages, built from a menu list
 * requested from the server. onCreateView binds the views, links pager and tabs, then sends the
 * request. A reply with data goes through initTabs, which saves the entries as comma-joined
 * strings and calls initFragment; a failed or null reply falls back to loadTabFromLocal, which
 * splits three preference strings back into lists. initFragment puts a follow tab first and opens
 * on the entry after it.
 */
package com.quavovik.aiqiu.home.game;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseFragmentAdapter;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;
import com.quavovik.aiqiu.home.bean.HomeTabChannel;
import com.quavovik.aiqiu.home.bean.HomeTabResponse;
import com.quavovik.aiqiu.search.adapter.ScrollableTabViewAdapter;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeGameFragment extends Fragment {

    private static final String TAG = HomeGameFragment.class.getSimpleName();

    /**
     * Package-private so HomeGameFragment_ViewBinding can assign them; both become null after
     * onDestroyView.
     */
    ScrollableTabView homeTab;
    ViewPager homeVp;
    private ScrollableTabViewAdapter adapter;

    private BaseFragmentAdapter mFragmentAdapter;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_game, container, false);
        // Binding must come before initView, which uses homeTab and homeVp at once.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // The request is asynchronous, so tabs appear later, and a reply may come after the view
        // is gone, which initFragment's null checks handle.
        getTabData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.adapter = null;
        this.mFragmentAdapter = null;
    }

    private void initView() {
        // Keeps up to three pages on each side of the current one alive.
        homeVp.setOffscreenPageLimit(3);
        mFragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager());
        homeVp.setAdapter(mFragmentAdapter);

        // Swiping the pager moves the tab selection, and tab clicks (set below) move the pager, so
        // both stay on one index.
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        // Created here, but handed to homeTab only in initFragment once the titles are known.
        adapter = new ScrollableTabViewAdapter(getActivity());
        homeTab.setOnScrollableTabItemClickListener((view, position) -> {
            homeVp.setCurrentItem(position);
        });
    }

    private void getTabData() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/app/menu/list"))
                .addParam("name", "schedule")
                .build()
                .getAsync(new ICallback<HomeTabResponse>() {
                    @Override
                    public void onSuccess(HomeTabResponse data) {
                        printLog("getTabData() onSuccess()");
                        // A null response or null data is handled like a failure, using the local
                        // strings instead.
                        if (data == null || data.data == null) {
                            printLog("getTabData() onSuccess() - response == null || response.data == null");
                            loadTabFromLocal();
                            return;
                        }
                        if (null != data.data) {
                            initTabs(data.data);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("getTabData() errorCode = " + errCode + ", errorMsg = " + errMsg);
                        loadTabFromLocal();
                    }
                });
    }

    /**
     * Rebuilds tabs from three comma-joined preference strings, only when all three are non-empty;
     * otherwise no tabs are built. Entries are matched by position, so the strings need equal
     * entry counts and no value may contain a comma.
     */
    private void loadTabFromLocal() {
        String gameTitles = SharedPreferenceUtils.getInstance().getGameTitles();
        String gameTypes = SharedPreferenceUtils.getInstance().getGameTypes();
        String gameDataUrls = SharedPreferenceUtils.getInstance().getGameDataUrl();
        if (!StringUtil.isNullOrEmpty(gameTitles) && !StringUtil.isNullOrEmpty(gameTypes) && !StringUtil.isNullOrEmpty(gameDataUrls)) {

            // A limit of -1 keeps trailing empty entries, so "A,B," gives three items, not two,
            // and positions stay aligned across the arrays.
            String[] split = gameTitles.split(",", -1);
            String[] split1 = gameTypes.split(",", -1);
            String[] split2 = gameDataUrls.split(",", -1);

            List<String> stringList = Arrays.asList(split);
            List<String> stringList1 = Arrays.asList(split1);
            List<String> stringList2 = Arrays.asList(split2);
            // Copied into ArrayList because Arrays.asList is fixed-size and initFragment inserts
            // at index 0, which would throw UnsupportedOperationException.
            initFragment(new ArrayList<>(stringList), new ArrayList<>(stringList1), new ArrayList<>(stringList2));
        }
    }

    /**
     * Builds three parallel lists (name, code, appUrl) and three comma-joined strings with no
     * trailing comma; entries {A,a,u1} and {B,b,u2} give "A,B", "a,b" and "u1,u2". A null field
     * turns into the text null in the strings.
     */
    public void initTabs(List<HomeTabChannel> datas) {
        StringBuilder stringBuilder1 = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        StringBuilder stringBuilder3 = new StringBuilder();

        List<String> titles = new ArrayList<>();
        List<String> type = new ArrayList<>();
        List<String> dataUrl = new ArrayList<>();

        for (int i = 0; i < datas.size(); i++) {
            titles.add(datas.get(i).name);
            type.add(datas.get(i).code);
            dataUrl.add(datas.get(i).appUrl);
            if (i < datas.size() - 1) {
                stringBuilder1.append(datas.get(i).name + ",");
                stringBuilder2.append(datas.get(i).code + ",");
                stringBuilder3.append(datas.get(i).appUrl + ",");
            } else {
                stringBuilder1.append(datas.get(i).name);
                stringBuilder2.append(datas.get(i).code);
                stringBuilder3.append(datas.get(i).appUrl);
            }
        }
        // The strings are built before initFragment inserts the follow entry into the lists, so
        // the saved values leave it out.
        initFragment(titles, type, dataUrl);
        SharedPreferenceUtils.getInstance().setGameTabTitles(stringBuilder1.toString());
        SharedPreferenceUtils.getInstance().setGameTabTypes(stringBuilder2.toString());
        SharedPreferenceUtils.getInstance().setGameTabDataUrl(stringBuilder3.toString());
    }

    /**
     * url must hold at least as many items as titles and type, and all three lists must be
     * mutable, since the follow entry is inserted at index 0 of each.
     */
    public void initFragment(List<String> titles, List<String> type, List<String> url) {
        // Builds nothing when detached or after onDestroyView, since asynchronous replies can
        // arrive late.
        if (getActivity() == null || homeTab == null || homeVp == null) {
            return;
        }
        titles.add(0, getActivity().getApplicationContext().getResources().getString(R.string.follow));
        type.add(0, "focus");
        url.add(0, "");
        for (int i = 0; i < titles.size(); i++) {
            //add fragment
            String name = titles.get(i);
            String types = type.get(i);
            // An entry with an empty name or type gets no page.
            if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(types))) {
                GameTabNewFragment gameTabFragment = new GameTabNewFragment();
                Bundle gameBundle = new Bundle();
                gameBundle.putString("name", titles.get(i));
                gameBundle.putString("type", type.get(i));
                gameBundle.putString("url", url.get(i));
                gameTabFragment.setArguments(gameBundle);
                mFragmentAdapter.add(gameTabFragment);
            }
        }
        adapter.setCategory(titles);
        homeTab.setAdapter(adapter);

        // start on the first tab after the follow tab
        homeTab.selectTab(1);
        // Notified before setCurrentItem so the pager counts the new pages when it moves to index
        // 1.
        mFragmentAdapter.notifyDataSetChanged();
        homeVp.setCurrentItem(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (homeVp != null) {
                homeVp.getCurrentItem();
            }
        }
    }

    /**
     * The body is empty, so every log call in this class produces no output.
     */
    private void printLog(String log) {
    }
}
