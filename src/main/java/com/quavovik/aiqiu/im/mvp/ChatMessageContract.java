/*
 * Contract for the chat message list screen: the presenter loads the list, marks all messages
 * read, deletes all, and marks or deletes one message by id. Each request has its own success and
 * fail callback on the view.
 */
package com.quavovik.aiqiu.im.mvp;

import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.im.bean.ChatMessageListResponse;

/**
 * Description: 聊天消息列表
 */
public interface ChatMessageContract {

    interface IChatMessageView {

        void getChatMessageListSuccess(ChatMessageListResponse response);

        void getChatMessageListFail(String msg);

        void setChatMessageListRead(BaseResponse response);

        void setChatMessageListReadFail(String msg);

        void setChatMessageListDelete(BaseResponse response);

        void setChatMessageListDeleteFail(String msg);

        /**
         * The position given to the presenter's single-message call comes back unchanged, so the
         * view can update that row once the server confirms.
         */
        void setChatMessageSingleRead(BaseResponse response, int position);

        void setChatMessageSingleReadFail(String msg);

        void setChatMessageSingleDelete(BaseResponse response, int position);

        void setChatMessageSingleDeleteFail(String msg);

    }

    abstract class IChatMessagePresenter {

        public abstract void getChatMessageList();

        public abstract void setChatMessageListRead();

        public abstract void setChatMessageListDelete();

        public abstract void setChatMessageSingleRead(String msgId, int position);

        public abstract void setChatMessageSingleDelete(String msgId, int position);

    }

}
