/*
 * Response wrapper whose data is a list of GiftChannel entries.
 */
package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * 礼物
 */

public class GiftResponse extends BaseResponse {
    public List<GiftChannel> data;
}
