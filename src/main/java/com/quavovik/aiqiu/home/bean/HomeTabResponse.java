/*
 * Response wrapper carrying the HomeTabChannel list that HomeGameFragment builds its tabs from.
 */
package com.quavovik.aiqiu.home.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

public class HomeTabResponse extends BaseResponse {
    public List<HomeTabChannel> data;
}
