/*
 * Response envelope whose data field carries the list of level entries alongside the base response
 * fields.
 */
package com.quavovik.aiqiu.mine.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

/**
 * Description: 等级信息接口
 */
public class LevelInfoResponse extends BaseResponse {

    public List<LevelInfoBean> data;
}
