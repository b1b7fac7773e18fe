/*
 * Attribute block of a chat message: the sender, an optional boxed scope, a sign, a cid and two
 * untyped key-value maps.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 自定义属性
 */

public class ChatAttrs implements Serializable {
    public Integer scope;
    public String sign;
    public ChatUser user;
    public String cid;

    public Map<String, Object> data;

    public Map<String, Object> ext;
}
