/*
 * Checks any response by its toString text for a deregistered-account reply; on a match it shows a
 * short toast and logs the account out, returning true only in that case.
 */
package com.quavovik.aiqiu.base.interceptors;

import com.network.http.response.IResponseIntercept;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.utils.ToastUtil;

public class CancellationIntercept implements IResponseIntercept {

    @Override
    public <T> boolean onIntercept(T t) {
        if (t != null && t.toString() != null) {
            // Both substrings must appear somewhere in the text, in any order.
            if (t.toString().contains("当前用户已注销") && t.toString().contains("1024")) {
                ToastUtil.showShort(SoftApplication.mContext, "当前用户已注销");
                AccountManager.getInstance().logout();
                return true;
            }
        }
        return false;
    }

    @Override
    public String onInterceptMessage() {
        // Supplies no message for this interceptor.
        return null;
    }
}
