/*
 * Holds a server response that extends BaseResponse and nests its payload two levels deep: data
 * holds a RedPacketData, whose packList holds RedPacket entries of four String fields. Both nested
 * types are non-static inner classes, so each instance belongs to an enclosing instance of the
 * type around it.
 */
package com.quavovik.aiqiu.player.redenvelope.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 发布红包配置实体类
 */
public class RedPacketConfig extends BaseResponse {

    /**
     * Null until something fills it in; toString prints it through RedPacketData.toString, which
     * in turn prints each list entry.
     */
    public RedPacketData data;

    @Override
    public String toString() {
        return "RedPacketConfig{" +
                "data=" + data +
                '}';
    }

    public class RedPacketData implements Serializable{

        /**
         * May be null or empty; string concatenation then prints packList=null or packList=[].
         */
        public List<RedPacket> packList;

        @Override
        public String toString() {
            return "RedPacketData{" +
                    "packList=" + packList +
                    '}';
        }

        public class RedPacket implements Serializable{

            public String diamond;
            public String person;
            public String label;
            public String ptype;

            @Override
            public String toString() {
                return "RedPacketConfig{" +
                        "diamond='" + diamond + '\'' +
                        ", person='" + person + '\'' +
                        ", label='" + label + '\'' +
                        ", ptype='" + ptype + '\'' +
                        '}';
            }
        }
    }

}
