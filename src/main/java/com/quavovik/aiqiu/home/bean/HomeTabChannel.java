/*
 * Serializable tab description; HomeGameFragment uses name as the tab title, code as the page type
 * and appUrl as the page URL.
 */
package com.quavovik.aiqiu.home.bean;

import java.io.Serializable;

public class HomeTabChannel implements Serializable {

    public String code;
    public String name;
    public String appUrl;

    @Override
    public String toString() {
        return "HomeTabChannel{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", appUrl='" + appUrl + '\'' +
                '}';
    }
}
