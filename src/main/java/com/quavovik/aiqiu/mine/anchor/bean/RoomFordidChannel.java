/*
 * Describes one banned user in a channel by ids, name and avatar. Unlike the string fields,
 * expireTime is a long.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import java.io.Serializable;

public class RoomFordidChannel implements Serializable {
    //id
    public String id;
    //用户id
    public String uid;
    //频道id
    public String cid;
    //用户名称
    public String uname;
    //用户头像
    public String avatarUrl;
    //到期时间
    public long expireTime;
}
