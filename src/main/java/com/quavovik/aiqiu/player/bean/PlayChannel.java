/*
 * Channel details: owner and display info, counters kept as strings, live and closed state, stream
 * and chat addresses, chat credentials, and the three-tier pull addresses in allPlayUrls.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

public class PlayChannel implements Serializable {
    public String id; //频道主键
    public String uname;
    public String imageUrl; //图片地址
    public String avatarUrl;
    public String name; //频道名称
    public String onlineNumber;
    public String followCount;
    public String score;
    public int status;
    public boolean living;

    public String type;
    public String typeName;
    public String screenMode;
    public boolean close;
    public String closeReason; //关闭原因
    public long closeUntil; //关闭至  ，为0则一直封停

    public String pushStreamUrl;
    public String playUrl;
    public String notice;
    public String flvPlayUrl;
    public String chatroomId;

    /**
     * Uses the same credential type as EnterRoomBean.black.
     */
    public EnterRoomBean.ImBlack black;

    /**
     * 拉流地址
     */
    public ChannelPlayUrlBean allPlayUrls;
}
