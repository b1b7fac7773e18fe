/*
 * Adds a UserInfoDataChannel payload to BaseResponse's code and msg.
 */
package com.quavovik.aiqiu.login.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class UserInfoResponse extends BaseResponse {
  public UserInfoDataChannel data;
}
