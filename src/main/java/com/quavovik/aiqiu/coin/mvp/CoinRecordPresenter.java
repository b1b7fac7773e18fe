/*
 * Loads one page of the user's coin records asynchronously and hands the result to the view given
 * at construction. Every outcome reaches the view exactly once: a non-null list on success,
 * otherwise null together with the server message or the localized network-error text.
 */
package com.quavovik.aiqiu.coin.mvp;

import android.text.TextUtils;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.bean.CoinRecordResponse;

public class CoinRecordPresenter extends CoinRecordContract.ICoinRecordPresenter {

    private CoinRecordContract.ICoinRecordView coinRecordView;

    public CoinRecordPresenter(CoinRecordContract.ICoinRecordView coinRecordView) {
        this.coinRecordView = coinRecordView;
    }

    @Override
    public void getCoinRecordList(int page) {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/user/coin/list"))
                .addParam("page", String.valueOf(page))
                .build()
                .getAsync(new ICallback<CoinRecordResponse>() {
                    @Override
                    public void onSuccess(CoinRecordResponse response) {
                        if (response != null) {
                            // An empty but non-null list still counts as success, so the view
                            // tells the end of the data apart from a failure by empty versus null.
                            if (response.code == 0
                                    && response.data != null
                                    && response.data.list != null) {
                                coinRecordView.getCoinRecordList(
                                        response.data.list, response.msg);
                            } else {
                                coinRecordView.getCoinRecordList(null, response.msg);
                            }
                        } else {
                            coinRecordView.getCoinRecordList(null, SoftApplication.mContext
                                    .getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The failure code is ignored; an empty or null message is replaced by the
                        // network-error string.
                        coinRecordView.getCoinRecordList(null,
                                TextUtils.isEmpty(message) ? SoftApplication.mContext.getString(R.string.network_error_available) : message);
                    }
                });
    }
}
