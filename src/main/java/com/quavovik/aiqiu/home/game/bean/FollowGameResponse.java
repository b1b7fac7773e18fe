/*
 * Response whose data is a list of strings, the same type as the adapter's followed-id list.
 */
package com.quavovik.aiqiu.home.game.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.util.List;

public class FollowGameResponse extends BaseResponse {
    public List<String> data;

    @Override
    public String toString() {
        return "FollowGameResponse{" +
                "data=" + data +
                '}';
    }
}
