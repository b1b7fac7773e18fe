/*
 * Presenter that posts each list operation asynchronously through ProRequest and sends the reply
 * to the matching view callback. All five methods follow one pattern. Code 0 goes to the success
 * callback. A non-zero code goes to the fail callback with the server's msg. A null response or a
 * transport failure goes to the fail callback with an empty string. The view reference is kept for
 * the presenter's whole lifetime, and no method here clears it.
 */
package com.quavovik.aiqiu.im.mvp;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.im.bean.ChatMessageListResponse;

/**
 * Description: 聊天消息列表
 */
public class ChatMessagePresenter extends ChatMessageContract.IChatMessagePresenter {

    /**
     * Set once in the constructor and used by every callback below.
     */
    private ChatMessageContract.IChatMessageView view;

    public ChatMessagePresenter(ChatMessageContract.IChatMessageView view) {
        this.view = view;
    }

    @Override
    public void getChatMessageList() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/CHAT/report"))
                .build().postAsync(new ICallback<ChatMessageListResponse>() {
            @Override
            public void onSuccess(ChatMessageListResponse response) {
                if (response != null) {
                    // Unlike the other operations, success here also needs a non-null data field,
                    // and the whole response, not just data, is handed to the view.
                    if (response.code == 0 && response.data != null) {
                        view.getChatMessageListSuccess(response);
                    } else {
                        view.getChatMessageListFail(response.msg);
                    }
                } else {
                    // The empty string carries no text, so any wording shown to the user for a
                    // null response or a network error is left to the view.
                    view.getChatMessageListFail("");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The transport layer's errCode and errMsg are discarded here and in each onFail
                // below.
                view.getChatMessageListFail("");
            }
        });
    }

    @Override
    public void setChatMessageListRead() {
        // No parameters are added, unlike the single-message variants, which add msgId.
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/CHAT/report"))
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null) {
                    if (response.code == 0) {
                        view.setChatMessageListRead(response);
                    } else {
                        view.setChatMessageListReadFail(response.msg);
                    }
                } else {
                    view.setChatMessageListReadFail("");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                view.setChatMessageListReadFail("");
            }
        });
    }

    @Override
    public void setChatMessageListDelete() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/CHAT/report"))
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null) {
                    if (response.code == 0) {
                        view.setChatMessageListDelete(response);
                    } else {
                        view.setChatMessageListDeleteFail(response.msg);
                    }
                } else {
                    view.setChatMessageListDeleteFail("");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                view.setChatMessageListDeleteFail("");
            }
        });
    }

    @Override
    public void setChatMessageSingleRead(String msgId, int position) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/CHAT/report"))
                .addParam("msgId", msgId)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null) {
                    if (response.code == 0) {
                        // position is the value captured when the call was made. If the list
                        // changed while the request was in flight, that index may no longer point
                        // at the same row.
                        view.setChatMessageSingleRead(response, position);
                    } else {
                        view.setChatMessageSingleReadFail(response.msg);
                    }
                } else {
                    view.setChatMessageSingleReadFail("");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                view.setChatMessageSingleReadFail("");
            }
        });
    }

    @Override
    public void setChatMessageSingleDelete(String msgId, int position) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/CHAT/report"))
                .addParam("msgId", msgId)
                .build().postAsync(new ICallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null) {
                    if (response.code == 0) {
                        // The position is handed back the same way as in the single-read call: it
                        // is returned as given, with no check against the current list size.
                        view.setChatMessageSingleDelete(response, position);
                    } else {
                        view.setChatMessageSingleDeleteFail(response.msg);
                    }
                } else {
                    view.setChatMessageSingleDeleteFail("");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                view.setChatMessageSingleDeleteFail("");
            }
        });
    }

}
