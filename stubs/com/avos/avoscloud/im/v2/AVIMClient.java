// Stand-in for LeanCloud IM 4.x com.avos.avoscloud.im.v2.AVIMClient: one client id is one phone of an in-process router
// (process-wide state, used from the main thread as the app does; callbacks are posted to the main looper).
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<>();
    static final Set<String> opened = new HashSet<>();
    // message handlers registered next belong to this client (the app opens its client, then registers its handler)
    static String lastOpened;

    final String clientId;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    public void open(final AVIMClientCallback callback) {
        opened.add(clientId);
        lastOpened = clientId;
        post(() -> callback.done(this, null));
    }

    public void close(final AVIMClientCallback callback) {
        opened.remove(clientId);
        post(() -> callback.done(this, null));
    }

    public AVIMConversation getConversation(String conversationId) {
        return new AVIMConversation(this, conversationId);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
