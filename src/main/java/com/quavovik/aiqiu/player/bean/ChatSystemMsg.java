/*
 * System message payload that holds only an int type code.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 系统消息模型
 */

public class ChatSystemMsg implements Serializable {
    public int type; // 0系统消息, 1:分享
}
