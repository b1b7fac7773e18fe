/*
 * Holds a server response whose data is a single RedPacket record of six String fields rather than
 * a list. RedPacketEvent carries this same type, so whatever fills data here is what event
 * receivers read.
 */
package com.quavovik.aiqiu.player.redenvelope.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;

/**
 * 开启红包实体类
 */
public class RedPacketOpen extends BaseResponse {

    /**
     * Stays null if nothing sets it; toString then prints data=null.
     */
    public RedPacket data;

    @Override
    public String toString() {
        return "RedPacketOpen{" +
                "data=" + data +
                '}';
    }

    public class RedPacket implements Serializable{

        public String uid;
        public String uname;
        public String avatarUrl;
        public String packetId;
        public String first;
        public String second;

        @Override
        public String toString() {
            return "RedPacket{" +
                    "uid='" + uid + '\'' +
                    ", uname='" + uname + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", packetId='" + packetId + '\'' +
                    ", first='" + first + '\'' +
                    ", second='" + second + '\'' +
                    '}';
        }
    }
}
