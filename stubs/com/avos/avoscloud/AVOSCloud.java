// Stand-in for LeanCloud SDK 4.x com.avos.avoscloud.AVOSCloud: the IM router is in-process, so setup has nothing to reach.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    public enum SERVER_TYPE { API, PUSH, ENGINE, RTM, STATS }

    public static void setServer(SERVER_TYPE type, String url) {
    }

    public static void initialize(Context context, String appId, String appKey) {
    }

    public static void setDebugLogEnabled(boolean enabled) {
    }
}
