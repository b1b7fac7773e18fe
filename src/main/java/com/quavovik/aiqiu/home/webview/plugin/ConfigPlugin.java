/*
 * Handles the "Config" call. It forwards the raw JSON text to the host activity with the
 * set-config message, then replies with code 1 and the request's info.mark.
 */
package com.quavovik.aiqiu.home.webview.plugin;

import android.util.Log;

import com.common.utils.JsonUtil;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.home.webview.bean.WebConfigResponse;

public class ConfigPlugin extends BasePlugin {

    public static final String PLUGIN_NAME = "Config";
    public static final String PLUGIN_CONFIG_MESSAGE = "message_hybrid_set_config";

    @Override
    public boolean onExecute(String data) {
        try {
            if (StringUtil.isNullOrEmpty(data)) {
                return true;
            }

            // Forwarded before parsing, so the activity still receives the text if parsing or the
            // reply fails afterwards.
            activityInterface.onMessage(PLUGIN_CONFIG_MESSAGE, data);
            WebConfigResponse response = JsonUtil.parseObject(data, WebConfigResponse.class);
            callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 1, response.info.mark)));
        } catch (Exception e) {
            Log.e(PLUGIN_NAME, Log.getStackTraceString(e));
        }

        return true;
    }

}
