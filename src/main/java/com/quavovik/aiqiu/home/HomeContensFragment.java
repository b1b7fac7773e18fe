/*
 * Builds the home screen's category pager. It fetches channel names and codes from the menu list
 * endpoint. When the request fails or returns no data, it falls back to the comma-joined copy
 * saved in shared preferences. initView puts a follow page and a hot page in front of the server
 * channels, then fills a ViewPager and a ScrollableTabView from the same title list and keeps
 * their selection in step both ways. An EventBus subscription, active while the view exists, jumps
 * back to the follow page.
 */
package com.quavovik.aiqiu.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.utils.StringUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.custom.view.ScrollableTabView;
import com.quavovik.aiqiu.home.bean.HomeTabChannel;
import com.quavovik.aiqiu.home.bean.HomeTabResponse;
import com.quavovik.aiqiu.home.utils.MineFocusEvent;
import com.quavovik.aiqiu.search.SearchActivity;
import com.quavovik.aiqiu.search.adapter.ScrollableTabViewAdapter;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页二级页（分类Tab + ViewPager）
 */

public class HomeContensFragment extends Fragment {

    private static final String TAG = HomeContensFragment.class.getSimpleName();

    @BindView(R.id.home_search)
    ImageView homeSearch;
    @BindView(R.id.home_tab)
    ScrollableTabView homeTab;
    @BindView(R.id.home_vp)
    ViewPager homeVp;

