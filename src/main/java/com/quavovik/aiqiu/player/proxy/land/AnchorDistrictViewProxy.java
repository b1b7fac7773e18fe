/*
 * Builds the landscape anchor info panel by inflating a layout and filling its views from a
 * PlayChannel. The constructor stores the channel before calling initContentView, so the first
 * binding can read it. updatePage later rebinds from a new channel. It fills more than the first
 * binding: the popularity and follower counts, and placeholder drawables for the avatar. destory
 * drops only the context and channel references.
 */
package com.quavovik.aiqiu.player.proxy.land;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.utils.StringUtil;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.utils.BasicToolUtil;

/**
 * 横屏下主播信息区
 */

public class AnchorDistrictViewProxy {

    /**
     * View references looked up once in initContentView and reused by every later updatePage call.
     */
    private ImageView anchor_home_page_avatar;
    private TextView anchor_home_page_name, anchor_home_page_zyid, anchor_notice;
    private TextView anchor_score_num, anchor_favorite_num;
    private PlayChannel currentChannel;
    private Context mOwner;
    private View mContentView;

    /**
     * The layout is inflated with attachToRoot false, so parent only supplies layout params and
     * the caller must add getContentView() to a container itself.
     */
    public AnchorDistrictViewProxy(Context context, PlayChannel channel, ViewGroup parent) {
        mOwner = context;
        this.currentChannel = channel;
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_player_anchor_district,
                parent, false);
        initContentView(mContentView);
    }

    /**
     * A null channel is ignored and the views keep whatever they showed before; a non-null one
     * replaces currentChannel, so later reads use it.
     */
    public void updatePage(PlayChannel channel) {
        if (null != channel) {
            this.currentChannel = channel;
            // The notice is shown in darker grey only when it is non-empty by StringUtil.isNotNull
            // and not equal to the literal placeholder text; otherwise a fixed fallback line is
            // shown in lighter grey.
            if (StringUtil.isNotNull(currentChannel.notice)
                    && !TextUtils.equals("暂无主播公告", currentChannel.notice)) {
                anchor_notice.setText(currentChannel.notice);
                anchor_notice.setTextColor(Color.parseColor("#5b5b5d"));
            } else {
                anchor_notice.setTextColor(Color.parseColor("#aaaaaa"));
                anchor_notice.setText("主播好像忘记写公告了...");
            }

            anchor_home_page_name.setText(currentChannel.uname);
            // Score and follower count each pass through StringUtil.valueOfInt and then
            // BasicToolUtil.transfer before being put into their label text.
            anchor_score_num.setText(
                    String.format("人气：%s",
                            BasicToolUtil.transfer(StringUtil.valueOfInt(currentChannel.score)))
            );
            anchor_favorite_num.setText(
                    String.format("粉丝：%s",
                            BasicToolUtil.transfer(StringUtil.valueOfInt(currentChannel.followCount)))
            );
            anchor_home_page_zyid.setText(String.format("房间号：%s", currentChannel.id));
            ImageLoader.loadNetImage(mOwner, currentChannel.avatarUrl,
                    R.drawable.ic_default_head, R.drawable.ic_default_head,
                    anchor_home_page_avatar);
        }
    }

    private void initContentView(View parentView) {
        anchor_home_page_avatar = parentView.findViewById(R.id.anchor_home_page_avatar);
        anchor_home_page_name = parentView.findViewById(R.id.anchor_home_page_name);
        anchor_home_page_zyid = parentView.findViewById(R.id.anchor_home_page_zyid);
        anchor_notice = parentView.findViewById(R.id.anchor_notice);

        anchor_score_num = parentView.findViewById(R.id.anchor_score_num);
        anchor_favorite_num = parentView.findViewById(R.id.anchor_favorite_num);

        // Initial binding runs only when the constructor got a non-null channel; it leaves the
        // score and follower views as the layout defines them until updatePage runs.
        if (null != currentChannel) {
            if (StringUtil.isNotNull(currentChannel.notice)
                    && !TextUtils.equals("暂无主播公告", currentChannel.notice)) {
                anchor_notice.setText(currentChannel.notice);
                anchor_notice.setTextColor(Color.parseColor("#5b5b5d"));
            } else {
                anchor_notice.setTextColor(Color.parseColor("#aaaaaa"));
                anchor_notice.setText("主播好像忘记写公告了...");
            }
            anchor_home_page_name.setText(currentChannel.uname);
            anchor_home_page_zyid.setText("房间号：" + currentChannel.id);
            // This avatar load passes no placeholder or error drawable, unlike the one in
            // updatePage.
            ImageLoader.loadNetImage(mOwner, currentChannel.avatarUrl, anchor_home_page_avatar);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Only the context and channel are released; mContentView and the looked-up views are still
     * held.
     */
    public void destory() {
        mOwner = null;
        currentChannel = null;
    }
}
