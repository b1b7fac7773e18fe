/*
 * Acts only on BaseResponse values whose code is 403. If a user was logged in it unwinds the
 * activity stack down to MainActivity, then clears the login, opens LoginActivity from the
 * application context and stores a message that onInterceptMessage returns. Other types and codes
 * return false.
 */
package com.quavovik.aiqiu.base.interceptors;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.network.http.response.IResponseIntercept;
import com.quavovik.aiqiu.MainActivity;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.base.BaseResponse;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;

public class LogoutIntercept implements IResponseIntercept {
    /**
     * 拦截的响应码403
     * 页面跳转，回到首页，跳转登录页, 重置登录状态
     */
    private String interceptMsg;

    @Override
    public <T> boolean onIntercept(T t) {
        if (!(t instanceof BaseResponse)) {
            return false;
        }
        // Reset for every BaseResponse, so a message from an earlier 403 does not carry over;
        // non-BaseResponse inputs return before this and leave it unchanged.
        interceptMsg = "";
        int code = ((BaseResponse) t).code;
        if (code == 403) {
            // Read before logout() runs below, so the test sees the login state from before this
            // response.
            if (AccountManager.getInstance().isLogin()) {
                ActivityUtils.finishToActivity(MainActivity.class, false);
            }
            AccountManager.getInstance().logout();
            Intent intent = new Intent(SoftApplication.mContext, LoginActivity.class);
            // NEW_TASK is required when starting an activity from a Context that is not an
            // Activity; CLEAR_TOP finishes any activities above an existing LoginActivity in the
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SoftApplication.mContext.startActivity(intent);
            interceptMsg = "response code is " + code;
            return true;
        }
        return false;
    }

    @Override
    public String onInterceptMessage() {
        // Before any BaseResponse has been seen interceptMsg is null, so this returns the prefix
        // followed by null; after a non-403 response the prefix is followed by an empty string.
        return "LogoutIntercept: " + interceptMsg;
    }
}
