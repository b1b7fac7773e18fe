/*
 * Serializable ranking payload that pairs an id, a content type and a time type with the ranked
 * rows.
 */
package com.quavovik.aiqiu.home.namelist.bean;

import java.io.Serializable;
import java.util.List;

public class HomeNamelistbean implements Serializable{
    public String id;
    public String contentType;
    public String timeType;
    public List<HomeNamelistDto> itemDtoList;
}
