// Stand-in for LeanCloud IM 4.x com.avos.avoscloud.im.v2.AVIMMessageManager: message handlers of the in-process router.
// A handler belongs to the client last opened when it is registered, and gets the messages sent to that client.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class AVIMMessageManager {
    private static final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        final Class<? extends AVIMMessage> type;
        final AVIMMessageHandler handler;
        final String clientId;

        Registration(Class<? extends AVIMMessage> type, AVIMMessageHandler handler, String clientId) {
            this.type = type;
            this.handler = handler;
            this.clientId = clientId;
        }
    }

    public static void registerMessageHandler(Class<? extends AVIMMessage> type, AVIMMessageHandler handler) {
        // Binds the handler to the last opened client id, or to null if no client has opened yet.
        // It then hears only that client. In LeanCloud a registered handler gets messages for
        // every client, told apart by the client argument.
        registrations.add(new Registration(type, handler, AVIMClient.lastOpened));
    }

    public static void unregisterMessageHandler(Class<? extends AVIMMessage> type, AVIMMessageHandler handler) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.type == type && r.handler == handler) {
                it.remove();
            }
        }
    }

    static void deliver(final AVIMMessage message, final AVIMConversation conversation, final AVIMClient to) {
        for (Registration r : registrations) {
            if (Objects.equals(to.clientId, r.clientId) && r.type.isInstance(message)) {
                final AVIMMessageHandler handler = r.handler;
                AVIMClient.post(() -> handler.onMessage(message, conversation, to));
            }
        }
    }
}
