/*
 * Holds a server response whose data is one RedPacket carrying a boolean result and an error
 * string.
 */
package com.quavovik.aiqiu.player.redenvelope.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;

/**
 * 发送红包实体类
 */
public class RedPacketSend extends BaseResponse {

    public RedPacket data;

    @Override
    public String toString() {
        return "RedPacketSend{" +
                "data=" + data +
                '}';
    }

    public class RedPacket implements Serializable{

        public String error;
        /**
         * A primitive boolean defaults to false, so if nothing sets it the result reads as false.
         */
        public boolean result;

        @Override
        public String toString() {
            return "RedPacket{" +
                    "result=" + result +
                    ", error='" + error + '\'' +
                    '}';
        }
    }
}
