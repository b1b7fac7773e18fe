/*
 * Describes one room administrator, with user id, name, avatar, creation time and channel role,
 * all stored as strings.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import java.io.Serializable;

public class RoomManageChannel implements Serializable {

    //用户id
    public String uid;
    //名称
    public String name;
    //头像
    public String avatar;
    //添加时间
    public String createTime;
    //角色
    public String channelRoleType;
}
