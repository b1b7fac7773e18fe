/*
 * Wraps a BaseResponse whose data carries a single signReq string. The response's toString embeds
 * the inner NowPay text, which prints signReq in quotes.
 */
package com.quavovik.aiqiu.pay.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;

public class NowPayResponse extends BaseResponse{
    public NowPay data;

    @Override
    public String toString() {
        return "NowPayResponse{" +
                "data=" + data +
                '}';
    }

    public class NowPay implements Serializable {
        public String signReq;

        @Override
        public String toString() {
            return "NowPay{" +
                    "signReq='" + signReq + '\'' +
                    '}';
        }
    }
}
