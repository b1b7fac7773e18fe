/*
 * Serializable holder for one banner entry: name and URL strings, a room id, an integer type and
 * weight, an untyped equipment object and a login flag.
 */
package com.quavovik.aiqiu.home.bean;

import java.io.Serializable;

public class HomeBannerChannel implements Serializable {
    public String bannerName;
    public String imageUrl;
    public String redirectUrl;
    public String roomId;
    public int type;
    public Object equipment;
    public int weight;
    public boolean needLogin;

    /**
     * Lists every field in declaration order, and equipment prints through its own toString or as
     * null.
     */
    @Override
    public String toString() {
        return "HomeBannerChannel{" +
                "bannerName='" + bannerName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", roomId='" + roomId + '\'' +
                ", type=" + type +
                ", equipment=" + equipment +
                ", weight=" + weight +
                ", needLogin=" + needLogin +
                '}';
    }
}
