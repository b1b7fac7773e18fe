/*
 * Submits a chat report to the server and reports the outcome to the view. setChatReport sends an
 * asynchronous POST carrying the reported user and the reason. The response's code decides whether
 * the view gets a success or a failure message. The view reference is set once in the constructor
 * and is used by every callback.
 */
package com.quavovik.aiqiu.im.report.mvp;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;

public class ChatReportPresenter extends ChatReportContract.IChatReportPresenter {

    private ChatReportContract.IChatReportView view;

    public ChatReportPresenter(ChatReportContract.IChatReportView view) {
        this.view = view;
    }

    @Override
    public void setChatReport(String reportedId, String reportedName, String reportReason, String reportDesc) {
        // Posts to /v1/CHAT/report with four parameters; reportReason carries one of the reason
        // ids such as "MAN_MA", and reportDesc carries the user's free text.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/CHAT/report"))
                .addParam("reportedId", reportedId)
                .addParam("reportedName", reportedName)
                .addParam("reportReason", reportReason)
                .addParam("reportDesc", reportDesc)
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null){
                            // A code of 0 means success; any other code passes the server's msg
                            // through as the failure text.
                            if (response.code == 0){
                                view.setChatReportSuccess(response.msg);
                            }else { view.setChatReportFail(response.msg); }
                        }else { view.setChatReportFail("举报失败，稍后重试"); }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // errCode and errMsg are ignored; the user always sees the fixed fallback
                        // message.
                        view.setChatReportFail("举报失败，稍后重试");
                    }
                });
    }
}
