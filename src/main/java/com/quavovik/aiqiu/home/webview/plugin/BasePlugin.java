/*
 * Common base for the bridge plugins. execute stores the callback channel and the host activity
 * interface on the instance, then calls the subclass's onExecute, so both fields are set before
 * onExecute runs. The initCallBank overloads build the reply object that subclasses serialize and
 * send through callbackContext.
 */
package com.quavovik.aiqiu.home.webview.plugin;

import com.alibaba.fastjson.JSONObject;
import com.quavovik.aiqiu.home.webview.bean.JsCallBankConfig;
import com.quavovik.aiqiu.home.webview.utils.CallbackContext;
import com.quavovik.aiqiu.home.webview.utils.WebActivityInterface;

public abstract class BasePlugin {

    protected CallbackContext callbackContext;

    protected WebActivityInterface activityInterface;

    /**
     * Keep only the most recently built reply; callers use the returned value.
     */
    private JsCallBankConfig jsCallBankConfig;
    private JsCallBankConfig.JsWebInfo jsWebInfo;

    public abstract boolean onExecute(String data);

    /**
     * PluginManager keeps one shared instance per name, and each call replaces these fields.
     * Callbacks that run later, such as ShareSdkPlugin's permission result, therefore use
     * whichever context was stored last.
     */
    public boolean execute(String data, CallbackContext callbackContext, WebActivityInterface activityInterface) {
        this.callbackContext = callbackContext;
        this.activityInterface = activityInterface;
        return onExecute(data);
    }

    /**
     * Builds a new config and info on every call, with content left null.
     */
    protected JsCallBankConfig initCallBank(String type, int code, String mark) {
        jsCallBankConfig = new JsCallBankConfig();
        jsCallBankConfig.type = type;

        jsWebInfo = new JsCallBankConfig.JsWebInfo();
        jsWebInfo.code = code;
        jsWebInfo.mark = mark;
        jsCallBankConfig.info = jsWebInfo;
        return jsCallBankConfig;
    }

    /**
     * Same as the three-argument form, but also attaches a JSON object as info.content.
     */
    protected JsCallBankConfig initCallBank(String type, int code, String mark, JSONObject object) {
        jsCallBankConfig = new JsCallBankConfig();
        jsCallBankConfig.type = type;

        jsWebInfo = new JsCallBankConfig.JsWebInfo();
        jsWebInfo.code = code;
        jsWebInfo.mark = mark;
        jsWebInfo.content = object;
        jsCallBankConfig.info = jsWebInfo;
        return jsCallBankConfig;
    }

}
