/*
 * Forwards clicks from the gift panel to a PortraitInteractionProxy. A gift button click calls its
 * sendGift and a bag item click calls its sendBag, each with the chosen channel or item and the
 * unchanged gift count.
 */
package com.quavovik.aiqiu.player.proxy.port;

import com.quavovik.aiqiu.player.bean.GiftChannel;
import com.quavovik.aiqiu.player.bean.UserBagResponse;
import com.quavovik.aiqiu.player.utils.GiftManager;

class PortraitInteractionProxyClosure implements GiftManager.OnGiftClickListener {
   final PortraitInteractionProxy proxy;

   PortraitInteractionProxyClosure(PortraitInteractionProxy proxy) {
      this.proxy = proxy;
   }

   public void onGiftButtonClick(GiftChannel channel, int giftCount) {
      this.proxy.sendGift(channel, giftCount);
   }

   public void onBagButtonClick(UserBagResponse.UserBagItem userBagItem, int giftCount) {
      this.proxy.sendBag(userBagItem, giftCount);
   }
}
