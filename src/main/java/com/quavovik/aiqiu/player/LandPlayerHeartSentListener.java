/*
 * Bridges GiftManager heart-send callbacks to the landscape player. It shows a bubbling effect
 * with argument 5 only when the send succeeded, and does nothing otherwise.
 */
package com.quavovik.aiqiu.player;

import com.quavovik.aiqiu.player.utils.GiftManager;

class LandPlayerHeartSentListener implements GiftManager.OnGiftSendHeartListener {
    final LandPlayerActivity activity;

    LandPlayerHeartSentListener(LandPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendHeartCallBack(boolean isSend) {
        if (isSend) {
            activity.showLBubbling(5);
        }
    }
}
