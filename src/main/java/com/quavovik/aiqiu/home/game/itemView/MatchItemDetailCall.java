/*
 * Binds one match row of a game list: the game channel inside a MatchTabDetailBean fills the views
 * of layout_item_game_list. These views cover start time and competition, scores, team names and
 * logos, a favorite star, a video strip, live-streamer avatars and a status label. Views are
 * looked up once per holder, and setData runs on every bind, so each branch sets or hides its
 * views to overwrite what an earlier bind left. The status label is written twice: first by the
 * live-room check, then by the status-code mapping, which wins whenever it matches. Taps on the
 * favorite area go to the adapter's child-click listener along with the row's current position.
 */
package com.quavovik.aiqiu.home.game.itemView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.home.game.adapter.MatchAdapter;
import com.quavovik.aiqiu.home.game.bean.GameBaseIndexItem;
import com.quavovik.aiqiu.home.game.bean.GameTabResponse;
import com.quavovik.aiqiu.home.game.bean.MatchTabDetailBean;
import com.quavovik.aiqiu.utils.TimeUtils;

import java.util.List;

/**
 * A row holder whose view set is fixed at construction; the bean decides only their content and
 * visibility.
 */
public class MatchItemDetailCall extends BaseIndexCell {
    /**
     * Status codes compared with channel.status in setData; a status outside this set leaves the
     * label as the live-room check set it.
     */
    public static final String MATCHING = "MATCHING";
    public static final String MATCH_NOT_START = "MATCH_NOT_START";
    public static final String MATCH_END = "MATCH_END";
    public static final String MATCH_POSTPONE = "MATCH_POSTPONE";
    public static final String MATCH_CANCELED = "MATCH_CANCELED";
    public static final String MATCH_INTERRUPT = "MATCH_INTERRUPT";
    public static final String MATCH_DETERMINED = "MATCH_DETERMINED";

    /**
     * These initializers run after the super constructor returns, so mViewItem must already hold
     * the inflated row by then; each lookup happens once per holder, not per bind.
     */
    private TextView tv_game_time = mViewItem.findViewById(R.id.tv_game_time);
    private TextView tv_game_state = mViewItem.findViewById(R.id.tv_game_state);

    private LinearLayout ll_game_favorite = mViewItem.findViewById(R.id.ll_game_favorite);
    private ImageView img_game_favorite = mViewItem.findViewById(R.id.img_game_favorite);

    private TextView tv_game_home_core = mViewItem.findViewById(R.id.tv_game_home_core);
    private TextView tv_game_guest_core = mViewItem.findViewById(R.id.tv_game_guest_core);
    private ImageView iv_game_visiting_team = mViewItem.findViewById(R.id.iv_game_visiting_team);
    private ImageView iv_game_home_team = mViewItem.findViewById(R.id.iv_game_home_team);
    private TextView tv_game_home_team = mViewItem.findViewById(R.id.tv_game_home_team);
    private TextView tv_game_visiting_team = mViewItem.findViewById(R.id.tv_game_visiting_team);

    private LinearLayout ll_videos = mViewItem.findViewById(R.id.ll_videos);
    private View line_video = mViewItem.findViewById(R.id.line_video);

    private LinearLayout ll_associated = mViewItem.findViewById(R.id.ll_associated);
    /**
     * There are five fixed avatar slots for the first five live rooms; rooms beyond five are
     * counted in tv_avatar_number but get no avatar.
     */
    private CircleImageView img_avatar_one = mViewItem.findViewById(R.id.img_avatar_one);
    private CircleImageView img_avatar_two = mViewItem.findViewById(R.id.img_avatar_two);
    private CircleImageView img_avatar_three = mViewItem.findViewById(R.id.img_avatar_three);
    private CircleImageView img_avatar_four = mViewItem.findViewById(R.id.img_avatar_four);
    private CircleImageView img_avatar_five = mViewItem.findViewById(R.id.img_avatar_five);
    private TextView tv_avatar_number = mViewItem.findViewById(R.id.tv_avatar_number);

