/*
 * Bound service that posts one report to the basic-information endpoint about the channel being
 * watched, the user, the device and the current network. Clients bind to it, take the service from
 * the returned binder, and call upBasicInformation with the activity whose intent carries the
 * "channel" extra.
 */
package com.quavovik.aiqiu.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.bean.PlayChannel;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.DeviceUtils;

/**
 * 进入直播间时上报设备与观看环境的基础信息
 */
public class BasicInformationService extends Service {

    /**
     * One binder per service instance, so every bind receives this same object.
     */
    private final Mybinder binder = new Mybinder();

    public class Mybinder extends Binder {
        /**
         * Hands bound clients the running service so they can call upBasicInformation on it
         * directly.
         */
        public BasicInformationService getService() {
            return BasicInformationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void upBasicInformation(Activity activity) {
        // An absent extra yields null, which is sent as an empty cid.
        PlayChannel channel = (PlayChannel) activity.getIntent().getSerializableExtra("channel");
        // The uid is empty for guests, so the parameter set stays the same. Any state other than
        // connected Wi-Fi is reported as MOBILE, including having no connection at all.
        ProRequest.get()
                .setUrl(RequestApi.getUrl("/v1/app/basic/information"))
                .addParam("cid", channel == null ? "" : channel.id)
                .addParam("uid", AccountManager.getInstance().isLogin() ? AccountManager.getInstance().getUid() : "")
                .addParam("deviceId", DeviceUtils.getUxDeviceId(activity))
                .addParam("platform", "ANDROID")
                .addParam("model", Build.MODEL)
                .addParam("osVersion", Build.VERSION.RELEASE)
                .addParam("appVersion", CommonConfig.instance().getVersionName())
                .addParam("channel", CommonConfig.instance().getChannelName())
                .addParam("network", BasicToolUtil.isWifiState(activity) ? "WIFI" : "MOBILE")
                .build()
                .postAsync(new ICallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }
                });
    }
}
