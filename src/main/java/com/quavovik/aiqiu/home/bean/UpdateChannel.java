/*
 * Serializable update record in which every String field starts as an empty string, and
 * versionCode and upgradeType start at zero.
 */
package com.quavovik.aiqiu.home.bean;

import java.io.Serializable;

public class UpdateChannel implements Serializable {

    public String content = "";
    public String versionName = "";
    public int versionCode;
    public String downloadUrl = "";
    public String remark = "";
    public String appName = "";
    public int upgradeType;

    public String platform = "";
}