    /**
     * Released in onDestroyView, which clears the bound view fields again.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_contens, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The tabs are built from this request's callback, not here, so until it answers the pager
        // has no adapter.
        getTabData();

        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists; a sticky MineFocusEvent posted earlier is delivered at
        // registration.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inserts the follow and hot entries at indexes 0 and 1 of the given lists, so callers must
     * pass modifiable lists. Example: titles [A, B] and types [a, b] become [follow, 热门, A, B] and
     * [focus, hot, a, b].
     */
    private void initView(List<String> titles, List<String> types) {

        // The network callback can run after the fragment has lost its activity or its view, when
        // the bound views can no longer be used.
        if (getActivity() == null || getView() == null) return;
        final Context context = getActivity().getApplicationContext();

        String string = context.getResources().getString(R.string.follow);
        titles.add(0, string);
        types.add(0, "focus"); //类型关注
        titles.add(1, "热门");
        types.add(1, "hot"); //热门

        final List<Fragment> data = new ArrayList<>();

        HomeFollowFragment homeFollowFragment = new HomeFollowFragment();
        HomeFragment homeHotFragment = new HomeFragment();

        // Indexes 0 and 1 get the fixed follow and hot fragments. Every later index gets a
        // HomeTabFragment whose arguments carry that channel's title and code, e.g. index 2 gets
        // name=A, type=a.
        for (int i = 0; i < titles.size(); i++) {
            if (i == 0) {
                data.add(homeFollowFragment);
            } else if (i == 1) {
                data.add(homeHotFragment);
            } else {
                HomeTabFragment homeTabFragment = new HomeTabFragment();
                Bundle homeTabFragmentBundle = new Bundle();
                homeTabFragmentBundle.putString(name, titles.get(i));
                homeTabFragmentBundle.putString(type, types.get(i));
                homeTabFragment.setArguments(homeTabFragmentBundle);
                data.add(homeTabFragment);
            }
        }

        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        homeVp.setOffscreenPageLimit(3);
        homeVp.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return data.get(position);
            }

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        homeVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes move the tab highlight, and the click listener below does the reverse, so
                // the two stay in step.
                homeTab.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        final ScrollableTabViewAdapter adapter = new ScrollableTabViewAdapter(getActivity());
        adapter.setCategory(titles);
        homeTab.setAdapter(adapter);
        homeTab.setOnScrollableTabItemClickListener((view, position) -> homeVp.setCurrentItem(position));
        homeSearch.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));

        //进入首页，默认'热门'
        homeVp.setCurrentItem(1);
        homeTab.selectTab(1);
    }

    /**
     * 获取推荐cate
     */
    private void getTabData() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/app/menu/list"))
                .build()
                .getAsync(new ICallback<HomeTabResponse>() {
                    @Override
                    public void onSuccess(HomeTabResponse packResult) {
                        printLog("getTabData() onSuccess()");

                        // A null response or null data is handled like a failure and falls back to
                        // the saved tabs.
                        if (null == packResult || null == packResult.data) {
                            printLog("getTabData() onSuccess() - response == null || response.data == null");
                            loadTabFromLocal();
                            return;
                        }

                        if (packResult.data != null) {
                            List<HomeTabChannel> list = packResult.data;

                            StringBuilder sb = new StringBuilder();
                            StringBuilder sbType = new StringBuilder();


                            List<String> asList = new ArrayList<>();

                            List<String> typeList = new ArrayList<>();

                            // Builds the lists for initView and, alongside them, the same names
                            // and codes joined by commas with no trailing separator, e.g. channels
                            // A/a and B/b give "A,B" and "a,b".
                            for (int i = 0; i < list.size(); i++) {
                                asList.add(list.get(i).name);
                                typeList.add(list.get(i).code);

                                if (i < list.size() - 1) {
                                    sb.append(list.get(i).name + ",");
                                    sbType.append(list.get(i).code + ",");
                                } else {
                                    sb.append(list.get(i).name);
                                    sbType.append(list.get(i).code);
                                }
                            }
                            // The joined strings are saved after the tabs are built; an empty
                            // channel list saves empty strings, which loadTabFromLocal later
                            // ignores.
                            initView(asList, typeList);

                            //保存title
                            SharedPreferenceUtils.getInstance().setHomeTabTitles(sb.toString());
                            SharedPreferenceUtils.getInstance().setHomeTabTypes(sbType.toString());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        printLog("getTabData() errorCode = " + errorCode + ", errorMsg = " + msg);
                        // On any request failure the last saved tab set is used instead.
                        loadTabFromLocal();
                    }
                });
    }

    /**
     * 从本地读取title/type数据，初始化Tab
     */
    private void loadTabFromLocal() {
        String homeTitles = SharedPreferenceUtils.getInstance().getHomeTitles();
        String homeTypes = SharedPreferenceUtils.getInstance().getHomeTypes();
        // Nothing is shown if either saved string is null or empty.
        if (!StringUtil.isNullOrEmpty(homeTitles) && !StringUtil.isNullOrEmpty(homeTypes)) {
            String[] split = homeTitles.split(",");
            String[] typeSplit = homeTypes.split(",");
            // Titles and codes are paired by position, so a count mismatch skips building the tabs
            // entirely.
            if (split.length != typeSplit.length) return;
            List<String> asList = Arrays.asList(split);
            List<String> typeList = Arrays.asList(typeSplit);
            // Copied because Arrays.asList returns fixed-size lists and initView inserts into
            // them.
            ArrayList<String> titleStrings = new ArrayList<>(asList);
            ArrayList<String> typeStrings = new ArrayList<>(typeList);
            initView(titleStrings, typeStrings);
        }
    }

    /**
     * Sticky, so a focus event posted before this fragment registered is still delivered; it moves
     * both the pager and the tabs to the follow page at index 0.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MineFocusEvent focusEvent) {
        homeVp.setCurrentItem(0);
        homeTab.selectTab(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {  // 可见时执行加载数据或者其他操作
            // This hint can arrive before onCreateView binds the views, hence the null check; the
            // call runs only while the hot page, index 1, is showing.
            if (null != homeVp && homeVp.getCurrentItem() == 1) {
                NoviceGiftmanager.getInstance().getCoinMallList(NoviceGiftmanager.REGISTER_TASK);
            }
        }
    }

    /**
     * Bundle keys under which each channel fragment receives its title and code.
     */
    private static final String name = "name";
    private static final String type = "type";

    private void printLog(String msg) {
    }
}
