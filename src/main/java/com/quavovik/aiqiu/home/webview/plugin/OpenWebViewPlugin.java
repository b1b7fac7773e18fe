/*
 * Handles "openWebView". It parses url and title from the page's JSON and opens a new
 * WebViewActivity from the current top activity, passing them in a Bundle under "link" and
 * "title", then replies with code 1.
 */
package com.quavovik.aiqiu.home.webview.plugin;

import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.utils.AppUtils;
import com.common.utils.JsonUtil;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.home.webview.bean.JsBridgeResponse;

public class OpenWebViewPlugin extends BasePlugin {

    public static final String PLUGIN_NAME = "openWebView";

    @Override
    public boolean onExecute(String data) {
        try {
            if (StringUtil.isNullOrEmpty(data)) {
                return true;
            }

            JsBridgeResponse response = JsonUtil.parseObject(data, JsBridgeResponse.class);
            String url = response.url;
            // A missing or empty url ends the call silently, with no page opened and no reply.
            if (StringUtil.isNullOrEmpty(url)) {
                return true;
            }

            Bundle bundle = new Bundle();
            bundle.putString("link", url);
            bundle.putString("title", response.title);
            AppUtils.startActivity(ActivityUtils.getTopActivity(), WebViewActivity.class, bundle);
            // The reply is sent right after the start request, without waiting for the new page to
            // load.
            callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 1, "")));
        } catch (Exception e) {
            Log.e(PLUGIN_NAME, Log.getStackTraceString(e));
        }

        return true;
    }
}
