package com.quavovik.aiqiu.player.bean;

/**
 * 发送礼物
 */

public class GiftResultChannel {
    /**
     * status 是否成功
     * coin  剩余贝奇币
     * credit 剩余盖母
     * diamond 剩余的钻石
     */

    public String coin;
    /**
     * Balances come as strings. A missing status reads as false.
     */
    public String credit;
    public String diamond;
    public boolean status;

}
