/*
 * Fetches the purchase options and creates payment orders over HTTP, then reports every outcome to
 * the view given in the constructor. The list call is a GET. The two order calls POST the same
 * parameters to /v1/pay/order and differ only in payChannel and response type. Each callback
 * reduces the result to a payload-or-null plus a message, using the network_error_available string
 * when no response or no error text arrives.
 */
package com.quavovik.aiqiu.pay.mvp;

import android.text.TextUtils;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.pay.bean.AliPayResponse;
import com.quavovik.aiqiu.pay.bean.BuyGiftResponse;
import com.quavovik.aiqiu.pay.bean.WeChatPayResponse;
import com.quavovik.aiqiu.utils.RandomUtil;

public class BuyGiftPresenter extends BuyGiftContract.IBuyGiftPresenter {
    /**
     * Every callback calls this directly with no null check, so it must stay non-null for as long
     * as requests can complete.
     */
    private BuyGiftContract.IBuyGiftView buyGiftView;

    public BuyGiftPresenter(BuyGiftContract.IBuyGiftView buyGiftView) {
        this.buyGiftView = buyGiftView;
    }

    @Override
    public void getBuyGiftList() {
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/pay/moneys/tabs"))
                .build()
                .getAsync(new ICallback<BuyGiftResponse>() {
                    @Override
                    public void onSuccess(BuyGiftResponse response) {
                        if (response != null) {
                            // The list is delivered only when code is 0 and data is non-null; a
                            // code-0 response with null data is reported as a failure with the
                            // server's msg.
                            if (response.code == 0 && response.data != null) {
                                buyGiftView.getBuyGiftList(response.data, response.msg);
                            } else {
                                buyGiftView.getBuyGiftList(null, response.msg);
                            }
                        } else {
                            // With no response object there is no server message, so the text
                            // comes from the app's string resources through
                            // SoftApplication.mContext.
                            buyGiftView.getBuyGiftList(null, SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // errCode is ignored; an empty errMsg is replaced by the generic network
                        // error text.
                        buyGiftView.getBuyGiftList(null, TextUtils.isEmpty(errMsg) ? SoftApplication.mContext.getString(R.string.network_error_available) : errMsg);
                    }
                });
    }

    @Override
    public void getWeChatInfo(String fee, String coinType, String moneyId) {
        // random comes from RandomUtil.getNum(8), and timestamp is in seconds, so 1234567 ms is
        // sent as "1234".
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/pay/order"))
                .addParam("fee", fee)
                .addParam("assetType", coinType)
                .addParam("payChannel", "WX_APP")
                .addParam("platform", "ANDROID_APP")
                .addParam("random", String.valueOf(RandomUtil.getNum(8)))
                .addParam("moneyId", moneyId)
                .addParam("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .build()
                .postAsync(new ICallback<WeChatPayResponse>() {
                    @Override
                    public void onSuccess(WeChatPayResponse response) {
                        if (response != null) {
                            // Unlike the list request, success here depends on code alone. The
                            // whole response is passed on even when data is null, so the view must
                            // check data itself.
                            if (response.code == 0) {
                                buyGiftView.getWeChatInfo(response, response.msg);
                            } else {
                                buyGiftView.getWeChatInfo(null, response.msg);
                            }
                        } else {
                            buyGiftView.getWeChatInfo(null, SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        buyGiftView.getWeChatInfo(null, TextUtils.isEmpty(errMsg) ? SoftApplication.mContext.getString(R.string.network_error_available) : errMsg);
                    }
                });
    }

    @Override
    public void getAliPayInfo(String fee, String coinType, String moneyId) {
        // Same parameters as getWeChatInfo except payChannel, which asks for an Alipay order; the
        // view receives an AliPayResponse instead.
        ProRequest.get().setUrl(RequestApi.getUrl("/v1/pay/order"))
                .addParam("fee", fee)
                .addParam("assetType", coinType)
                .addParam("payChannel", "ALIPAY_MOBILE")
                .addParam("platform", "ANDROID_APP")
                .addParam("random", String.valueOf(RandomUtil.getNum(8)))
                .addParam("moneyId", moneyId)
                .addParam("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                .build()
                .postAsync(new ICallback<AliPayResponse>() {
                    @Override
                    public void onSuccess(AliPayResponse response) {
                        if (response != null) {
                            if (response.code == 0) {
                                buyGiftView.getAliPayInfo(response, response.msg);
                            } else {
                                buyGiftView.getAliPayInfo(null, response.msg);
                            }
                        } else {
                            buyGiftView.getAliPayInfo(null, SoftApplication.mContext.getString(R.string.network_error_available));
                        }
                    }


                    @Override
                    public void onFail(int errCode, String errMsg) {
                        buyGiftView.getAliPayInfo(null, TextUtils.isEmpty(errMsg) ? SoftApplication.mContext.getString(R.string.network_error_available) : errMsg);
                    }
                });
    }
}
