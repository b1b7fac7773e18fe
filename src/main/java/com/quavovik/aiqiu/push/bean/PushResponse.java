/*
 * Serializable holder for a push payload. It is filled by parsing the push JSON and passed between
 * activities in the "bean" intent extra.
 */
package com.quavovik.aiqiu.push.bean;

import java.io.Serializable;

/**
 * @desc : 友盟推送解析类
 * {"extra":{"type":4,"redirectUrl":"http://push.example:5006/#/activityCenter","cid":30,"screenMode":"PORTRAIT","title":"测试跳web"}}
 */
public class PushResponse implements Serializable {
    /**
     * Null when the payload has no extra object; MipushActivity then tries to fill it from
     * body.custom.
     */
    public CustomExtra extra;

    /**
     * @param type        跳转类型
     * @param title       标题
     * @param redirectUrl 跳转地址
     * @param screenMode  屏幕模式
     * @param needLogin   是否需要登录
     */
    public static class CustomExtra implements Serializable {
        /**
         * Public fields let the JSON parser fill them by key. Keys missing from the payload leave
         * the Java defaults of null, 0 and false.
         */
        public String cid;
        public int type;
        public String title;
        public String redirectUrl;
        public String screenMode;
        public boolean needLogin;

        @Override
        public String toString() {
            return "CustomExtra{" +
                    "cid='" + cid + '\'' +
                    ", type=" + type +
                    ", title='" + title + '\'' +
                    ", redirectUrl='" + redirectUrl + '\'' +
                    ", screenMode='" + screenMode + '\'' +
                    ", needLogin=" + needLogin +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "PushResponse{" +
                "extra=" + extra +
                '}';
    }
}
