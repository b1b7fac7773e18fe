// Stand-in for Umeng push 6.x com.umeng.message.PushAgent: keeps the aliases and the notification click handler set on it
// (no push server here); alias callbacks come on the main looper.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final Map<String, String> aliases = new HashMap<>();
    private UmengNotificationClickHandler notificationClickHandler;

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Only records the alias in memory and always reports success, whereas Umeng binds it on its
     * push server.
     */
    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        report(callback, true, "alias " + alias + " set for " + type);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean had = aliases.remove(type, alias);
        report(callback, had, had ? "alias " + alias + " deleted" : "no alias " + alias + " for " + type);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    private static void report(final UTrack.ICallBack callback, final boolean ok, final String message) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMessage(ok, message));
    }
}
