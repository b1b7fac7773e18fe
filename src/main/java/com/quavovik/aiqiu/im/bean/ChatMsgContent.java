/*
 * One chat message with ids, timestamps, type, send status and sender, with its text held in
 * txtContentResp.
 */
package com.quavovik.aiqiu.im.bean;

import java.io.Serializable;

/**
 * 描述: 消息详情
 */

public class ChatMsgContent implements Serializable {
    private long sessionId;
    private long msgId;
    public long clientMsgId;
    public long createTime;
    private int msgType;
    /**
     * -1:发送失败 0:发送成功 1:发送中
     */
    private int sendStatus;
    private ChatMessageUserInfo userInfo;

    // 文本
    private DataChatTxtMsgContent txtContentResp;
}
