/*
 * Serializable record of one level: its number, experience value, display name and icon.
 */
package com.quavovik.aiqiu.mine.bean;

import java.io.Serializable;

/**
 * Description: 等级信息
 */
public class LevelInfoBean implements Serializable {

    public int level;
    public String exp;
    public String name;
    public String icon;

}
