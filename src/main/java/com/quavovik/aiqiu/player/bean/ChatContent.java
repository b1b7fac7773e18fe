/*
 * Chat message envelope; Gson maps the underscore-prefixed JSON keys onto the attrs, the message
 * type and the text fields.
 */
package com.quavovik.aiqiu.player.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 发送消息
 */

public class ChatContent implements Serializable {
    @SerializedName("_lcattrs")
    public ChatAttrs attrs;

    @SerializedName("_lctype")
    public int chatMsgType;

    @SerializedName("_lctext")
    public String chatContent;
}
