/*
 * Holds the fields a page sends as JSON for a bridge call. OpenWebViewPlugin reads url and title.
 * ShareSdkPlugin reads type, content, basepath, imgpath and the three mini-program fields.
 */
package com.quavovik.aiqiu.home.webview.bean;

import java.io.Serializable;

public class JsBridgeResponse implements Serializable {

    public String url;

    public String title;

    public String content;

    public String imgpath;

    public String basepath;

    public String type;

    public String miniappId;

    public String miniappPath;

    /**
     * A primitive, so it stays false unless the incoming JSON sets it.
     */
    public boolean useMiniapp;

    @Override
    public String toString() {
        return "JsBridgeResponse{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", basepath='" + basepath + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
