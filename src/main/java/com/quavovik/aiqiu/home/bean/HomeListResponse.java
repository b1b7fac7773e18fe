/*
 * Response wrapper that adds a list of PlayChannel items to BaseResponse.
 */
package com.quavovik.aiqiu.home.bean;

import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.player.bean.PlayChannel;

import java.util.List;

public class HomeListResponse extends BaseResponse {
    public List<PlayChannel> data;
}
