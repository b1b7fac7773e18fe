/*
 * Server response whose data is a single user profile with blacklist flag.
 */
package com.quavovik.aiqiu.im.bean;

import com.quavovik.aiqiu.base.BaseResponse;

/**
 * 描述: 用户信息 + 黑名单
 */

public class ChatBlackListResponse extends BaseResponse {

    public ChatMessageUserInfo data;

}
