/*
 * Response wrapper carrying a single UpdateChannel as its data.
 */
package com.quavovik.aiqiu.home.bean;

import com.quavovik.aiqiu.base.BaseResponse;

public class UpdateResponse extends BaseResponse {
    public UpdateChannel data;
}