    public MatchItemDetailCall(Context context, ViewGroup parent) {
        // Passing attachToRoot false makes the parent supply only layout params; the list attaches
        // the row itself.
        super(LayoutInflater.from(context).inflate(R.layout.layout_item_game_list, parent, false));
    }

    /**
     * Nothing changes when bean is not a MatchTabDetailBean or its gameChannel is null, so the
     * views keep their previous content. followedMatches must not be null, since contains is
     * called on it directly.
     */
    @Override
    public void setData(GameBaseIndexItem bean, List<String> followedMatches, MatchAdapter.OnItemChildClickListener onItemChildClickListener) {
        if (bean != null && bean instanceof MatchTabDetailBean) {
            GameTabResponse.GameChannel channel = ((MatchTabDetailBean) bean).gameChannel;
            if (channel != null) {
                // time4 formats startTime, and the competition name follows after a single space
                // in the same label.
                tv_game_time.setText(TimeUtils.time4(channel.startTime) + " " + channel.competitionName);
                tv_game_home_core.setText(channel.homeScore);
                tv_game_guest_core.setText(channel.awayScore);
                tv_game_home_team.setText(channel.homeName);
                tv_game_visiting_team.setText(channel.awayName);

                // Both logos load through the application context, with the default head image
                // passed as both fallback images, so a missing or failed logo still shows a
                // picture.
                ImageLoader.loadNetImage(SoftApplication.mContext, channel.homeLogo, R.drawable.ic_default_head,
                        R.drawable.ic_default_head, iv_game_home_team);
                ImageLoader.loadNetImage(SoftApplication.mContext, channel.awayLogo, R.drawable.ic_default_head,
                        R.drawable.ic_default_head, iv_game_visiting_team);

                // The star is on if the match is in the locally followed list or the server flags
                // it as followed; either one is enough. The same icon is passed three times, so
                // the star does not change while loading or after a failure.
                if (followedMatches.contains(channel.id) || channel.follow) {
                    ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_core_favorite_yes,
                            R.mipmap.icon_core_favorite_yes, R.mipmap.icon_core_favorite_yes, img_game_favorite);
                } else {
                    ImageLoader.loadResourceImage(SoftApplication.mContext, R.mipmap.icon_core_favorite_no,
                            R.mipmap.icon_core_favorite_no, R.mipmap.icon_core_favorite_no, img_game_favorite);
                }

                // The video strip and its divider always show or hide together, and only for a
                // non-empty list; a null list counts as empty.
                if (channel.videos != null && channel.videos.size() > 0) {
                    ll_videos.setVisibility(View.VISIBLE);
                    line_video.setVisibility(View.VISIBLE);
                } else {
                    ll_videos.setVisibility(View.GONE);
                    line_video.setVisibility(View.GONE);
                }

                // Only this branch gives the label the accent color; every other path sets the
                // neutral color, so a recycled row never keeps a stale accent.
                if (channel.matchLiveRoomList != null && channel.matchLiveRoomList.size() > 0) {
                    tv_game_state.setText("直播中");
                    tv_game_state.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.stroke_color));
                    // The count uses the full list size, so 8 rooms give a count of 8 even though
                    // at most five avatars appear.
                    tv_avatar_number.setText(String.format("%d位主播直播中", channel.matchLiveRoomList.size()));
                    ll_associated.setVisibility(View.VISIBLE);
                    // Each branch sets all five slots, showing the first n and hiding the rest,
                    // because a recycled row may have shown more avatars before. For example, 3
                    // rooms show slots one to three and hide four and five; 7 rooms load only
                    // rooms 0 to 4.
                    if (channel.matchLiveRoomList.size() >= 5) {
                        img_avatar_one.setVisibility(View.VISIBLE);
                        img_avatar_two.setVisibility(View.VISIBLE);
                        img_avatar_three.setVisibility(View.VISIBLE);
                        img_avatar_four.setVisibility(View.VISIBLE);
                        img_avatar_five.setVisibility(View.VISIBLE);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(0).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_one);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(1).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_two);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(2).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_three);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(3).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_four);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(4).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_five);
                    } else if (channel.matchLiveRoomList.size() == 4) {
                        img_avatar_one.setVisibility(View.VISIBLE);
                        img_avatar_two.setVisibility(View.VISIBLE);
                        img_avatar_three.setVisibility(View.VISIBLE);
                        img_avatar_four.setVisibility(View.VISIBLE);
                        img_avatar_five.setVisibility(View.GONE);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(0).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_one);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(1).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_two);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(2).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_three);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(3).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_four);
                    } else if (channel.matchLiveRoomList.size() == 3) {
                        img_avatar_one.setVisibility(View.VISIBLE);
                        img_avatar_two.setVisibility(View.VISIBLE);
                        img_avatar_three.setVisibility(View.VISIBLE);
                        img_avatar_four.setVisibility(View.GONE);
                        img_avatar_five.setVisibility(View.GONE);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(0).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_one);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(1).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_two);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(2).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_three);
                    } else if (channel.matchLiveRoomList.size() == 2) {
                        img_avatar_one.setVisibility(View.VISIBLE);
                        img_avatar_two.setVisibility(View.VISIBLE);
                        img_avatar_three.setVisibility(View.GONE);
                        img_avatar_four.setVisibility(View.GONE);
                        img_avatar_five.setVisibility(View.GONE);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(0).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_one);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(1).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_two);
                    } else if (channel.matchLiveRoomList.size() == 1) {
                        img_avatar_one.setVisibility(View.VISIBLE);
                        img_avatar_two.setVisibility(View.GONE);
                        img_avatar_three.setVisibility(View.GONE);
                        img_avatar_four.setVisibility(View.GONE);
                        img_avatar_five.setVisibility(View.GONE);
                        ImageLoader.loadNetImage(SoftApplication.mContext, channel.matchLiveRoomList.get(0).avatarUrl,
                                R.drawable.ic_default_head, R.drawable.ic_default_head, img_avatar_one);
                    } else {
                        tv_game_state.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.bc_666));
                        ll_associated.setVisibility(View.GONE);
                    }
                } else {
                    // With no rooms, the whole avatar container is hidden, so the individual slot
                    // visibilities are left as an earlier bind set them.
                    tv_game_state.setTextColor(ContextCompat.getColor(SoftApplication.mContext, R.color.bc_666));
                    ll_associated.setVisibility(View.GONE);
                }

                // TextUtils.equals accepts a null status, which matches no branch. For MATCHING,
                // the room list decides between the live label and the in-progress label,
                // repeating the size check from above.
                if (TextUtils.equals(channel.status, MATCHING)) {
                    if (channel.matchLiveRoomList != null && channel.matchLiveRoomList.size() > 0) {
                        tv_game_state.setText("直播中");
                    } else {
                        tv_game_state.setText("进行中");
                    }
                } else if (TextUtils.equals(channel.status, MATCH_NOT_START)) {
                    tv_game_state.setText("未开始");
                } else if (TextUtils.equals(channel.status, MATCH_END)) {
                    tv_game_state.setText("已结束");
                } else if (TextUtils.equals(channel.status, MATCH_POSTPONE)) {
                    tv_game_state.setText("推迟");
                } else if (TextUtils.equals(channel.status, MATCH_CANCELED)) {
                    tv_game_state.setText("取消");
                } else if (TextUtils.equals(channel.status, MATCH_INTERRUPT)) {
                    tv_game_state.setText("中断");
                } else if (TextUtils.equals(channel.status, MATCH_DETERMINED)) {
                    tv_game_state.setText("待定");
                }

                // Each bind replaces the earlier listener with a new debounced one.
                // getAdapterPosition is read at click time, so the reported position is the row's
                // current one even if items have moved since binding. A null listener makes the
                // tap do nothing.
                ll_game_favorite.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                    @Override
                    public void onDebouncingClick(View v) {
                        if (onItemChildClickListener != null) {
                            onItemChildClickListener.onItemChildClick(v, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
}
