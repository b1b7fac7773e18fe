/*
 * Response wrapper carrying the GiftResultChannel returned after a gift is sent.
 */
package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 *  送礼之后
 */

public class GiftResultResponse extends BaseResponse {

    public GiftResultChannel data;
}
