/*
 * Wraps the result of BuyGiftPresenter.getWeChatInfo for the WX_APP channel. The presenter passes
 * the whole response to the view whenever code is 0, so data can still be null there.
 */
package com.quavovik.aiqiu.pay.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;

public class WeChatPayResponse extends BaseResponse {
    public WeChatPay data;

    @Override
    public String toString() {
        return "WeChatPayResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * The seven string fields hold the order's WeChat Pay request values exactly as returned, and
     * toString prints each of them, sign included.
     */
    public class WeChatPay implements Serializable {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String packageValue;
        public String nonceStr;
        public String timeStamp;
        public String sign;

        @Override
        public String toString() {
            return "WeChatPay{" +
                    "appId='" + appId + '\'' +
                    ", partnerId='" + partnerId + '\'' +
                    ", prepayId='" + prepayId + '\'' +
                    ", packageValue='" + packageValue + '\'' +
                    ", nonceStr='" + nonceStr + '\'' +
                    ", timeStamp='" + timeStamp + '\'' +
                    ", sign='" + sign + '\'' +
                    '}';
        }
    }
}
