/*
 * Wraps the room administrator list, as RoomManageChannel entries, under data.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

public class RoomManageResponse extends BaseResponse {

    public List<RoomManageChannel> data;

}
