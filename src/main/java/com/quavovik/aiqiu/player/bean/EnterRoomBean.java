/*
 * Result of entering a room: the viewer's role, follow state, ban state and end time, level and
 * phone binding. It also holds the chat-service credentials in ImBlack, and level is a boxed
 * Integer, so it can be null when unset.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 *  用于记录 进入当前 直播间信息
 */

public class EnterRoomBean implements Serializable {
    /**
     * 角色(0：访客,1：普通用户,2：主播)
     */
    public int role;

    /**
     * 是否关注
     */
    public boolean follow;

    /**
     * 是否封停
     */
    public boolean forbid;

    /**
     * 封停结束日期
     */
    public long forbidEndTime;

    /**
     * 用户等级
     */
    public Integer level;

    /**
     * 是否绑定手机号
     */
    public boolean bindMobile;

    /**
     * im 信息
     */
    public ImBlack black;

    /**
     * The text covers only the role, follow, ban and binding fields; level and black are left out.
     */
    @Override
    public String toString() {
        return "EnterRoomBean{" +
                "role=" + role +
                ", follow=" + follow +
                ", forbid=" + forbid +
                ", forbidEndTime=" + forbidEndTime +
                ", bindMobile=" + bindMobile +
                '}';
    }

    /**
     * Static nested class, so it can be built without an EnterRoomBean, and PlayChannel reuses it
     * for its black field. ts is a boxed Long and stays null when unset.
     */
    public static class ImBlack implements Serializable {

        /**
         * 消息服务的聊天室ID
         */
        public String clientId;

        /**
         * 请求聊天服务的签名
         */
        public String sig;

        /**
         * 请求聊天服务的时间戳
         */
        public Long ts;

        /**
         * 请求聊天服务的随机数
         */
        public String random;

    }
}
