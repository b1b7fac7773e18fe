/*
 * Adds a UserLoginChannel payload to BaseResponse's code and msg.
 */
package com.quavovik.aiqiu.login.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class UserLoginResponse extends BaseResponse {
  public UserLoginChannel data;
}
