/*
 * Wraps fan search results as a list of SearchFansBean under data.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

public class SearchFansResponse extends BaseResponse {

    public List<SearchFansBean> data;

}
