/*
 * Response wrapper that adds a list of HomeBannerChannel entries to BaseResponse.
 */
package com.quavovik.aiqiu.home.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

public class HomeBannerResponse extends BaseResponse {
    public List<HomeBannerChannel> data;
}
