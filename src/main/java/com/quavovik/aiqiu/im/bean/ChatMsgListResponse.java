/*
 * Server response carrying a list of ChatMsgContent messages, printed through toString.
 */
package com.quavovik.aiqiu.im.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 描述: 消息列表
 */

public class ChatMsgListResponse extends BaseResponse {

    public List<ChatMsgContent> data;

    @Override
    public String toString() {
        return "ChatMsgListResponse{" +
                "data=" + data +
                '}';
    }
}
