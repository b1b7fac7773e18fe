/*
 * Holds one fan search result: a user id, name and avatar URL. Its toString quotes each field.
 */
package com.quavovik.aiqiu.mine.anchor.bean;

import java.io.Serializable;

public class SearchFansBean implements Serializable {
    public String id;//用户id
    public String uname;//用户名
    public String avatarUrl;//用户头像

    @Override
    public String toString() {
        return "SearchFansBean{" +
                "id='" + id + '\'' +
                ", uname='" + uname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }
}
