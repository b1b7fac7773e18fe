/*
 * Serializable record of one channel entry, with public fields set directly. toString prints only
 * the string fields, labels cname as name, and leaves out mobileStatus and follow.
 */
package com.quavovik.aiqiu.search.bean;

import java.io.Serializable;

public class SearchAnchorChannelArray implements Serializable {
    public String id;
    public String _id;
    public String cname;
    public String fengyuncid;
    public String imageUrl;
    public String uname;
    public String figurl;
    public String screenMode;
    public boolean mobileStatus;
    public boolean follow;

    @Override
    public String toString() {
        return "SearchAnchorChannelArray{" +
                "id='" + id + '\'' +
                ", _id='" + _id + '\'' +
                ", name='" + cname + '\'' +
                ", fengyuncid='" + fengyuncid + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", uname='" + uname + '\'' +
                ", figurl='" + figurl + '\'' +
                ", screenMode='" + screenMode + '\'' +
                '}';
    }
}
