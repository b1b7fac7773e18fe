// Stand-in for Umeng analytics com.umeng.analytics.MobclickAgent: page statistics, collected nowhere here.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public enum PageMode { LEGACY_AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Drops the event, which Umeng would report.
     */
    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
    }
}
