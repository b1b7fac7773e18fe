// Stand-in for the gift library's (com.zc.giftlibrary) com.zc.giftlibrary.GiftControl.
// Shows each gift given to it as a line "sender: gift x count" in the container set on it, at most maxGiftCount at once
// (the oldest gives way), and takes the line away after the gift's duration.
package com.zc.giftlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zc.giftlibrary.widget.CustormAnim;
import com.zc.giftlibrary.widget.GiftModel;

public class GiftControl {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LinearLayout giftLayout;
    private int maxGiftCount;
    private boolean hideMode;
    private CustormAnim custormAnim;

    public GiftControl(Activity activity) {
        this.activity = activity;
    }

    public GiftControl setGiftLayout(LinearLayout giftLayout, int maxGiftCount) {
        this.giftLayout = giftLayout;
        this.maxGiftCount = maxGiftCount;
        return this;
    }

    /** In hide mode the container is hidden while it shows no gift. */
    public GiftControl setHideMode(boolean hideMode) {
        this.hideMode = hideMode;
        return this;
    }

    public void setCustormAnim(CustormAnim custormAnim) {
        this.custormAnim = custormAnim;
    }

    public void loadGift(GiftModel gift) {
        if (giftLayout == null || gift == null) {
            return;
        }
        while (maxGiftCount > 0 && giftLayout.getChildCount() >= maxGiftCount) {
            giftLayout.removeViewAt(0);
        }
        TextView line = new TextView(activity);
        line.setText(gift.getSendUserName() + ": " + gift.getGiftName() + " x" + gift.getGiftCount());
        giftLayout.addView(line);
        giftLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(() -> remove(line), gift.getDuration());
    }

    public void cleanAll() {
        handler.removeCallbacksAndMessages(null);
        if (giftLayout != null) {
            giftLayout.removeAllViews();
            if (hideMode) giftLayout.setVisibility(View.GONE);
        }
    }

    private void remove(View line) {
        giftLayout.removeView(line);
        if (hideMode && giftLayout.getChildCount() == 0) giftLayout.setVisibility(View.GONE);
    }
}
