/*
 * Response wrapper holding a list of advert entries for the live screen. Each entry carries a
 * name, an image, a redirect address and type, a device code, a weight, an optional room ID and a
 * login requirement.
 */
package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 *  直播广告内容
 */

public class LiveAdvertResponse extends BaseResponse {
    public List<LiveAdvert> data;

    /**
     * Prints data through the list's own toString, which in turn calls toString on each
     * LiveAdvert.
     */
    @Override
    public String toString() {
        return "LiveAdvertResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * Inner, non-static class, so each LiveAdvert instance is created against an enclosing
     * LiveAdvertResponse.
     */
    public class LiveAdvert implements Serializable {
        /**
         * id：唯一标识
         * bannerName：banner名称
         * imageUrl：图片地址
         * redirectUrl：跳转地址
         * equipment：移动设备，1：android，2：iphone
         * weight：权重，数字，数字越大，优先级越高
         * roomId：频道id，只在跳转为1的情况下有值
         * needLogin：是否需要登录。true：必须登录，false：非必须登录
         */
        public String id;
        public String bannerName;
        public String imageUrl;
        public String redirectUrl;
        public int type;
        public String equipment;
        /**
         * A larger weight means a higher priority; nothing in this class sorts by it.
         */
        public int weight;
        public String roomId;
        public boolean needLogin;

        @Override
        public String toString() {
            return "LiveAdvert{" +
                    "id='" + id + '\'' +
                    ", bannerName='" + bannerName + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", redirectUrl='" + redirectUrl + '\'' +
                    ", type=" + type +
                    ", equipment='" + equipment + '\'' +
                    ", weight=" + weight +
                    ", roomId='" + roomId + '\'' +
                    ", needLogin='" + needLogin + '\'' +
                    '}';
        }
    }
}
