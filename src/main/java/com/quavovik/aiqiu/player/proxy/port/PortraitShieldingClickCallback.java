/*
 * Updates the portrait shielding icon each time the listener fires, reading the current state from
 * ShieldingBarrageManager, so it shows icon_shielding while shielding is on and icon_shielding_no
 * otherwise.
 */
package com.quavovik.aiqiu.player.proxy.port;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.player.utils.ShieldingBarrageManager;

class PortraitShieldingClickCallback implements ShieldingBarrageManager.OnClickListenerCallBack {
   final PortraitInteractionProxy proxy;

   PortraitShieldingClickCallback(PortraitInteractionProxy proxy) {
      this.proxy = proxy;
   }

   public void onClickListener() {
      if (ShieldingBarrageManager.getInstance().isShieldingBarrage()) {
         this.proxy.p_player_shielding.setImageResource(R.drawable.icon_shielding);
      } else {
         this.proxy.p_player_shielding.setImageResource(R.drawable.icon_shielding_no);
      }

   }
}
