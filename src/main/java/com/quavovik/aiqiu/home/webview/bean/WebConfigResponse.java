/*
 * Parsed form of the JSON that ConfigPlugin, BindThirdPlugin, GetAppDataPlugin, SetAppDataPlugin
 * and WechatBindThirdPlugin receive from the page. Those plugins read only info.mark, and
 * SetAppDataPlugin also reads info.content. The title and label classes are not read by any plugin
 * shown; ConfigPlugin forwards the whole raw text to the host activity instead.
 */
package com.quavovik.aiqiu.home.webview.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;

public class WebConfigResponse extends BaseResponse {

    public String platform;

    public WebInfo info;

    @Override
    public String toString() {
        return "WebConfigResponse{" +
                "platform='" + platform + '\'' +
                ", info=" + info +
                '}';
    }

    public static class WebInfo implements Serializable {
        public String type;

        /**
         * Selects the action in several plugins, for example "Wechat" or "QQ" for binding and
         * "BD_LocalData" for stored data.
         */
        public String mark;

        /**
         * SetAppDataPlugin stores this string unchanged. GetAppDataPlugin later parses it with
         * JSONObject.parseObject, so the read-back only yields an object when this holds JSON
         * object text.
         */
        public String content;

        public TitleLabel  titleLabel;

        public LeftLabel leftLabel;

        public RightLabel rightLabel;

        @Override
        public String toString() {
            return "WebInfo{" +
                    "type='" + type + '\'' +
                    "mark='" + mark + '\'' +
                    "content='" + content + '\'' +
                    ", titleLabel=" + titleLabel +
                    ", leftLabel=" + leftLabel +
                    ", rightLabel=" + rightLabel +
                    '}';
        }

        public static class TitleLabel implements Serializable {
            public String title;

            @Override
            public String toString() {
                return "TitleLabel{" +
                        "title='" + title + '\'' +
                        '}';
            }
        }

        public static class LeftLabel implements Serializable {
            public String func;
            public String mark;

            @Override
            public String toString() {
                return "LeftLabel{" +
                        "func='" + func + '\'' +
                        ", mark='" + mark + '\'' +
                        '}';
            }
        }

        /**
         * Carries a title besides func and mark, where LeftLabel has only func and mark.
         */
        public static class RightLabel implements Serializable {

            public String title;
            public String func;
            public String mark;

            @Override
            public String toString() {
                return "RightLabel{" +
                        "title='" + title + '\'' +
                        ", func='" + func + '\'' +
                        ", mark='" + mark + '\'' +
                        '}';
            }
        }

    }

}
