/*
 * Holds the server reply for the launch advert, with the shared fields from BaseResponse and a
 * single SplashBean payload. SplashBean is Serializable and is also turned into JSON for the
 * preference cache. Its launchAdvertise field decides whether the welcome screen shows the image,
 * and url, type, roomId and needLogin drive the click redirect.
 */
package com.quavovik.aiqiu.welcome.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;

public class AdvertResponse extends BaseResponse {
    public SplashBean data;

    @Override
    public String toString() {
        return "AdvertResponse{" +
                "data=" + data +
                '}';
    }

    public class SplashBean implements Serializable {
        public String imageUrl; //图片URL
        public String roomId; //房间Id
        public int type;
        public int launchAdvertise;
        public String title; //标题
        public String url; //跳转地址
        public boolean needLogin; //是否需要登录

        @Override
        public String toString() {
            return "SplashBean{" +
                    "imageUrl='" + imageUrl + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", type=" + type +
                    ", launchAdvertise=" + launchAdvertise +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' + ", needLogin=" + needLogin +
                    '}';
        }
    }
}
