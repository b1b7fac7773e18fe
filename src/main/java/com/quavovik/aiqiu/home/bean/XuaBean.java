/*
 * Serializable holder of nine strings: app id, version, channel, system and device model, plus the
 * imei, androidid, oaid and ua values.
 */
package com.quavovik.aiqiu.home.bean;

import java.io.Serializable;

public class XuaBean implements Serializable {

    public String appId;
    public String version;
    public String channel;
    public String system;
    public String deviceModel;
    public String imei;
    public String androidid;
    public String oaid;
    public String ua;

    /**
     * Each value is wrapped in single quotes, so a null field shows as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "XuaBean{" +
                "appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", channel='" + channel + '\'' +
                ", system='" + system + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", imei='" + imei + '\'' +
                ", androidid='" + androidid + '\'' +
                ", oaid='" + oaid + '\'' +
                ", ua='" + ua + '\'' +
                '}';
    }
}
