/*
 * Response whose data payload is a single plain String.
 */
package com.quavovik.aiqiu.login.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class ZcodeResponse extends BaseResponse {
  public String data;
}
