package com.quavovik.aiqiu.player.utils;

import android.app.Activity;

import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.player.redenvelope.RedPacketManager;
import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketConfig;

import java.util.List;

class GiftManagerClosure implements RedPacketManager.OnRedPacketLoadingListener {
    final GiftManager manager;

    final PlayChannel playChannel;

    final Activity context;

    GiftManagerClosure(GiftManager manager, Activity paramActivity, PlayChannel paramPlayChannel) {
        this.manager = manager;
        this.context = paramActivity;
        this.playChannel = paramPlayChannel;
    }

    @Override
    public void onRedPacketLoad(List<RedPacketConfig.RedPacketData.RedPacket> redPacketList) {
        if (redPacketList != null && redPacketList.size() > 0)
            RedPacketManager.getInstance().redPacketShow(this.context, this.playChannel);
    }
}
