// Stand-in for the Tencent QQ Open SDK class com.tencent.connect.auth.QQToken: the app id, open id and access token of a session.
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public String openId;
    public String accessToken;
    public String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
