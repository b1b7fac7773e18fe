/*
 * Plays cached gift GIFs one at a time over a player layout, reading `<id>.animationUrl` from the
 * same `.mfGifCache` folder that `GifCacheUtils` fills. The constructor inflates the view, and
 * `addGiftView` attaches it. After that, `createGiftItem` either shows a gift at once or queues
 * its id while another animation is on screen. Each shown gift schedules a timer that, after 3800
 * ms, hides it on the UI thread and starts the oldest queued id. `killer` detaches the activity so
 * a pending timer does nothing.
 */
package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavovik.aiqiu.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifDrawable;

public class GiftAnimUtil {
    private Activity mContext;
    private ImageView portrait_gif_view;
    private View portrait_gift_anim_content,gift_gif_view;
    /**
     * Decides in `createGiftItem` whether an id is shown now or queued; set when a GIF is
     * displayed and cleared by the timer task.
     */
    private boolean isGiftAnimShowing = false;
    private GiftAnimTimerTask giftAnimTimerTask;
    private List<String> giftAnimEntryList = new ArrayList<>();
    /**
     * How long each animation stays visible, in milliseconds.
     */
    private static final int giftAnimTimeOut = 3800;
    private Timer giftAnimTimer;
    private static final String CACHE_DIR_NAME = ".mfGifCache";

    public GiftAnimUtil(Activity mContext) {
        this.mContext = mContext;
        if (mContext != null) {
            initGifView();
        }
    }

    private void initGifView() {
        // Inflated with no parent; its layout params come from `addGiftView` when it is attached.
        gift_gif_view = LayoutInflater.from(mContext).inflate(R.layout.layout_gift_animation, null);//礼物展示相关
        portrait_gif_view = (ImageView) gift_gif_view.findViewById(R.id.portrait_gif_view);
        portrait_gift_anim_content = gift_gif_view.findViewById(R.id.portrait_gift_anim_content);
        gift_gif_view.setVisibility(View.VISIBLE);
    }

    /**
     * The passed view is cast to `RelativeLayout`, so any other layout type throws
     * `ClassCastException`. The content starts hidden until the first gift is shown.
     */
    public void addGiftView(View playerDataLayout){
        /**** 添加礼物动画视图 ****/
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) playerDataLayout).addView(gift_gif_view, params);
        portrait_gift_anim_content.setVisibility(View.INVISIBLE);
    }

    private void showGiftAnim(String id) {
        File giftDir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR_NAME);
        // If the folder or the gift's file is missing, nothing is shown and `isGiftAnimShowing`
        // keeps its previous value.
        if (giftDir.exists()) {
            File zipAnim = new File(giftDir, id + ".animationUrl");
            try {
                if (zipAnim.exists()) {
                    GifDrawable gifDrawable = new GifDrawable(zipAnim.toString());
                    portrait_gif_view.setImageDrawable(gifDrawable);
                    portrait_gift_anim_content.setVisibility(View.VISIBLE);
                    isGiftAnimShowing = true;
                    // Any earlier timer is cancelled so only one hide is pending, and the new gift
                    // gets the full 3800 ms.
                    if (giftAnimTimerTask != null) {
                        giftAnimTimerTask.cancel();
                        giftAnimTimerTask = null;
                    }
                    if (giftAnimTimer != null) {
                        giftAnimTimer.cancel();
                        giftAnimTimer.purge();
                        giftAnimTimer = null;
                    }
                    giftAnimTimer = new Timer();
                    giftAnimTimerTask = new GiftAnimTimerTask();
                    giftAnimTimer.schedule(giftAnimTimerTask, giftAnimTimeOut);
                }
            } catch (IOException e) {
                isGiftAnimShowing = false;
            }
        }
    }

    /**
     * Ids that arrive during an animation are appended in order and shown first-in, first-out by
     * the timer task.
     */
    public void createGiftItem(String id) {
        if (isGiftAnimShowing) {
                synchronized (giftAnimEntryList) {
                    giftAnimEntryList.add(id);
                }
        } else {
            showGiftAnim(id);
        }
    }

    /**
     * With `mContext` null, a timer task that fires later skips all its work.
     */
    public void killer(){
        mContext=null;
        giftAnimEntryList.clear();
        giftAnimEntryList=null;
    }

    private class GiftAnimTimerTask extends TimerTask {
        @Override
        public void run() {
            if (mContext != null) {
                // `TimerTask` runs on the timer's own thread, so view changes are posted to the
                // activity's UI thread.
                mContext.runOnUiThread(() -> {
                    portrait_gift_anim_content.setVisibility(View.GONE);
                    portrait_gif_view.setImageDrawable(null);
                    isGiftAnimShowing = false;
                    if (giftAnimEntryList != null && giftAnimEntryList.size() > 0) {
                        // The head of the queue is shown before it is removed; `showGiftAnim` sets
                        // the flag again and schedules the next timer, which continues the chain.
                        showGiftAnim(giftAnimEntryList.get(0));
                        synchronized (giftAnimEntryList) {
                            if (giftAnimEntryList.size() > 0) {
                                giftAnimEntryList.remove(0);
                            }
                        }
                    }
                });
            }
        }
    }
}
