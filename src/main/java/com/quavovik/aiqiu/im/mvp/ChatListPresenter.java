/*
 * Presenter that issues asynchronous requests through ProRequest and passes each outcome to the
 * view given at construction. History results reach the view as a list or as null, and send
 * results arrive either as the first returned message or as a failure text.
 */
package com.quavovik.aiqiu.im.mvp;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.im.bean.ChatMsgListResponse;

/**
 * Description: 聊天界面
 */
public class ChatListPresenter extends ChatListContract.IChatListPresenter {

    private ChatListContract.IChatListView view;

    public ChatListPresenter(ChatListContract.IChatListView view) {
        this.view = view;
    }

    @Override
    public void getChatHistoryList(String sessionId) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/live/task/list"))
                .addParam("uid", sessionId)
                .build().getAsync(new ICallback<ChatMsgListResponse>() {
            @Override
            public void onSuccess(ChatMsgListResponse response) {
                // A null list stands for every failure: a non-zero code, a null response or a
                // transport error. The view must therefore handle null.
                if (response != null && response.code == 0) {
                    view.getChatHistoryList(response.data);
                } else {
                    view.getChatHistoryList(null);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                view.getChatHistoryList(null);
            }
        });
    }

    @Override
    public void sendChatMsg(String sessionId, String msg) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/live/task/list"))
                .addParam("sessionId", sessionId)
                .addParam("msg", msg)
                .build().getAsync(new ICallback<ChatMsgListResponse>() {
            @Override
            public void onSuccess(ChatMsgListResponse response) {
                if (response != null) {
                    // Success needs code 0 and at least one item, and only the first item is
                    // handed on. An empty list with code 0 still counts as a failure and passes on
                    // the server's msg.
                    if (response.code == 0 && response.data != null && response.data.size() > 0) {
                        view.sendChatMsgSuccess(response.data.get(0));
                    } else {
                        view.sendChatMsgFail(response.msg);
                    }
                } else {
                    view.sendChatMsgFail("发送失败,稍后重试");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // errCode and errMsg are dropped, and the view always gets the same fixed retry
                // text.
                view.sendChatMsgFail("发送失败,稍后重试");
            }
        });
    }

}
