/*
 * Response wrapper whose data is one ShareBean: title, description, cover picture and URL, plus a
 * useMiniapp flag with id and path strings.
 */
package com.quavovik.aiqiu.home.bean;

import com.quavovik.aiqiu.base.BaseResponse;

import java.io.Serializable;

public class ShareResponse extends BaseResponse {

    public ShareBean data;

    public static class ShareBean implements Serializable {
        public String title;
        public String desc;
        public String coverPic;
        public String url;
        public boolean useMiniapp;
        public String miniappId;
        public String miniappPath;
    }
}
