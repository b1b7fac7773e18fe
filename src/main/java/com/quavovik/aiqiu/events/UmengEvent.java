/*
 * Reports a custom analytics event by passing the id and parameter map straight to
 * MobclickAgent.onEventObject with the application context from Utils.getApp(), so callers need no
 * Context of their own.
 */
package com.quavovik.aiqiu.events;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟自定义事件上报（事件 id 见 UmengEventId）
 */
public class UmengEvent {

    public static void onEventExpose(String eventId, Map<String, Object> params) {
        MobclickAgent.onEventObject(Utils.getApp(), eventId, params);
    }
}
