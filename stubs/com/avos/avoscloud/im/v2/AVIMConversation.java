// Stand-in for LeanCloud IM 4.x com.avos.avoscloud.im.v2.AVIMConversation: a conversation of the in-process router, seen by one client.
// Members stay until they quit; a message reaches the handlers of the other members whose clients are open.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class AVIMConversation {
    private static final Map<String, Set<String>> members = new HashMap<>();

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    public void join(AVIMConversationCallback callback) {
        AVIMException e = checkOpen();
        if (e == null) {
            Set<String> in = members.get(conversationId);
            if (in == null) {
                in = new HashSet<>();
                members.put(conversationId, in);
            }
            in.add(client.clientId);
        }
        done(callback, e);
    }

    public void quit(AVIMConversationCallback callback) {
        AVIMException e = checkOpen();
        if (e == null && members.containsKey(conversationId)) {
            members.get(conversationId).remove(client.clientId);
        }
        done(callback, e);
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        AVIMException e = checkOpen();
        Set<String> in = members.get(conversationId);
        if (e == null && (in == null || !in.contains(client.clientId))) {
            e = new AVIMException(client.clientId + " is not a member of conversation " + conversationId);
        }
        if (e == null) {
            for (String id : in) {
                // Members whose clients are closed simply miss the message and never get it later.
                // LeanCloud keeps such messages as offline messages and delivers them at the
                // member's next login.
                if (!Objects.equals(id, client.clientId) && AVIMClient.opened.contains(id)) {
                    AVIMClient to = AVIMClient.getInstance(id);
                    AVIMMessageManager.deliver(message, new AVIMConversation(to, conversationId), to);
                }
            }
        }
        done(callback, e);
    }

    private AVIMException checkOpen() {
        return AVIMClient.opened.contains(client.clientId) ? null : new AVIMException("client " + client.clientId + " is not open");
    }

    private static void done(final AVIMConversationCallback callback, final AVIMException e) {
        if (callback != null) {
            AVIMClient.post(() -> callback.done(e));
        }
    }
}
