// Stand-in for LeanCloud IM 4.x com.avos.avoscloud.im.v2.AVIMMessageHandler: receives messages for a client.
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler {

    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
