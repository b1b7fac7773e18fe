/*
 * Response type on top of BaseResponse. Its data field is a list of serializable ItemsBean
 * records, each holding string fields, with score also kept as a string, plus a living flag.
 */
package com.quavovik.aiqiu.search.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SearchRoomResponse extends BaseResponse {

    public List<ItemsBean> data;

    public static class ItemsBean implements Serializable{
        public String id;
        public String name;
        public String type;
        public String score;
        public String avatarUrl;
        public String imageUrl;
        public String uname;
        public boolean living;
    }
}
