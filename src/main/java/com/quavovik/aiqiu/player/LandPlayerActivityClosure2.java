package com.quavovik.aiqiu.player;

import com.quavovik.aiqiu.player.utils.GiftManager;

class LandPlayerActivityClosure2 implements GiftManager.OnGiftSendHeartListener {
    final LandPlayerActivity activity;

    LandPlayerActivityClosure2(LandPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendHeartCallBack(boolean isSend) {
        if (isSend) {
            activity.showLBubbling(5);
        }
    }
}
