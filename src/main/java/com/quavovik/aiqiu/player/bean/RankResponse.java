/*
 * Response wrapper carrying the daily and weekly rankings in data.
 */
package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 排行数据响应
 */

public class RankResponse extends BaseResponse {
    public RankDataChannel data;
}
