/*
 * Response wrapper whose data holds the user and visitor counts for a channel, alongside the list
 * of online ChatUser entries.
 */
package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 频道在线用户
 */

public class ChannelOnlineUserResponse extends BaseResponse {
    public ChannelOnlineUserData data;

    public class ChannelOnlineUserData implements Serializable {
        public int userNumber;
        public int visitorNumber;
        public List<ChatUser> onlineUsers;
    }
}
