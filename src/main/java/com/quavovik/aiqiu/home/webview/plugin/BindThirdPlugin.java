/*
 * Handles the "bindThird" call. It parses the page's JSON and tells the host activity, through
 * onMessage, which account type is being bound. It then starts WeChat authorization when info.mark
 * is "Wechat" or QQ login when it is "QQ".
 */
package com.quavovik.aiqiu.home.webview.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.utils.JsonUtil;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.home.webview.bean.WebConfigResponse;
import com.quavovik.aiqiu.login.manager.QQLoginManager;
import com.quavovik.aiqiu.login.manager.WeChatLoginManager;

public class BindThirdPlugin extends BasePlugin {

    public static final String PLUGIN_NAME = "bindThird";
    public static final String PLUGIN_BIND_MESSAGE = "message_hybrid_bind_third";
    public static final String PLUGIN_BIND_WX_MESSAGE = "Wechat";
    public static final String PLUGIN_BIND_QQ_MESSAGE = "QQ";

    @Override
    public boolean onExecute(String data) {
        try {
            // Empty input returns with no reply to the page.
            if (StringUtil.isNullOrEmpty(data)) {
                return true;
            }

            WebConfigResponse response = JsonUtil.parseObject(data, WebConfigResponse.class);
            // With no info object, the page gets a code 1 reply with an empty mark, and nothing
            // else happens.
            if (response.info == null) {
                callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 1, "")));
                return true;
            }

            // Sent for every mark before matching. A mark that is neither "Wechat" nor "QQ" only
            // produces this message.
            activityInterface.onMessage(PLUGIN_BIND_MESSAGE, response.info.mark);
            if (TextUtils.equals(PLUGIN_BIND_WX_MESSAGE, response.info.mark)) {
                // No bridge reply is sent from this method on either login branch.
                WeChatLoginManager.SendAuth(ActivityUtils.getTopActivity());
            } else if (TextUtils.equals(PLUGIN_BIND_QQ_MESSAGE, response.info.mark)) {
                QQLoginManager.getInstance().loginWithUMQQ();
            }

        } catch (Exception e) {
            // Any exception, including a null response from parsing, is logged under the plugin
            // name, and the call still returns true.
            Log.e(PLUGIN_NAME, Log.getStackTraceString(e));
        }

        return true;
    }
}
