/*
 * Serializable rank-type record whose four public string fields are read and written directly.
 */
package com.quavovik.aiqiu.home.rank.bean;

import java.io.Serializable;

public class RankTypeBean implements Serializable {

    public String ss;
    public String icon;
    public String name;
    public String typeCode;

}
