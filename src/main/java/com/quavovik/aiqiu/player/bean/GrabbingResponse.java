/*
 * Response to grabbing a red packet: whether the grab succeeded and the money amount as a long.
 */
package com.quavovik.aiqiu.player.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;

/**
 * 抢红包
 */

public class GrabbingResponse extends BaseResponse {
    public GrabbingData data;

    public class GrabbingData implements Serializable {
        public boolean gradSuccess;
        public long money;
    }
}
