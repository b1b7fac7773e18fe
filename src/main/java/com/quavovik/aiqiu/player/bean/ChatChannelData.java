/*
 * Serializable snapshot of a channel's follow count, score, status, description and online user
 * number.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

public class ChatChannelData implements Serializable {
    public int followCount;
    public int score;
    public int status;
    public String desc;
    public int onlineUserNumber;
}
