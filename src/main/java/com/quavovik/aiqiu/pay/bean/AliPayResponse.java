/*
 * Wraps the response handed to the view by BuyGiftPresenter.getAliPayInfo. Its data holds a single
 * string, body, and each toString nests the inner object's text inside the outer one.
 */
package com.quavovik.aiqiu.pay.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;

public class AliPayResponse extends BaseResponse {
    public AliPayData data;

    @Override
    public String toString() {
        return "AliPayResponse{" +
                "data=" + data +
                '}';
    }

    public class AliPayData implements Serializable {
        public String body;

        @Override
        public String toString() {
            return "AliPayData{" +
                    "body='" + body + '\'' +
                    '}';
        }
    }
}
