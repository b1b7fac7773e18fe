/*
 * Gift event data: the gift ID, name, count and total fee, the target anchor, an image and some
 * text. It also carries a flag for playing the animation and a code for plain or runway gift.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 礼物数据模型
 */

public class ChatGift implements Serializable {

    /**
     * 礼物ID
     */
    public String id;
    public String name;
    public int number;
    public int totalFee;
    public String anchorId;
    public String picture;
    public String content;

    /**
     * 播放礼物动画
     */
    public boolean showGif;

    /**
     * 礼物类型 0普通礼物  1：跑道礼物
     */
    public int type;
    /**
     * Builds debug text that lists every field; string fields are quoted, while the numbers and
     * the boolean are not.
     */
    @Override
    public String toString() {
        return "ChatGift{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", number=" + number +
                ", totalFee=" + totalFee +
                ", anchorId='" + anchorId + '\'' +
                ", picture='" + picture + '\'' +
                ", content='" + content + '\'' +
                ", showGif=" + showGif +
                ", type=" + type +
                '}';
    }
}
