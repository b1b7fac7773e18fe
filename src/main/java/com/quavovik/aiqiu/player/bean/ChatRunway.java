/*
 * Runway message data: gift type, level, skip flag, anchor and gift identity, plus a repeat count
 * and a duration.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 跑道数据
 */

public class ChatRunway implements Serializable {

    /**
     * 0普通礼物  1：跑道礼物
     */
    public int type;

    /**
     * 等级,1:1级 2:2级 3:3级
     */
    public int level;

    /**
     * 是否跳过当前跑道,1：跳过 2：不跳过
     */
    public int isJump;

    public String anchorId;
    public String name;
    public String picture;
    public String id;


    /**
     * The initializers give times a value of 1 and duration a value of 20 to every instance built
     * through the default constructor, unless a later assignment overwrites them.
     */
    public int times = 1; // 次数

    /**
     * 持续时间
     */
    public int duration = 20;

    @Override
    public String toString() {
        return "ChatRunway{" +
                "type=" + type +
                ", level=" + level +
                ", isJump=" + isJump +
                ", anchorId='" + anchorId + '\'' +
                ", name='" + name + '\'' +
                ", picture='" + picture + '\'' +
                ", id='" + id + '\'' +
                ", times=" + times +
                ", duration=" + duration +
                '}';
    }
}
