/*
 * Exposes native methods to page JavaScript through the WebView bridge. notify finds a plugin by
 * its entry name in PluginManager's map and runs it on the main thread. The plugin gets the
 * message, a CallbackContext bound to the same WebView for replying, and the host's
 * WebActivityInterface. Other methods return account details as JSON, store or read a saved token,
 * open a game page, or finish the top activity.
 */
package com.quavovik.aiqiu.home.webview.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.blankj.utilcode.util.ActivityUtils;
import com.common.utils.JsonUtil;
import com.quavovik.aiqiu.home.webview.GameWebViewActivity;
import com.quavovik.aiqiu.home.webview.plugin.BasePlugin;
import com.quavovik.aiqiu.home.webview.plugin.PluginManager;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class JavaScriptObject {

    private CallbackContext callbackContext;
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private WebActivityInterface activityInterface;

    public JavaScriptObject(WebView webView, WebActivityInterface activityInterface) {
        callbackContext = new CallbackContext(webView);
        this.activityInterface = activityInterface;
    }

    /**
     * 定向手机WEB统一插件接口
     */
    @JavascriptInterface
    public void notify(String pluginEntry, String message) {

        // Bridge methods run on a WebView background thread, so only the lookup happens here and
        // the plugin work is posted to the main looper. An unknown entry yields null and the
        // message is dropped.
        final BasePlugin plugin = (BasePlugin) PluginManager.getPluginEntryMap().get(pluginEntry);
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty message never reaches the plugin.
                if (!TextUtils.isEmpty(message)) {
                    try {
                        if (plugin != null) {
                            plugin.execute(message, callbackContext, activityInterface);
                        }
                    } catch (Exception e) {
                        // Plugin exceptions are printed and swallowed so they cannot escape the
                        // posted Runnable on the main thread.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public String getUserInfo() {
        // Returns a JSON object with the keys userId, userName, token and mobile, all read from
        // AccountManager.
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("userId", AccountManager.getInstance().getUid());
        mapData.put("userName", AccountManager.getInstance().getUname());
        mapData.put("token", AccountManager.getInstance().getToken());
        mapData.put("mobile", AccountManager.getInstance().getMobile());
        return JsonUtil.toJsonStr(mapData);
    }

    @JavascriptInterface
    public void setToken(String token) {
        // setToken and getToken share one shared-preferences entry, separate from the
        // AccountManager token in getUserInfo.
        SharedPreferenceUtils.getInstance().setDdSportToken(token);
    }

    @JavascriptInterface
    public String getToken() {
        return SharedPreferenceUtils.getInstance().getDdSportToken();
    }

    @JavascriptInterface
    public void startGameAct(String link) {
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        // The link opens in GameWebViewActivity with an empty title, launched from whichever
        // activity ActivityUtils reports as top.
        bundle.putString("title", "");
        GameWebViewActivity.launch(ActivityUtils.getTopActivity(), bundle);
    }

    @JavascriptInterface
    public void back() {
        // Finishes the topmost activity, which need not be the one hosting this WebView.
        ActivityUtils.getTopActivity().finish();
    }
}
