/*
 * Handles "SetAppData". When info.mark is "BD_LocalData", it saves info.content in shared
 * preferences under that same key and replies with code 1. Other marks are ignored with no reply.
 */
package com.quavovik.aiqiu.home.webview.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.common.utils.JsonUtil;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.home.webview.bean.WebConfigResponse;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

public class SetAppDataPlugin extends BasePlugin {

    public static final String PLUGIN_NAME = "SetAppData";

    /**
     * Serves both as the expected mark and as the preference key, and GetAppDataPlugin uses it for
     * both roles too, so changing it changes both sides together.
     */
    public static final String INTERACTION_UPDATE_LOACALDATA = "BD_LocalData";

    @Override
    public boolean onExecute(String data) {
        try {
            if (StringUtil.isNullOrEmpty(data)) {
                return true;
            }

            WebConfigResponse response = JsonUtil.parseObject(data, WebConfigResponse.class);
            if (TextUtils.equals(INTERACTION_UPDATE_LOACALDATA, response.info.mark)) {
                // Stored as a plain string; GetAppDataPlugin parses it as JSON on read.
                SharedPreferenceUtils.put(SoftApplication.mContext, INTERACTION_UPDATE_LOACALDATA, response.info.content);
                callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 1, INTERACTION_UPDATE_LOACALDATA)));
            }

        } catch (Exception e) {
            Log.e(PLUGIN_NAME, Log.getStackTraceString(e));
        }

        return true;
    }

}
