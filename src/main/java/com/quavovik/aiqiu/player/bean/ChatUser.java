/*
 * Chat user identity: ID, name, role, avatar and level, where level starts at 1.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 用户信息
 */

public class ChatUser implements Serializable {
    public String id;
    public String uname;
    public int role; //角色(0：访客,1：普通用户,2：主播)
    public String avatarUrl;
    public int level = 1;
}
