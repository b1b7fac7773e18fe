/*
 * Shows queued chat or gift messages one at a time as a banner that slides horizontally across the
 * player screen. checkRunwayData appends a message and supplies the parent layout. showNextTrack
 * takes the head of the queue only while no banner is running. showRoomRunwayCenter inflates a
 * banner, fills it from the message's attribute data, adds it and starts an ObjectAnimator. When
 * the animation ends the view is removed and showNextTrack runs again, chaining the queue.
 * isRunwayShowing is the shared flag that keeps banners from overlapping. Tapping a banner offers
 * to switch to the banner's anchor room.
 */
package com.quavovik.aiqiu.player.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.utils.MapUtil;
import com.network.imageload.ImageLoader;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.custom.view.NoLimitTextView;
import com.quavovik.aiqiu.player.PlayerLoadingActivity;
import com.quavovik.aiqiu.player.bean.ChatContent;
import com.quavovik.aiqiu.player.bean.ChatRunway;
import com.quavovik.aiqiu.utils.CommonParams;
import com.quavovik.aiqiu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RunWayUtil {

    Activity mContext;
    private RelativeLayout runwayContent;
    ChatRunway runway;
    private ObjectAnimator normalOa = null;
    private View runway_view;
    private RelativeLayout runway_container;
    private NoLimitTextView tv_runway_content;
    private ImageView img_runway_gift_head;
    private int screenWidth;
    private int screenHeight;
    private boolean isRunwayShowing;
    private String mCid;
    /**
     * new Handler() binds to the looper of the thread running the constructor, and the deferred
     * banner start is posted there.
     */
    private Handler handler = new Handler();
    private OnRunwayChangeChannelListener mListener;
    //跑道列表
    private List<ChatContent> runwayList;

    public RunWayUtil(Activity activity, String cid) {
        mContext = activity;
        mCid = cid;
        runwayList = new ArrayList<>();
        screenWidth = (int) CommonParams.getScreenWidth(mContext);
        screenHeight = (int) CommonParams.getScreenHeight(mContext);
    }

    /**
     * 显示主播房间跑道
     *
     * @param convertMsg 消息
     */
    public void showRoomRunwayCenter(ChatContent convertMsg, int gravity) {
        // The field is replaced before the showing check, so click handlers that read runway see
        // the most recently passed message.
        runway = MapUtil.convertToBean(convertMsg.attrs.data, ChatRunway.class);
        // When a banner is already running, this message is not shown and is not queued; queueing
        // happens only in checkRunwayData.
        if (!isRunwayShowing) {
            isRunwayShowing = true;
            createRunwayView();
            runway_view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(runway.anchorId);
                }
            });
            Log.e("api2", runway.toString());
            tv_runway_content.setText(convertMsg.chatContent);
            String headPic = runway.picture;
            ImageLoader.loadNetImage(mContext, headPic, img_runway_gift_head);
            addRunwayView(gravity);
            // The banner is attached invisible and revealed in a runnable posted with a 1 ms
            // delay, at the moment the animation is started.
            runway_view.setVisibility(View.INVISIBLE);
            handler.postDelayed(() -> {
                runway_view.setVisibility(View.VISIBLE);
                // Gravity 2 uses screenHeight as the horizontal start offset; other values use
                // screenWidth. The exit distance is the banner's measured width plus 100 px.
                if (gravity == 2) {
                    startUpNormalTrack(runway.duration, gravity, runway_view, runway.times, runway_view, screenHeight, (runway_view.getMeasuredWidth() + 100), runway);
                } else {
                    startUpNormalTrack(runway.duration, gravity, runway_view, runway.times, runway_view, screenWidth, (runway_view.getMeasuredWidth() + 100), runway);
                }
            }, 1);
        }
    }

    /**
     * 生成一个跑道view
     */
    private View createRunwayView() {
        runway_view = LayoutInflater.from(mContext).inflate(R.layout.layout_runway_item, null);
        runway_container = (RelativeLayout) runway_view.findViewById(R.id.global_runway_container);
        tv_runway_content = (NoLimitTextView) runway_view.findViewById(R.id.tv_runway_content);
        img_runway_gift_head = (ImageView) runway_view.findViewById(R.id.img_runway_gift_head);
        return runway_view;
    }

    /**
     * 将承载跑道view的布局往界面添加
     */
    private void addRunwayView(int gravity) {
        RelativeLayout.LayoutParams tParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity 0 puts the banner 30 px below the top of runwayContent; any other value puts it
        // 380 px down.
        if (gravity == 0) {
            tParam.topMargin = 30;
        } else {
            tParam.topMargin = 380;
        }
        // runwayContent must already have been set through checkRunwayData, because this is the
        // only place the banner is attached.
        runwayContent.addView(runway_view, tParam);
        // Replaces the click listener set in showRoomRunwayCenter. A banner for the current room
        // (mCid) only shows a toast. Otherwise, confirming the dialog opens PlayerLoadingActivity
        // with the anchor id and finishes this activity.
        runway_view.setOnClickListener(v -> {
            if (runway != null && TextUtils.equals(mCid, runway.anchorId)) {
                ToastUtil.show(mContext, "你正在此房间中.", 1);
            } else {
                AlertDialogUtils.showNormalDialog(mContext, "确定切换频道么？", new AlertDialogUtils.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        if (runway != null) {
                            Intent intent = new Intent(mContext, PlayerLoadingActivity.class);
                            intent.putExtra("cid", runway.anchorId);
                            mContext.startActivity(intent);
                            mContext.finish();
                        }
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });

            }
        });
    }

    /**
     * 普通礼物跑道的动画
     *
     * @param target        跑道view
     * @param times         跑道循环次数
     * @param view          动画结束后移除的view
     * @param screenWidgth  起始位置
     * @param relativeWidgh 移出的距离
     */
    private void startUpNormalTrack(final int duration, final int gravity, final Object target, int times, final View view,
                                    int screenWidgth, int relativeWidgh, final ChatRunway runway) {
        try {
            // Moves translationX from screenWidgth to -relativeWidgh. For example, 1080 to
            // -(600+100) = -700, so the banner enters at the right edge and leaves fully past the
            // left.
            normalOa = ObjectAnimator.ofFloat(target, "translationX", screenWidgth, -relativeWidgh);
            normalOa.setDuration(duration);
            // The repeat count is extra passes, so times 0 plays once and times 2 plays three
            // times.
            normalOa.setRepeatCount(times);
            normalOa.setRepeatMode(ValueAnimator.RESTART);
            normalOa.setInterpolator(new LinearInterpolator());
            normalOa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isRunwayShowing = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isRunwayShowing = false;
                    // Runs once after all repeats. Removing the view and then calling
                    // showNextTrack is what starts the next queued message.
                    runwayContent.removeView(view);
                    showNextTrack(gravity);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Android calls onAnimationEnd after onAnimationCancel, so the end handler
                    // above still runs after a cancel.
                    isRunwayShowing = false;
                    runwayContent.removeView(view);

                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (runwayList.size() > 0) {
                        ChatContent msg = runwayList.get(0);
                    }
                }
            });
            normalOa.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting the flag lets later calls to showNextTrack start a new banner after a
            // failed animation setup.
            isRunwayShowing = false;
        }
    }

    /**
     * 跑道空闲时取下一条消息去显示
     */
    public void showNextTrack(int gravity) {
        if (runwayList.size() > 0) {
            if ((!isRunwayShowing)) {
                ChatContent currentMsg = null;
                // Taking and removing the head together means each queued message is shown once,
                // in arrival order.
                synchronized (runwayList) {
                    currentMsg = runwayList.get(0);
                    runwayList.remove(0);
                }
                showRoomRunwayCenter(currentMsg, gravity);
            }
        }
    }

    /**
     * 跑道列表添加跑道数据
     */
    public void checkRunwayData(ChatContent currentMsg, int gravity, RelativeLayout runwayContent) {
        // Each call replaces the parent layout used for adding and removing banners. The message
        // is always appended and is shown at once only if no banner is running.
        this.runwayContent = runwayContent;
        runwayList.add(currentMsg);
        showNextTrack(gravity);
    }

    /**
     * Overrides the size read in the constructor; it is the start offset when gravity is 2.
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * Overrides the size read in the constructor; it is the start offset for every gravity other
     * than 2.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setOnRunwayChangeListener(OnRunwayChangeChannelListener listener) {
        this.mListener = listener;
    }


    public interface OnRunwayChangeChannelListener {

        /**
         * 跑道点击监听
         *
         * @param cid 切换房间
         */
        void onClick(String cid);
    }


}
