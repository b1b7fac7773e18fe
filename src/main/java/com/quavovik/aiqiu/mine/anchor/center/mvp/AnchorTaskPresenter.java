/*
 * Fetches the anchor task list and the task info with asynchronous GET requests and hands each
 * outcome to the view given to the constructor. Each callback path ends in one view call. On a
 * response code of 0 the view gets the data and the server message. Otherwise it gets null with
 * the server message, or a localized network-error string when the body is missing or the failure
 * has no text. The two methods are independent and can be called in any order.
 */
package com.quavovik.aiqiu.mine.anchor.center.mvp;

import android.text.TextUtils;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskInfo;
import com.quavovik.aiqiu.mine.anchor.bean.AnchorTaskList;

/**
 * Description: 主播任务
 */
public class AnchorTaskPresenter extends AnchorTaskContract.IAnchorTaskPresenter {

    /**
     * View that receives every result. The presenter holds it for its whole lifetime, and
     * callbacks use it whenever they arrive.
     */
    private AnchorTaskContract.IAnchorTaskView anchorTaskView;

    public AnchorTaskPresenter(AnchorTaskContract.IAnchorTaskView anchorTaskView) {
        this.anchorTaskView = anchorTaskView;
    }

    @Override
    public void getAnchorTaskList() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/live/task/list"))
                .build()
                .getAsync(new ICallback<AnchorTaskList>() {
                    @Override
                    public void onSuccess(AnchorTaskList anchorTaskList) {
                        if (anchorTaskList != null) {
                            // Code 0 marks success. Any other code passes null data, so the view
                            // shows the server's msg instead.
                            if (anchorTaskList.code == 0) {
                                anchorTaskView.getAnchorTaskList(anchorTaskList, anchorTaskList.msg);
                            } else {
                                anchorTaskView.getAnchorTaskList(null, anchorTaskList.msg);
                            }
                        } else {
                            // A null parsed body is handled the same way as a network failure.
                            anchorTaskView.getAnchorTaskList(null, SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        String msg;
                        // Null or empty error text falls back to the generic network-error string,
                        // so the view still gets readable text.
                        if (TextUtils.isEmpty(errMsg)) {
                            msg = SoftApplication.mContext.getString(R.string.network_error_available);
                        } else {
                            msg = errMsg;
                        }
                        anchorTaskView.getAnchorTaskList(null, msg);
                    }
                });
    }

    @Override
    public void getAnchorTaskInfo() {
        // Mirrors getAnchorTaskList for the task-info endpoint, with the same code-0 check and the
        // same fallback message rules.
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/live/task/info"))
                .build()
                .getAsync(new ICallback<AnchorTaskInfo>() {
                    @Override
                    public void onSuccess(AnchorTaskInfo anchorTaskInfo) {
                        if (anchorTaskInfo != null) {
                            if (anchorTaskInfo.code == 0) {
                                anchorTaskView.getAnchorTaskInfo(anchorTaskInfo, anchorTaskInfo.msg);
                            } else {
                                anchorTaskView.getAnchorTaskInfo(null, anchorTaskInfo.msg);
                            }
                        } else {
                            anchorTaskView.getAnchorTaskInfo(null, SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        String msg;
                        if (TextUtils.isEmpty(errMsg)) {
                            msg = SoftApplication.mContext.getString(R.string.network_error_available);
                        } else {
                            msg = errMsg;
                        }
                        anchorTaskView.getAnchorTaskInfo(null, msg);
                    }
                });
    }
}
