/*
 * Listener for red packet loading that shows the red packet view for the stored activity and
 * channel only when the loaded list has at least one entry. A null or empty list does nothing.
 */
package com.quavovik.aiqiu.player.utils;

import android.app.Activity;

import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.redenvelope.RedPacketManager;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketConfig;

import java.util.List;

class GiftRedPacketLoadListener implements RedPacketManager.OnRedPacketLoadingListener {
    final GiftManager manager;

    final PlayChannel playChannel;

    final Activity context;

    GiftRedPacketLoadListener(GiftManager manager, Activity activity, PlayChannel playChannel) {
        this.manager = manager;
        this.context = activity;
        this.playChannel = playChannel;
    }

    @Override
    public void onRedPacketLoad(List<RedPacketConfig.RedPacketData.RedPacket> redPacketList) {
        if (redPacketList != null && redPacketList.size() > 0)
            RedPacketManager.getInstance().redPacketShow(this.context, this.playChannel);
    }
}
