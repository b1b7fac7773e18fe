/*
 * Presenter that posts a blacklist request with the reported user's id and name and maps the reply
 * to the view. Success requires code 0 and a non-null data object.
 */
package com.quavovik.aiqiu.im.mvp;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.im.bean.ChatBlackListResponse;

public class ChatUserInfoPresenter extends ChatUserInfoContract.IChatUserInfoPresenter {

    private ChatUserInfoContract.IChatUserInfoView view;

    public ChatUserInfoPresenter(ChatUserInfoContract.IChatUserInfoView view) {
        this.view = view;
    }

    @Override
    public void setChatBlacklist(String reportedId, String reportedName) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/CHAT/report"))
                .addParam("reportedId", reportedId)
                .addParam("reportedName", reportedName)
                .build().postAsync(new ICallback<ChatBlackListResponse>() {
            @Override
            public void onSuccess(ChatBlackListResponse response) {
                if (response != null) {
                    if (response.code == 0 && response.data != null) {
                        // The isAdd flag is taken from data.useBlackList in the reply, not from
                        // local state, so the view shows what the server returned. response.msg is
                        // passed along as the success text.
                        view.setChatBlacklistSuccess(response.data.useBlackList, response.msg);
                    } else {
                        view.setChatBlacklistFail(response.msg);
                    }
                } else {
                    // A null response and a transport error get the same fixed retry message, and
                    // errCode and errMsg are not used.
                    view.setChatBlacklistFail("设置失败，稍后重试");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                view.setChatBlacklistFail("设置失败，稍后重试");
            }
        });
    }

}
