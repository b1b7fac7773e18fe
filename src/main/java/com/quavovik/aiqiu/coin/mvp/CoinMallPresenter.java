/*
 * Fetches the coin-mall task list and claims task rewards over the network, turning every reply
 * into one call on the view passed to the constructor. Both requests are asynchronous. In each
 * success or failure branch exactly one view method is called, so the view reads null lists, or a
 * code of -1, as a failure. When the server sends no body, or an empty message, the localized
 * network-error string is used as the text instead.
 */
package com.quavovik.aiqiu.coin.mvp;

import android.text.TextUtils;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.bean.CoinMallResponse;

public class CoinMallPresenter extends CoinMallContract.ICoinMallPresenter {

    private CoinMallContract.ICoinMallView coinMallView;

    public CoinMallPresenter(CoinMallContract.ICoinMallView coinMallView) {
        this.coinMallView = coinMallView;
    }

    @Override
    public void getCoinMallList() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/user/task/list"))
                .build()
                .getAsync(new ICallback<CoinMallResponse>() {
                    @Override
                    public void onSuccess(CoinMallResponse response) {
                        if (response != null) {
                            // Success needs three things: code 0, a data object, and at least one
                            // of everyday or guide. Even then drawlist and imgUrl may still be
                            // null. For example, code 0 with everyday null and guide present
                            // passes, while code 0 with both lists null falls to the else branch.
                            if (response.code == 0
                                    && response.data != null
                                    && (response.data.everyday != null
                                    || response.data.guide != null)) {
                                coinMallView.getCoinMallList(response.data.everyday,
                                        response.data.guide,
                                        response.data.drawlist,
                                        response.data.imgUrl,
                                        response.msg);
                            } else {
                                // The server answered but with an error code or no usable lists,
                                // so all four data arguments are null and the server's msg
                                // explains why.
                                coinMallView.getCoinMallList(null, null,
                                        null, null, response.msg);
                            }
                        } else {
                            // A null parsed body has no server message to pass on, so the local
                            // network-error text is sent.
                            coinMallView.getCoinMallList(null, null,
                                    null, null,
                                    SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The transport failure code is dropped and only the text reaches the
                        // view; TextUtils.isEmpty also treats a null message as empty, so the
                        // fallback covers both.
                        coinMallView.getCoinMallList(null, null, null, null,
                                TextUtils.isEmpty(message) ? SoftApplication.mContext.getString(R.string.network_error_available) : message);
                    }
                });
    }

    @Override
    public void setReceive(String taskKey) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/user/task/draw"))
                .addParam("taskKey", taskKey)
                .build()
                .getAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response != null) {
                            // The server code is passed through unchanged, so the view decides
                            // from it whether the claim worked.
                            coinMallView.setReceive(response.code, response.msg);
                        } else {
                            // -1 is the local failure code, used both for a null body and for a
                            // transport failure.
                            coinMallView.setReceive(-1, SoftApplication.mContext
                                    .getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The network layer's own failure code is replaced by -1, so the view
                        // cannot tell transport errors apart by code.
                        coinMallView.setReceive(-1,
                                TextUtils.isEmpty(message) ? SoftApplication.mContext.getString(R.string.network_error_available) : message);
                    }
                });
    }
}
