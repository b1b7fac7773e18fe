/*
 * Shows a home tab with two grids: the channels a logged-in user follows and a list of recommended
 * anchors, both fetched over HTTP, and a tap on either opens the player. onCreateView binds the
 * views, then initView builds both adapters and sets visibility from the login state. Each time
 * the tab becomes visible, setUserVisibleHint scrolls to the top and reloads both lists, while
 * onResume refreshes only the followed list or brings back the login prompt. The callbacks write
 * into data and liveData, which the click handlers index by position, and they return early once
 * the adapter or the views are gone.
 */
package com.quavovik.aiqiu.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.common.utils.ScreenUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.custom.StatusBarUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.custom.view.GlideRoundTransform;
import com.quavovik.aiqiu.custom.view.OvalImageView;
import com.quavovik.aiqiu.home.adapter.HomeAdapter;
import com.quavovik.aiqiu.home.bean.HomeListResponse;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.bean.FollowListChannel;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.utils.ActivityLauncher;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowFragment extends Fragment implements View.OnClickListener {

  private static final String TAG = HomeFollowFragment.class.getSimpleName();

  // Bound by HomeFollowFragment_ViewBinding
  TextView followLogin;
  TextView followLoginTips;
  TextView followTips;
  RecyclerView followRecommend;
  RecyclerView followMine;
  NestedScrollView scrollView;

  private Unbinder unbinder;
  private HomeAdapter adapter;
  private OnLiveAdapter liveAdapter;
  /**
   * Recommended channels shown by adapter and read by position in its click handler; page 1
   * replaces the list and later pages append to it.
   */
  private List<PlayChannel> data;
  /**
   * Followed channels, online ones first and then offline, in the same order liveAdapter shows
   * them, so a position maps straight to a channel's cid.
   */
  private List<FollowListChannel.DataBean.OnLineFollowListBean> liveData;

  /**
   * Sent as p in the recommend request; the shown code only ever sets it to 1, so each recommend
   * response replaces data.
   */
  private int page = 1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_home_follow, container, false);
    StatusBarUtils.setTextDark(getActivity(), true);
    // Binding must run before initView, which calls methods on the bound views and would fail on
    // null fields.
    unbinder = ButterKnife.bind(this, rootView);
    initView();
    return rootView;
  }

  private void initView() {
    adapter = new HomeAdapter(getActivity());
    adapter.setShowAvatar(true);
    liveAdapter = new OnLiveAdapter();

    followRecommend.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    followRecommend.setAdapter(adapter);

    followMine.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    followMine.setAdapter(liveAdapter);

    // Logged-in users see followTips and the followed grid; everyone else sees the login tips and
    // button, with the followed grid hidden.
    boolean login = AccountManager.getInstance().isLogin();
    if (login) {
      followLoginTips.setVisibility(View.GONE);
      followLogin.setVisibility(View.GONE);
      followTips.setVisibility(View.VISIBLE);
      followMine.setVisibility(View.VISIBLE);
    } else {
      followLoginTips.setVisibility(View.VISIBLE);
      followLogin.setVisibility(View.VISIBLE);
      followTips.setVisibility(View.GONE);
      followMine.setVisibility(View.GONE);
    }

    followLogin.setOnClickListener(this);

    // The position indexes data, the same list last passed to adapter.setData, so the two must not
    // drift apart.
    adapter.setOnItemClickListener(position -> {
      ActivityLauncher
          .startPlayerLoadingActivity(getActivity(), data.get(position).id);
    });

    // The position indexes liveData, which was handed to liveAdapter in the same order.
    liveAdapter.setOnItemClickListener(((adapter1, holder, view, position) -> {
      ActivityLauncher
          .startPlayerLoadingActivity(getActivity(), liveData.get(position).cid);
    }));
  }

  @Override public void onClick(View v) {
    // Only the login button registers this listener, so other ids do nothing.
    switch (v.getId()) {
      case R.id.follow_login:
        ActivityLauncher.startLoginActivity(getActivity());
        break;
    }
  }

  @Override public void onDestroyView() {
    // Unbinding sets the bound view fields to null, and getFollowAnchors checks followMine for
    // null before it touches the views.
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroyView();
  }

  @Override public void onDestroy() {
    super.onDestroy();

    if (data != null) {
      data.clear();
      data = null;
    }

    if (liveData != null) {
      liveData.clear();
      liveData = null;
    }
    // With adapter null, a recommend response that arrives later returns without updating
    // anything.
    adapter = null;
    liveAdapter = null;
    page = 1;
  }

  @Override public void onResume() {
    super.onResume();

    // Runs on every resume, so the followed list is fetched again after the user returns from
    // another screen; without a login the prompt views are shown again.
    boolean login = AccountManager.getInstance().isLogin();
    if (login) {
      getFollowAnchors();
    } else {
      followLoginTips.setVisibility(View.VISIBLE);
      followLogin.setVisibility(View.VISIBLE);
      followTips.setVisibility(View.GONE);
      followMine.setVisibility(View.GONE);
    }
  }

  /**
   * The followed list is requested only with a login; the recommended list is requested either
   * way.
   */
  private void loadData() {
    boolean login = AccountManager.getInstance().isLogin();
    if (login) {
      getFollowAnchors();
    }
    getRecommendData();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    // This hint can arrive while scrollView is still null, before binding or after unbinding, and
    // in that case nothing is loaded; once the views exist, each switch to this tab scrolls to the
    // top and reloads.
    if (isVisibleToUser) {
      if (scrollView != null) {
        scrollView.smoothScrollTo(0, 0);
        loadData();
      }
    }
  }

  /**
   * 获取推荐数据
   */
  private void getRecommendData() {

    // Asks for up to 500 hot anchors for the current page in a single request.
    ProRequest.get()
        .setUrl(RequestApi.getUrl("/v1/live/channels/hotAnchor"))
        .addParam("p", String.valueOf(page))
        .addParam("size", "500")
        .build()
        .getAsync(new ICallback<HomeListResponse>() {
          @Override public void onSuccess(HomeListResponse response) {
            printLog("getRecommendData() onSuccess()");

            if (adapter == null) {
              return;
            }

            if (response == null) {
              printLog("getRecommendData() response == null");
              return;
            }

            // On page 1 the response list itself becomes data; a response without a list leaves
            // data as it was.
            if (response.data != null
                && response.data.size() >= 0) {
              if (page == 1) {
                data = response.data;
              } else {
                data.addAll(response.data);
              }
            }

            // data is still null when no response has yet carried a list, and the adapter is left
            // untouched.
            if (data == null) {
              printLog("getRecommendData() data == null");
              return;
            }

            adapter.setData(data);
          }

          @Override public void onFail(int errorCode, String errorMsg) {
            printLog("getRecommendData() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
          }
        });
  }

  /**
   * 获取已关注列表
   */
  private void getFollowAnchors() {
    // Requests the channels followed by the user id stored in shared preferences.
    ProRequest.get()
        .setUrl(RequestApi.getUrl("/v1/live/follow/channels"))
        .addParam("uid", SharedPreferenceUtils.getInstance().getUserUid())
        .build()
        .getAsync(new ICallback<FollowListChannel>() {
          @Override public void onSuccess(FollowListChannel response) {
            printLog("getFollowAnchors() onSuccess()");

            // followMine is null once the views are unbound, so a response after onDestroyView is
            // dropped.
            if (followMine == null) {
              return;
            }

            if (response.data != null) {
              boolean onLiveEmpty = !(response.data.onlineChannels.size() > 0);
              boolean offLiveEmpty = !(response.data.offlineChannels.size() > 0);
              // With no online and no offline channels only followTips shows; any channel shows
              // the grid and hides all three text views.
              if (onLiveEmpty && offLiveEmpty) {
                followLoginTips.setVisibility(View.GONE);
                followLogin.setVisibility(View.GONE);
                followTips.setVisibility(View.VISIBLE);
                followMine.setVisibility(View.GONE);
              } else {
                followLoginTips.setVisibility(View.GONE);
                followLogin.setVisibility(View.GONE);
                followTips.setVisibility(View.GONE);
                followMine.setVisibility(View.VISIBLE);

                // A new list is built on each response, online then offline; for example 2 online
                // and 3 offline give 5 items, with the online pair at positions 0 and 1.
                liveData = new ArrayList<>();
                if (!response.data.onlineChannels.isEmpty()) {
                  liveData.addAll(response.data.onlineChannels);
                }
                if (!response.data.offlineChannels.isEmpty()) {
                  liveData.addAll(response.data.offlineChannels);
                }
                liveAdapter.bindData(true, liveData);
              }
            } else {
              // Without data the tips show, and followMine keeps whatever visibility it had
              // before.
              followLoginTips.setVisibility(View.GONE);
              followLogin.setVisibility(View.GONE);
              followTips.setVisibility(View.VISIBLE);
            }
          }

          @Override public void onFail(int errorCode, String errorMsg) {
            printLog("getFollowAnchors() errorCode = " + errorCode + ", errorMsg = " + errorMsg);
          }
        });
  }

  /**
   * Grid adapter for the followed channels; each item shows a cover, an avatar, two names, a heat
   * value and a sport tag.
   */
  private class OnLiveAdapter extends BaseRecyclerAdapter<FollowListChannel.DataBean.OnLineFollowListBean> {

    @Override public int bindView(int viewType) {
      return R.layout.layout_live_room_item;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, FollowListChannel.DataBean.OnLineFollowListBean moudle,
        int position) {
      Context context = holder.itemView.getContext();
      TextView roomLive = (TextView) holder.obtainView(R.id.tvRoomLive);
      TextView liveRoomName = (TextView) holder.obtainView(R.id.live_room_name);
      TextView liveRoomHeat = (TextView) holder.obtainView(R.id.live_heat);
      TextView liveRoomTitle = (TextView) holder.obtainView(R.id.live_room_title);
      TextView liveRoomType = (TextView) holder.obtainView(R.id.live_room_type);

      OvalImageView liveImg = (OvalImageView) holder.obtainView(R.id.live_iv);
      CircleImageView anchorImg = (CircleImageView) holder.obtainView(R.id.anchor_iv);

      // The live badge shows only for channels whose living flag is set.
      roomLive.setVisibility(moudle.living ? View.VISIBLE : View.GONE);

      // The cover is center-cropped first and then passed to GlideRoundTransform with 1.5dp
      // converted to pixels for the current screen.
      GlideRoundTransform roundTransform = new GlideRoundTransform(getActivity(),
          ScreenUtil.dip2px(getActivity(), 1.5f));
      RequestOptions options = new RequestOptions();
      options.placeholder(R.mipmap.icon_channel_default)
          .transform(new MultiTransformation<>(new CenterCrop(), roundTransform))
          .skipMemoryCache(false);

      // 设置封面图
      Glide.with(getActivity()).asBitmap()
          .load(moudle.coverUrl)
          .apply(options)
          .into(liveImg);

      // 设置头像图片显示
      anchorImg.setVisibility(View.VISIBLE);
      ImageLoader.loadNetImage(getActivity(), moudle.avatarUrl, R.drawable.ic_default_head,
          R.drawable.ic_default_head, anchorImg);

      liveRoomName.setText(moudle.name);
      liveRoomTitle.setText(moudle.uname);

      // score is a numeric string; from 10000 up it is shown in units of 10000 with one decimal
      // and the 万 suffix, for example 25340 becomes 2.5万.
      if (Integer.parseInt(moudle.score) < 10000) {
        liveRoomHeat.setText(moudle.score);
      } else {
        double houseHot = Double.parseDouble(moudle.score) / 10000;
        liveRoomHeat.setText(String.format("%.1f", houseHot) + "万");
      }

      // 设置房间类型
      if ("other".equals(moudle.type)) {
        liveRoomType.setText(context.getApplicationContext().getResources().getString(R.string.label_multiple));
        liveRoomType.setBackgroundResource(R.drawable.bg_live_room_type_other);
        liveRoomType.setTextColor(context.getApplicationContext().getResources().getColor(R.color.live_room_type_other));
        liveRoomType.setVisibility(View.VISIBLE);
      } else if ("basketball".equals(moudle.type)) {
        liveRoomType.setText(context.getApplicationContext().getResources().getString(R.string.label_basketball));
        liveRoomType.setBackgroundResource(R.drawable.bg_live_room_type_basketball);
        liveRoomType.setTextColor(context.getApplicationContext().getResources().getColor(R.color.live_room_type_basketball));
        liveRoomType.setVisibility(View.VISIBLE);
      } else if ("football".equals(moudle.type)) {
        liveRoomType.setText(context.getApplicationContext().getResources().getString(R.string.label_football));
        liveRoomType.setBackgroundResource(R.drawable.bg_live_room_type_football);
        liveRoomType.setTextColor(context.getApplicationContext().getResources().getColor(R.color.live_room_type_football));
        liveRoomType.setVisibility(View.VISIBLE);
      } else {
        // Any other type, including null, hides the tag.
        liveRoomType.setVisibility(View.GONE);
      }
    }
  }

  /**
   * The body is empty, so messages passed here are not written anywhere.
   */
  private void printLog(String msg) {
  }
}
