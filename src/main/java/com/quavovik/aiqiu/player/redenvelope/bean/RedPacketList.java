/*
 * Holds a server response whose data is a list of RedPacket entries, each a flat record of String
 * fields plus one long. RedPacket is a non-static inner class, so each entry belongs to an
 * enclosing RedPacketList instance. Calling toString on the outer type prints every entry in list
 * order through RedPacket.toString.
 */
package com.quavovik.aiqiu.player.redenvelope.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 抢红包列表实体类
 */
public class RedPacketList extends BaseResponse {

    /**
     * May be null or empty; toString then prints data=null or data=[].
     */
    public List<RedPacket> data;

    @Override
    public String toString() {
        return "RedPacketList{" +
                "data=" + data +
                '}';
    }

    public class RedPacket implements Serializable{

        public String cid;
        public String cname;
        public String createTime;
        public String id;
        public String left;
        public String leftPerson;
        /**
         * This is the only field that is not a String, yet toString still wraps it in single
         * quotes like the others, so its printed form looks the same as the text fields.
         */
        public long startTime;
        public String total;
        public String totalPerson;
        public String uid;
        public String uname;
        public String avatarUrl;
        public String packetId;

        @Override
        public String toString() {
            return "RedPacket{" +
                    "cid='" + cid + '\'' +
                    ", cname='" + cname + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", id='" + id + '\'' +
                    ", left='" + left + '\'' +
                    ", leftPerson='" + leftPerson + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", total='" + total + '\'' +
                    ", totalPerson='" + totalPerson + '\'' +
                    ", uid='" + uid + '\'' +
                    ", uname='" + uname + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", packetId='" + packetId + '\'' +
                    '}';
        }
    }
}
