/*
 * Receives WeChat Pay's result Intent and has the WeChat SDK parse it and call onResp. It then
 * closes at once. Any pay-type response is posted on the default EventBus as a PayEvent tagged
 * "WX_APP", whatever its errCode. The event carries no result, so a subscriber cannot tell success
 * from failure by it.
 */
package com.quavovik.aiqiu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.quavovik.aiqiu.custom.ShareConstants;
import com.quavovik.aiqiu.pay.utils.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调：通知充值页
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, ShareConstants.getWxAppId(this)).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayEvent("WX_APP"));
        }
    }
}
