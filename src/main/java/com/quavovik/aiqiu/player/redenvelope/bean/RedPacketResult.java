/*
 * Holds a server response whose data is a list of RedPacket records, each with nine String fields.
 * Its nested RedPacket shares its simple name with the nested types of the other beans in this
 * package but is a separate type, so one cannot be used in place of another.
 */
package com.quavovik.aiqiu.player.redenvelope.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 抢红包结果实体类
 */
public class RedPacketResult extends BaseResponse {

    /**
     * May be null or empty; toString prints each entry through RedPacket.toString, in list order.
     */
    public List<RedPacket> data;

    @Override
    public String toString() {
        return "RedPacketResult{" +
                "data=" + data +
                '}';
    }

    public class RedPacket implements Serializable{

        public String cid;
        public String cname;
        public String createTime;
        public String grab;
        public String id;
        public String packetId;
        public String uid;
        public String uname;
        public String avatarUrl;

        @Override
        public String toString() {
            return "RedPacket{" +
                    "cid='" + cid + '\'' +
                    ", cname='" + cname + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", grab='" + grab + '\'' +
                    ", id='" + id + '\'' +
                    ", packetId='" + packetId + '\'' +
                    ", uid='" + uid + '\'' +
                    ", uname='" + uname + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    '}';
        }
    }
}
