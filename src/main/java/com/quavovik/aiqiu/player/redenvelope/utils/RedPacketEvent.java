/*
 * Wraps one RedPacketOpen as a single event object; only the constructor sets the reference, and
 * nothing replaces it afterwards.
 */
package com.quavovik.aiqiu.player.redenvelope.utils;

import com.quavovik.aiqiu.player.redenvelope.bean.RedPacketOpen;

/**
 * 红包通知 Event
 */
public class RedPacketEvent {

    private RedPacketOpen redPacketOpen;

    public RedPacketEvent(RedPacketOpen redPacketOpen) {
        this.redPacketOpen = redPacketOpen;
    }

    public RedPacketOpen getRedPacketOpen() {
        return redPacketOpen;
    }
}
