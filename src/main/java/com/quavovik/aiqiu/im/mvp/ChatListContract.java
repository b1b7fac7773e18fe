/*
 * MVP contract for a chat screen: the presenter loads history and sends messages for a session id,
 * and the view's callbacks receive the results.
 */
package com.quavovik.aiqiu.im.mvp;

import com.quavovik.aiqiu.im.bean.ChatMsgContent;

import java.util.List;

/**
 * Description: 聊天界面
 */
public interface ChatListContract {

    interface IChatListView {

        void getChatHistoryList(List<ChatMsgContent> list);

        void sendChatMsgSuccess(ChatMsgContent msgContent);

        void sendChatMsgFail(String msg);

    }

    abstract class IChatListPresenter {

        public abstract void getChatHistoryList(String sessionId);

        public abstract void sendChatMsg(String sessionId, String msg);

    }

}
