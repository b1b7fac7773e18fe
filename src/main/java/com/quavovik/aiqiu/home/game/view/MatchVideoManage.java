/*
 * Shows a bottom sheet dialog listing a match's videos, and opens the tapped video's address in
 * the in-app web view. MatchVideoShow builds, sizes and shows the dialog, binds the list to
 * MatchSiteLinkAdapter, and wires a click handler that indexes the same list by position. A null
 * or empty list shows nothing.
 */
package com.quavovik.aiqiu.home.game.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.utils.ScreenUtil;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.custom.view.SpacesItemDecoration3;
import com.quavovik.aiqiu.home.game.bean.GameTabResponse;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.utils.StringConvertUtil;

import java.util.List;

public class MatchVideoManage {
    private static MatchVideoManage mInstance;
    private Context context;

    public MatchVideoManage() {
    }

    /**
     * Lazily creates one shared instance on the first call and hands back that instance
     * afterwards.
     */
    public static MatchVideoManage getInstance() {
        if (mInstance == null) {
            mInstance = new MatchVideoManage();
        }
        return mInstance;
    }

    public void MatchVideoShow(Context context, List<GameTabResponse.GameChannel.MatchVideo> matchVideo) {
        this.context = context;
        if (matchVideo != null && matchVideo.size() > 0) {
            View root = View.inflate(context, R.layout.layout_external_video_window, null);
            final Dialog matchSiteLinkDialog = new Dialog(context, R.style.BottomDialogStyle);
            matchSiteLinkDialog.setContentView(root);
            Window matchLiveRoomWindow = matchSiteLinkDialog.getWindow();
            WindowManager.LayoutParams lp = matchLiveRoomWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            Display d = matchSiteLinkDialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取手机屏幕的一些属性
            lp.width = d.getWidth(); // 设置宽
            // Uses the same sizing as the live room sheet: full display width, and three fifths of
            // the display height computed in integers (1920 px gives 1152 px).
            lp.height = (int) (d.getHeight() * 3 / 5);
            lp.windowAnimations = R.style.dialog_animation; // 添加动画
            matchLiveRoomWindow.setAttributes(lp);
            matchSiteLinkDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
            matchSiteLinkDialog.show();

            RecyclerView rvLiveInfo = (RecyclerView) root.findViewById(R.id.rv_video_info);
            rvLiveInfo.setLayoutManager(new LinearLayoutManager(context));
            // The spacing decoration is built from a 0 dp gap, which converts to 0 px between
            // rows.
            rvLiveInfo.addItemDecoration(new SpacesItemDecoration3(ScreenUtil.dip2px(ActivityUtils.getTopActivity(), 0F)));
            MatchSiteLinkAdapter adapter = new MatchSiteLinkAdapter();
            rvLiveInfo.setAdapter(adapter);
            adapter.bindData(true, matchVideo);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position) {
                    // Closes the sheet, then opens the tapped entry's videoUrl from the activity
                    // currently on top.
                    if (matchSiteLinkDialog != null && matchSiteLinkDialog.isShowing()) {
                        matchSiteLinkDialog.dismiss();
                    }

                    WebViewActivity.launchBrowser(ActivityUtils.getTopActivity(), matchVideo.get(position).videoUrl);
                }
            });
        }
    }

    /**
     * Binds each video entry's title, view count and cover image into one shared row layout.
     */
    class MatchSiteLinkAdapter extends BaseRecyclerAdapter<GameTabResponse.GameChannel.MatchVideo> {

        @Override
        public int bindView(int i) {
            return R.layout.item_match_site_link_layout;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, GameTabResponse.GameChannel.MatchVideo data, int position) {
            ImageView liveIv = (ImageView)holder.obtainView(R.id.live_iv);
            TextView anchorName = (TextView) holder.obtainView(R.id.anchor_name);
            TextView tvSeeNumber = (TextView)holder.obtainView(R.id.tv_see_number);
            anchorName.setText(data.title);

            // Counts under 10000 show the raw score. Larger ones are scaled to units of 10000 with
            // one decimal plus 万, so "25000" gives "2.5万". Each count is followed by the viewed
            // suffix, and a null score shows 0.
            if (data.score != null) {
                if (StringConvertUtil.parseStringToInteger(data.score) < 10000) {
                    tvSeeNumber.setText(String.format("%s人看过",data.score));
                } else {
                    tvSeeNumber.setText(String.format("%s人看过", String.format("%.1f", (StringConvertUtil.parseStringToDouble(data.score) / 10_000)) + "万"));
                }
            } else {
                tvSeeNumber.setText(String.format("%s人看过","0"));
            }

            // Loads the cover with corners rounded by 6 dp converted to pixels, falling back to
            // the default channel icon.
            ImageLoader.loadRadiusResourceImage(SoftApplication.mContext,data.imageUrl,R.mipmap.icon_channel_default,liveIv, ScreenUtil.dip2px(SoftApplication.mContext,6));
        }
    }
}
