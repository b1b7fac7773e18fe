/*
 * Models the purchase-option list from /v1/pay/moneys/tabs. Each BuyGift becomes one adapter row,
 * with title and showCount shown as text and subTitle as an optional label.
 */
package com.quavovik.aiqiu.pay.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class BuyGiftResponse extends BaseResponse {
    public List<BuyGift> data;

    @Override
    public String toString() {
        return "BuyGiftResponse{" +
                "data=" + data +
                '}';
    }

    public static class BuyGift implements Serializable {
        public String id;
        /**
         * Kept as a string; for a custom-amount option the adapter overwrites it with the typed
         * amount times 100, as an integer.
         */
        public String fee;
        public String assetType;
        public String subTitle;
        public String title;
        public String showCount;

        @Override
        public String toString() {
            // Prints assetType under the label coinType.
            return "BuyGift{" +
                    "id='" + id + '\'' +
                    ", fee='" + fee + '\'' +
                    ", coinType='" + assetType + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", title='" + title + '\'' +
                    ", showCount='" + showCount + '\'' +
                    '}';
        }
    }
}
