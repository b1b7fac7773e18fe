/*
 * Response wrapper whose data is a single boolean result of the ban update.
 */
package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 封停更新
 */

public class ChatForbidResponse  extends BaseResponse {
    public boolean data;
}
