/*
 * Server response holding the conversation list; each ChatMessage carries the last message summary
 * plus the other user's profile fields. ChatMessageAdapter reads number, levelUrl, uName, content,
 * time and avatarUrl to draw one row.
 */
package com.quavovik.aiqiu.im.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 消息列表
 */

public class ChatMessageListResponse extends BaseResponse {

    public List<ChatMessage> data;

    /**
     * Declared as a non-static inner class, so every instance is tied to an enclosing
     * ChatMessageListResponse.
     */
    public class ChatMessage implements Serializable {
        public int type;
        public String time;
        /**
         * Unread count; the adapter shows a badge only when it is above zero.
         */
        public int number;

        public String content;
        public boolean isRead;

        /**
         * Same profile fields as ChatMessageUserInfo, repeated flat in each list entry.
         */
        public String uid;
        public String mobile;
        public String uName;
        public String avatarUrl;
        public String levelUrl;
        public boolean useBlackList;

        @Override
        public String toString() {
            return "ChatMessage{" +
                    "type=" + type +
                    ", time='" + time + '\'' +
                    ", number=" + number +
                    ", content='" + content + '\'' +
                    ", isRead='" + isRead + '\'' +
                    ", uid='" + uid + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", uName='" + uName + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", levelUrl='" + levelUrl + '\'' +
                    ", useBlackList=" + useBlackList +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ChatMessageListResponse{" +
                "data=" + data +
                '}';
    }
}
