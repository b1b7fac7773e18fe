/*
 * Serializable category with display name, icon and type code, reusing HomeNamelistDto for each of
 * its ranked rows.
 */
package com.quavovik.aiqiu.home.namelist.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 后台返回的分类排行榜
 */
public class RankConfigBean implements Serializable {
    public String name;
    public String icon;
    public String typeCode;
    public List<HomeNamelistDto> itemDtoList;

}
