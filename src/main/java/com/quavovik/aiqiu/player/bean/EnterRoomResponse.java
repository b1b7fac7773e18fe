/*
 * Response wrapper carrying the EnterRoomBean for the room just entered.
 */
package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 进入直播间
 */

public class EnterRoomResponse extends BaseResponse {

    public EnterRoomBean data;
}
