/*
 * Response wrapper whose data field carries a single PlayChannel.
 */
package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class ChannelInfoResponse  extends BaseResponse{
    public PlayChannel data;
}
