/*
 * Red packet message payload that links a packet ID to an anchor, with the claimer's name and
 * avatar, some text, a type and a countdown start time.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 红包数据
 */

public class ChatRedPacket implements Serializable {

	public String redpacketId; // 红包的ID
	public String anchorId; // 红包带的主播的ID
	public String userName; // 红包领取人的NAME
	public String avatar; // 红包领取人的AVATAR
	public String text; // 红包中的文案
	public int type; // 红包类型： 0 普通红包 1 礼物红包
	public long startTime; // 倒计时开始时间

	/**
	 * The int type is wrapped in quotes here, so a type of 1 prints as type='1'.
	 */
	@Override
	public String toString() {
		return "ChatRedPacket{" +
				"anchorId='" + anchorId + '\'' +
				", avatar='" + avatar + '\'' +
				", startTime=" + startTime +
				", redpacketId='" + redpacketId + '\'' +
				", userName='" + userName + '\'' +
				", text='" + text + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
