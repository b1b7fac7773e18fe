/*
 * Response wrapper whose data is a raw list of untyped maps, not typed beans.
 */
package com.quavovik.aiqiu.home.namelist.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;
import java.util.Map;

public class RankConfigResponse extends BaseResponse{
    public List<Map> data;
}
