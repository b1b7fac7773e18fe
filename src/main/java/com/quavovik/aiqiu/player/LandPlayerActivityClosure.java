/*
 * Adapts gift panel clicks to the landscape player by forwarding each GiftManager click callback,
 * with its arguments unchanged, to the matching send method on the held activity.
 */
package com.quavovik.aiqiu.player;

import com.quavovik.aiqiu.player.bean.GiftChannel;
import com.quavovik.aiqiu.player.bean.UserBagResponse;
import com.quavovik.aiqiu.player.utils.GiftManager;

class LandPlayerActivityClosure implements GiftManager.OnGiftClickListener {
    /**
     * Activity that receives both forwarded calls; it is set once by the constructor.
     */
    final LandPlayerActivity activity;

    LandPlayerActivityClosure(LandPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftButtonClick(GiftChannel giftChannel, int giftCount) {
        activity.sendGift(giftChannel, giftCount);
    }

    @Override
    public void onBagButtonClick(UserBagResponse.UserBagItem bagItem, int bagSize) {
        activity.sendBag(bagItem, bagSize);
    }
}
