/*
 * Text payload of a chat message, referenced from ChatMsgContent.txtContentResp.
 */
package com.quavovik.aiqiu.im.bean;

import java.io.Serializable;

/**
 * 描述: 文本信息
 */

public class DataChatTxtMsgContent implements Serializable {

    public String content;

    @Override
    public String toString() {
        return "DataChatTxtMsgContent{" +
                "content='" + content + '\'' +
                '}';
    }
}
