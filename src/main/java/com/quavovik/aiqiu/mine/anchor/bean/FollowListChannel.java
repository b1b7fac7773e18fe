/*
 * Models a followed-channels response that splits channels into online and offline lists. Both
 * lists use the same entry type, with owner name, avatar, cover, score and a living flag.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class FollowListChannel extends BaseResponse {


    public DataBean data;

    /**
     * Static nested classes, so they can be created without an enclosing instance, unlike the
     * inner classes of AnchorTaskInfo.
     */
    public static class DataBean implements Serializable {
        public List<OnLineFollowListBean> onlineChannels;
        public List<OnLineFollowListBean> offlineChannels;

        public static class OnLineFollowListBean implements Serializable {

            public String type;
            public String cid;
            public String uname;
            public String avatarUrl;
            public String coverUrl;
            public String follow;
            public String score;
            public String name;
            public boolean living;
        }
    }
}
