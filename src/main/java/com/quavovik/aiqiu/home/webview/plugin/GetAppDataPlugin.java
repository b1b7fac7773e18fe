/*
 * Handles "GetAppData". When info.mark is "BD_LocalData", it reads the string that
 * SetAppDataPlugin stored under that same preference key and returns it, parsed as a JSON object,
 * in the reply content. Any other mark is echoed back with code 1 and no content.
 */
package com.quavovik.aiqiu.home.webview.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.common.utils.JsonUtil;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.home.webview.bean.WebConfigResponse;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

public class GetAppDataPlugin extends BasePlugin {

    public static final String PLUGIN_NAME = "GetAppData";

    @Override
    public boolean onExecute(String data) {
        try {
            if (StringUtil.isNullOrEmpty(data)) {
                return true;
            }

            WebConfigResponse response = JsonUtil.parseObject(data, WebConfigResponse.class);
            // A request without info still gets a code 1 reply, with an empty mark.
            if (response.info == null) {
                callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 1, "")));
                return true;
            }

            if (TextUtils.equals(response.info.mark, SetAppDataPlugin.INTERACTION_UPDATE_LOACALDATA)) {
                // Falls back to the given default when nothing has been stored yet.
                String locationData = (String) SharedPreferenceUtils.get(SoftApplication.mContext, SetAppDataPlugin.INTERACTION_UPDATE_LOACALDATA, "");
                // If the stored text is not valid JSON, parsing throws, the catch logs it, and no
                // reply is sent.
                callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(
                        PLUGIN_NAME, 1,
                        SetAppDataPlugin.INTERACTION_UPDATE_LOACALDATA,
                        JSONObject.parseObject(locationData))));
            } else {
                callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 1, response.info.mark)));
            }

        } catch (Exception e) {
            Log.e(PLUGIN_NAME, Log.getStackTraceString(e));
        }

        return true;
    }
}
