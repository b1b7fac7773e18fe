/*
 * Builds three red packet dialogs over an activity: one for an unopened packet, one for the
 * outcome of a grab, and one listing who grabbed what. Each method returns at once for a finishing
 * activity. Otherwise it creates a bottom-styled AlertDialog, shows it, and then sets the window's
 * content to an inflated layout with a close button and outside-touch cancel. Grab and result
 * requests go through RedPacketManager, and the unopened dialog also runs a countdown on a
 * single-thread scheduler, ticking each second until the packet's start time.
 */
package com.quavovik.aiqiu.player.redenvelope;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseRecyclerAdapter;
import com.quavovik.aiqiu.base.BaseViewHolder;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.CircleImageView;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketList;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketOpen;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketResult;
import com.quavovik.aiqiu.utils.StringConvertUtil;
import com.quavovik.aiqiu.weight.CircleProgressBar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 弹出红包提示窗
 */

public class RedPacketDialogUtils {

    private static long differTime;

    /**
     * The packet's startTime is compared with System.currentTimeMillis(), so it is read as epoch
     * milliseconds.
     */
    public static void showRedPacketUnOpen(Activity mActivity, RedPacketList.RedPacket redPacket) {
        if (mActivity.isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.BottomDialogStyle).create();
        // show() runs before the window's content is set near the end of the method, so the
        // inflated layout replaces the one the AlertDialog installs when it is first shown.
        alertDialog.show();
        View contentView = View.inflate(mActivity, R.layout.layout_red_packet_unopen, null);

        LinearLayout cancel = contentView.findViewById(R.id.cancel);
        CircleImageView personalPortrait = contentView.findViewById(R.id.personal_portrait);
        TextView tvRewardHint = contentView.findViewById(R.id.tv_reward_hint);
        CircleProgressBar circleProgressBar = contentView.findViewById(R.id.circle_progress_bar);
        TextView tvTime = contentView.findViewById(R.id.time);

        View tvReward = contentView.findViewById(R.id.tv_reward);

        tvRewardHint.setText(String.format("%s的红包", redPacket.uname));
        ImageLoader.loadNetImage(SoftApplication.mContext, redPacket.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, personalPortrait);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, whether from a grab, the close button or an outside
                // touch, and each time asks AccountManager to fetch the user info again.
                AccountManager.getInstance().getUserInfo();
            }
        });

        tvReward.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {

                // A logged-out user gets a confirmation dialog over the top activity, and only its
                // positive button opens LoginActivity. The packet dialog stays open and no grab is
                // sent.
                if (!AccountManager.getInstance().isLogin()) {
                    AlertDialogUtils.showNormalDialog(ActivityUtils.getTopActivity(), mActivity.getApplicationContext().getResources().getString(R.string.please_login), new AlertDialogUtils.OnButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            ActivityUtils.startActivity(LoginActivity.class);
                        }

                        @Override
                        public void onNegativeButtonClick() {
                        }
                    });
                } else {
                    // Dismissing here also fires the dismiss listener above, before the grab
                    // request goes out.
                    if (null != alertDialog && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    // packetId is filled from id before it is passed on, so anything reading this
                    // object's packetId afterwards sees the same value.
                    redPacket.packetId = redPacket.id;
                    RedPacketManager.getInstance().getRedpacketGrab(redPacket.packetId, redPacket.uname, redPacket.avatarUrl);
                }
            }
        });
        cancel.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setContentView(contentView);

        long currentTimeMillis = System.currentTimeMillis();
        // A start time equal to now takes the countdown branch, where the remaining time works out
        // to 0 and the first tick reveals the button.
        if (currentTimeMillis > redPacket.startTime) {
            tvReward.setVisibility(View.VISIBLE);
            circleProgressBar.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);

        } else {
            tvReward.setVisibility(View.GONE);
            circleProgressBar.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);

            // Gives whole seconds left, truncated: a start 4500 ms ahead gives 4, so the button
            // appears about four seconds in. The value sits in a one-element array so the lambda
            // can decrement it.
            final long[] remainTime = {(redPacket.startTime - currentTimeMillis) / 1000};
            // Each dialog gets its own single-thread scheduler. The first tick runs immediately
            // because the delay is 0, then one tick follows every second.
            ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleAtFixedRate(
                    () -> {

                        // Each tick posts its work to the UI thread, where the views may be
                        // touched, and the counter is read and decremented there too.
                        mActivity.runOnUiThread(() -> {
                            if (remainTime[0] != 0) {
                                // A full ring stands for 120 seconds: 120 left gives 0, 60 gives
                                // 100 - 50 = 50, and 1 gives 100 because 0.83 truncates to 0.
                                circleProgressBar.setProgress(100 - (int) (remainTime[0] / 120f * 100));
                                tvTime.setText(String.format("%ds", remainTime[0]));
                                remainTime[0] = remainTime[0] - 1;
                            } else {
                                // At zero the views switch to the same state as a packet that has
                                // already started. Shutting the scheduler down stops further
                                // ticks.
                                tvReward.setVisibility(View.VISIBLE);
                                circleProgressBar.setVisibility(View.GONE);
                                tvTime.setVisibility(View.GONE);
                                scheduledExecutorService.shutdown();
                            }
                        });
                    },
                    0,
                    1,
                    TimeUnit.SECONDS);
        }


    }

    /**
     * Shows the outcome of a grab, using redPacket.first as the amount text and redPacket.second
     * as an optional message.
     */
    public static void showRedPacketOpen(Activity mActivity, RedPacketOpen.RedPacket redPacket) {
        if (mActivity.isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.BottomDialogStyle).create();
        alertDialog.show();
        View contentView = View.inflate(mActivity, R.layout.layout_red_packet_open, null);

        LinearLayout cancel = contentView.findViewById(R.id.cancel);
        CircleImageView personalPortrait = contentView.findViewById(R.id.personal_portrait);
        TextView tvRewardHint = contentView.findViewById(R.id.tv_reward_hint);
        TextView tvRewardNumber = contentView.findViewById(R.id.tv_reward_number);
        contentView.findViewById(R.id.tv_reward);
        TextView tvBtn = contentView.findViewById(R.id.tv_btn);
        TextView tvRewardState = contentView.findViewById(R.id.tv_reward_state);

        int number = StringConvertUtil.parseStringToInteger(redPacket.first);

        tvRewardHint.setText(String.format("%s的红包", redPacket.uname));
        // Non-positive amounts show as 0. For example, first "50" gives "50瓜币" with the success
        // string, while "0" with an empty second gives "0瓜币" with the fail string. A non-empty
        // second takes the fail string's place.
        tvRewardNumber.setText(String.format("%d瓜币", number > 0 ? number : 0));
        if (number > 0) {
            tvRewardState.setText(SoftApplication.mContext.getString(R.string.red_packet_success));
        } else {
            tvRewardState.setText(TextUtils.isEmpty(redPacket.second) ? SoftApplication.mContext.getString(R.string.red_packet_fail) : redPacket.second);
        }
        ImageLoader.loadNetImage(SoftApplication.mContext, redPacket.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, personalPortrait);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        tvBtn.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // Closes the dialog, then asks RedPacketManager for the grab result of this
                // packet's packetId.
                if (null != alertDialog && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                RedPacketManager.getInstance().getRedpacketGrabResult(redPacket.packetId);
            }
        });
        cancel.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setContentView(contentView);
    }

    /**
     * Lists the entries of redPacketResult.data in a vertical RecyclerView, one row per entry,
     * using the adapter below.
     */
    public static void showRedPacketHistory(Activity mActivity, RedPacketResult redPacketResult) {
        if (mActivity.isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(mActivity, R.style.BottomDialogStyle).create();
        alertDialog.show();
        View contentView = View.inflate(mActivity, R.layout.layout_red_packet_history, null);

        RedPacketHistoryAdapter adapter = new RedPacketHistoryAdapter(mActivity);

        LinearLayout cancel = contentView.findViewById(R.id.cancel);
        RecyclerView gvRedPacket = contentView.findViewById(R.id.gv_red_packet);
        gvRedPacket.setLayoutManager(new LinearLayoutManager(mActivity));
        gvRedPacket.setAdapter(adapter);
        adapter.bindData(true, redPacketResult.data);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        cancel.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setContentView(contentView);
    }

    /**
     * Fills item_red_packet_history_layout rows, binding each entry's avatar (with a default head
     * image as placeholder and error image), name and grab value.
     */
    static class RedPacketHistoryAdapter extends BaseRecyclerAdapter<RedPacketResult.RedPacket> {

        private Context context;


        public RedPacketHistoryAdapter(Context context) {
            this.context = context;
        }


        @Override
        public void onBindHolder(BaseViewHolder holder, RedPacketResult.RedPacket model, int position) {
            CircleImageView personalPortrait = ((CircleImageView) holder.obtainView(R.id.personal_portrait));
            TextView name = ((TextView) holder.obtainView(R.id.name));
            TextView number = ((TextView) holder.obtainView(R.id.number));

            ImageLoader.loadNetImage(SoftApplication.mContext, model.avatarUrl, R.drawable.ic_default_head, R.drawable.ic_default_head, personalPortrait);

            name.setText(model.uname);
            // grab is formatted with %s, so its value appears as it is, between 价值 and 瓜币.
            number.setText(String.format("价值%s瓜币", model.grab));

        }

        @Override
        public int bindView(int viewtype) {
            return R.layout.item_red_packet_history_layout;
        }
    }
}
