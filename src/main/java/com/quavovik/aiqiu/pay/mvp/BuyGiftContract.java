/*
 * Pairs a view that receives results with a presenter that starts the three requests. Each view
 * method gets a payload and a message; the payload is null on any failure, and the message then
 * explains why.
 */
package com.quavovik.aiqiu.pay.mvp;

import com.quavovik.aiqiu.pay.bean.AliPayResponse;
import com.quavovik.aiqiu.pay.bean.BuyGiftResponse;
import com.quavovik.aiqiu.pay.bean.WeChatPayResponse;

import java.util.List;

public interface BuyGiftContract {
    interface IBuyGiftView {
        void getBuyGiftList(List<BuyGiftResponse.BuyGift> data, String msg);

        void getWeChatInfo(WeChatPayResponse wechatResponse, String msg);

        void getAliPayInfo(AliPayResponse aliPayResponse, String msg);
    }

    abstract class IBuyGiftPresenter {
        public abstract void getBuyGiftList();

        /**
         * fee is sent unchanged, and coinType goes out as the assetType parameter.
         */
        public abstract void getWeChatInfo(String fee, String coinType, String moneyId);

        public abstract void getAliPayInfo(String fee, String coinType, String moneyId);
    }
}
