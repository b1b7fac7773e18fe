/*
 * Shows a bottom sheet dialog listing a match's live rooms, and opens the player for the room the
 * user taps. MatchLiveRoomShow builds, sizes and shows the dialog, then fills the header count and
 * the list. It also wires the click handler. MatchLiveRoomAdapter renders each row from the same
 * list the handler reads, so a click position indexes straight into it. A list that is null or
 * empty shows nothing.
 */
package com.quavovik.aiqiu.home.game.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.home.game.bean.GameTabResponse;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.utils.StringConvertUtil;

import java.util.List;

public class MatchLiveRoomManage {
    private static MatchLiveRoomManage mInstance;
    private Context context;

    public MatchLiveRoomManage() {
    }

    /**
     * Lazily creates one shared instance on the first call and returns that same instance on every
     * later call.
     */
    public static MatchLiveRoomManage getInstance() {
        if (mInstance == null) {
            mInstance = new MatchLiveRoomManage();
        }
        return mInstance;
    }

    public void MatchLiveRoomShow(Context context, List<GameTabResponse.GameChannel.MatchLiveRoomList> matchLiveRoomList) {
        this.context = context;
        if (matchLiveRoomList != null && matchLiveRoomList.size() > 0) {
            View root = View.inflate(context, R.layout.layout_match_live_room_window, null);
            final Dialog matchLiveRoomDialog = new Dialog(context, R.style.BottomDialogStyle);
            matchLiveRoomDialog.setContentView(root);
            Window matchLiveRoomWindow = matchLiveRoomDialog.getWindow();
            WindowManager.LayoutParams lp = matchLiveRoomWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            Display d = matchLiveRoomDialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取手机屏幕的一些属性
            lp.width = d.getWidth(); // 设置宽
            // Width spans the whole display. Height is three fifths of the display height in
            // integer arithmetic: for 1920 px, 1920 * 3 = 5760, and 5760 / 5 = 1152 px.
            lp.height = (int) (d.getHeight() * 3 / 5);
            lp.windowAnimations = R.style.dialog_animation; // 添加动画
            // The changed gravity, size and animation only take effect once the attributes are
            // written back to the window.
            matchLiveRoomWindow.setAttributes(lp);
            matchLiveRoomDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
            matchLiveRoomDialog.show();

            TextView tvLiveNumber = (TextView) root.findViewById(R.id.tv_live_number);
            RecyclerView rvLiveInfo = (RecyclerView) root.findViewById(R.id.rv_live_info);
            rvLiveInfo.setLayoutManager(new LinearLayoutManager(context));
            // The header states how many rooms the list holds, so it always matches the number of
            // rows bound below.
            tvLiveNumber.setText(String.format("本场共%d位主播", matchLiveRoomList.size()));
            MatchLiveRoomAdapter adapter = new MatchLiveRoomAdapter();
            rvLiveInfo.setAdapter(adapter);
            adapter.bindData(true, matchLiveRoomList);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, BaseViewHolder holder, View view, int position) {
                    // Dismisses the sheet first. It then launches the player from whichever
                    // activity is on top, passing the tapped room's cid as the "cid" extra.
                    if (matchLiveRoomDialog != null && matchLiveRoomDialog.isShowing()) {
                        matchLiveRoomDialog.dismiss();
                    }

                    Intent playIntent = new Intent(ActivityUtils.getTopActivity(), PlayerLoadingActivity.class);
                    playIntent.putExtra("cid", matchLiveRoomList.get(position).cid);
                    ActivityUtils.getTopActivity().startActivity(playIntent);
                }
            });
        }
    }

    /**
     * Every row uses the same item layout, whatever the view type, and is filled from one room
     * entry.
     */
    class MatchLiveRoomAdapter extends BaseRecyclerAdapter<GameTabResponse.GameChannel.MatchLiveRoomList> {

        @Override
        public int bindView(int i) {
            return R.layout.item_match_live_room_layout;
        }

        @Override
        public void onBindHolder(BaseViewHolder holder, GameTabResponse.GameChannel.MatchLiveRoomList data, int position) {
            CircleImageView anchorIv = (CircleImageView) holder.obtainView(R.id.anchor_iv);
            com.zc.giftlibrary.widget.CircleImageView anchorLivingIv = (com.zc.giftlibrary.widget.CircleImageView) holder.obtainView(R.id.anchor_living_two);
            TextView anchorName = (TextView) holder.obtainView(R.id.anchor_name);
            TextView liveHeat = (TextView) holder.obtainView(R.id.live_heat);
            TextView tvAnchorDesc = (TextView) holder.obtainView(R.id.tv_anchor_desc);
            anchorName.setText(data.anchorName);

            // Scores below 10000 are shown as given. Larger ones are divided by 10000 and shown
            // with one decimal and the 万 suffix, so "12345" becomes 1.2345 and then "1.2万". A null
            // score leaves the heat text as it already is.
            if (data.score != null) {
                if (StringConvertUtil.parseStringToInteger(data.score) < 10000) {
                    liveHeat.setText(data.score);
                } else {
                    liveHeat.setText(String.format("%.1f", (StringConvertUtil.parseStringToDouble(data.score) / 10_000)) + "万");
                }
            }

            tvAnchorDesc.setText(data.desc);

            ImageLoader.loadNetImage(SoftApplication.mContext, data.avatarUrl,
                    R.drawable.ic_default_head, R.drawable.ic_default_head, anchorIv);
            // Only the status NOT_LIVING hides the playing indicator. Any other value, null
            // included, loads the animated play icon and makes it visible.
            if (TextUtils.equals("NOT_LIVING", data.status)) {
                anchorLivingIv.setVisibility(View.GONE);
            } else {
                ImageLoader.loadResourceCircleGifImage(SoftApplication.mContext, R.drawable.icon_play, anchorLivingIv);
                anchorLivingIv.setVisibility(View.VISIBLE);
            }
        }
    }
}
