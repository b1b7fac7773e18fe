/*
 * Profile of a chat peer, passed as a Serializable extra to ChatUserInfoActivity and returned
 * inside ChatBlackListResponse. useBlackList is written back by that activity after a successful
 * blacklist call.
 */
package com.quavovik.aiqiu.im.bean;

import java.io.Serializable;

/**
 * 描述: 用户信息
 */

public class ChatMessageUserInfo implements Serializable {

    public String uid;
    public String mobile;
    public String uName;
    public String avatarUrl;
    public String levelUrl;
    public boolean useBlackList;

    @Override
    public String toString() {
        return "ChatMessageUserInfo{" +
                "uid='" + uid + '\'' +
                ", mobile='" + mobile + '\'' +
                ", uName='" + uName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", levelUrl='" + levelUrl + '\'' +
                ", useBlackList=" + useBlackList +
                '}';
    }
}
