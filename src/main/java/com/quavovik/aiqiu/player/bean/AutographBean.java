/*
 * Serializable holder of five string fields: a signature, an app ID, a random number, a type and a
 * UTC timestamp.
 */
package com.quavovik.aiqiu.player.bean;

import java.io.Serializable;

/**
 * 签名Api数据
 */

public class AutographBean implements Serializable {

    public String sign;
    public String appid;
    public String randomNum;
    public String type;
    public String utcTimeStamp;
}
