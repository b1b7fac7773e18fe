/*
 * Message payload that grants or revokes manager status for one user ID.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 设置管理员消息模型
 */

public class ChatSetManager implements Serializable {
    /**
     * 1：设置管理员，2取消管理员
     */
    public int type;
    public String id; // 用户ID
}
