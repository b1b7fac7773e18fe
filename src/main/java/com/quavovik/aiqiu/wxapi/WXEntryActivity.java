/*
 * Receives WeChat's callback Intent and lets the WeChat SDK parse it and call onReq or onResp. The
 * activity then closes at once. A successful authorization response passes its one-time code to
 * WeChatLoginManager.getAccessToken. A request, a failed or cancelled login, or any other response
 * type is dropped.
 */
package com.quavovik.aiqiu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.quavovik.aiqiu.custom.ShareConstants;
import com.quavovik.aiqiu.login.manager.WeChatLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调：授权登录拿到 code 后换取 access_token
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, ShareConstants.getWxAppId(this)).handleIntent(getIntent(), this);
        // Finishes straight after dispatch in onCreate, so no screen is ever shown for this
        // activity.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WeChatLoginManager.getAccessToken(((SendAuth.Resp) resp).code);
        }
    }
}
