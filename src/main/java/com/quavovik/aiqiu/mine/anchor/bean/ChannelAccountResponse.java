/*
 * Wraps the ChannelAccount that AnchorCenterActivity reads, under data.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class ChannelAccountResponse extends BaseResponse {
    public ChannelAccount data;
}
