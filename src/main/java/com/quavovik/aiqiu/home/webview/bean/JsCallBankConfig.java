/*
 * Reply object that plugins serialize to JSON and return to the page through the callback context.
 * The nested info carries a status code, a mark and optional content, plus the account details.
 */
package com.quavovik.aiqiu.home.webview.bean;

import com.alibaba.fastjson.JSONObject;
import com.quavovik.aiqiu.login.manager.AccountManager;

import java.io.Serializable;

public class JsCallBankConfig implements Serializable {

    public String type;

    /**
     * Every reply reports this platform value unless a caller overwrites it.
     */
    public String platform = "Android";

    public JsWebInfo info;

    public static class JsWebInfo implements Serializable {
        public int code;
        public String mark;

        /**
         * Null unless the four-argument initCallBank is used.
         */
        public JSONObject content;

        /**
         * These initializers query AccountManager when each JsWebInfo is constructed, so a reply
         * carries the account state at the moment it was built.
         */
        public String userId = AccountManager.getInstance().getUid();
        public String userName = AccountManager.getInstance().getUname();
        public String token = AccountManager.getInstance().getToken();
        public String mobile = AccountManager.getInstance().getMobile();
        public boolean isBindWx = AccountManager.getInstance().getIsBindWx();
        public String qqBindStatus = AccountManager.getInstance().getQqBindStatus();

    }

}
