/*
 * Fetches the launch advert asynchronously and keeps the advert cache in SharedPreferenceUtils in
 * step with the server, which the welcome screen reads when offline. A success with code 0 and
 * non-null data caches that data as JSON and hands the whole response to the view. A success with
 * a non-zero code or null data clears the cache and reports null. A null body or a failed request
 * reports null and leaves the cache unchanged, so the last good advert survives network errors.
 * Every outcome ends in exactly one getAdvertInfo call.
 */
package com.quavovik.aiqiu.welcome.mvp;

import com.common.utils.JsonUtil;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.welcome.bean.AdvertResponse;

public class AdvertPresenter extends AdvertContract.IAdvertPresenter {
    private static final String TAG = AdvertPresenter.class.getSimpleName();
    /**
     * The view receiving the result; it is held for the presenter's lifetime, so the callback can
     * still reach it after the request returns.
     */
    private AdvertContract.IAdvertView advertView;

    public AdvertPresenter(AdvertContract.IAdvertView advertView){
        this.advertView = advertView;
    }

    @Override
    public void getAdvert() {
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/app/launch/"))
                .build()
                .getAsync(new ICallback<AdvertResponse>() {
                    @Override
                    public void onSuccess(AdvertResponse obj) {
                        printLog("getAdvert() onSuccess()");
                        if (obj != null) {
                            printLog("getAdvert() onSuccess() - response = " + obj.toString());
                            if (obj.code == 0) {
                                if (obj.data != null) {
                                    // Stores only the data part, in the form the welcome screen
                                    // later parses as a SplashBean.
                                    String splashAd = JsonUtil.toJsonStr(obj.data);
                                    SharedPreferenceUtils.getInstance().setSplashAd(splashAd);
                                    advertView.getAdvertInfo(obj);
                                    return;
                                } else {
                                    // An empty string makes the offline path skip the cached
                                    // advert.
                                    SharedPreferenceUtils.getInstance().setSplashAd("");
                                }
                            } else {
                                SharedPreferenceUtils.getInstance().setSplashAd("");
                            }
                        }
                        advertView.getAdvertInfo(null);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        printLog("getAdvert() errorCode = "+errCode+", errorMsg = "+errMsg);
                        advertView.getAdvertInfo(null);
                    }
                });
    }

    private void printLog(String logStr) {
    }
}
