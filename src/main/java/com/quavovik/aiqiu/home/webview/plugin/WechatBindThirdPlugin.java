/*
 * Handles "Wechat" calls, using BindThirdPlugin's message and mark constants. It notifies the host
 * through onMessage and starts WeChat authorization when info.mark is "Wechat". For any other mark
 * it replies with code 0 and that mark instead of attempting another login.
 */
package com.quavovik.aiqiu.home.webview.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.utils.JsonUtil;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.home.webview.bean.WebConfigResponse;
import com.quavovik.aiqiu.login.manager.WeChatLoginManager;

public class WechatBindThirdPlugin extends BasePlugin {

    public static final String PLUGIN_NAME = "Wechat";

    @Override
    public boolean onExecute(String data) {
        try {
            if (StringUtil.isNullOrEmpty(data)) {
                return true;
            }
            WebConfigResponse response = JsonUtil.parseObject(data, WebConfigResponse.class);
            // Missing info gets a code 1 reply with an empty mark.
            if (response.info == null) {
                callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 1, "")));
                return true;
            }

            // Sent before the mark is checked, so the host hears about every mark.
            activityInterface.onMessage(BindThirdPlugin.PLUGIN_BIND_MESSAGE, response.info.mark);
            if (TextUtils.equals(BindThirdPlugin.PLUGIN_BIND_WX_MESSAGE, response.info.mark)) {
                WeChatLoginManager.SendAuth(ActivityUtils.getTopActivity());
            } else {
                // The only reply in these plugins that uses code 0; it also returns the unmatched
                // mark.
                callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 0, response.info.mark)));
            }

        } catch (Exception e) {
            Log.e(PLUGIN_NAME, Log.getStackTraceString(e));
        }

        return true;
    }
}
