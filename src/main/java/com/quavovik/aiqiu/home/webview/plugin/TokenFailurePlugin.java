/*
 * Handles "TokenAlert". For any non-empty data, which is never parsed, it logs the account out
 * through AccountManager and replies with code 1 and an empty mark.
 */
package com.quavovik.aiqiu.home.webview.plugin;

import android.util.Log;

import com.common.utils.JsonUtil;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.login.manager.AccountManager;

public class TokenFailurePlugin extends BasePlugin{

    public static final String PLUGIN_NAME = "TokenAlert";

    @Override
    public boolean onExecute(String data) {
        try {
            if (StringUtil.isNullOrEmpty(data)) {
                return true;
            }
            AccountManager.getInstance().logout();
            // Built after logout, so the reply's account fields show the logged-out state.
            callbackContext.smCallBackContext(JsonUtil.toJsonStr(initCallBank(PLUGIN_NAME, 1, "")));
        }catch (Exception e) {
            Log.e(PLUGIN_NAME, Log.getStackTraceString(e));
        }
        return true;
    }
}
