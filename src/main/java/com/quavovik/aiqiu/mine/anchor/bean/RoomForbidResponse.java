/*
 * Wraps the list of RoomFordidChannel entries under data in the BaseResponse envelope.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

public class RoomForbidResponse extends BaseResponse {

   public List<RoomFordidChannel> data;

}
