package com.quavovik.aiqiu.home.namelist.bean;

import java.io.Serializable;

/**
 * 时间分类
 */
public class RankTimeConfigBean implements Serializable {

}
