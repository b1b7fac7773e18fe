/*
 * Hooks into the utility library's app-status listener so that each switch of the app to the
 * foreground starts an automatic login attempt through AccountManager, while going to the
 * background is only logged.
 */
package com.quavovik.aiqiu.utils;

import android.app.Activity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.login.manager.AccountManager;

public class ActivityLifecycleCallbacksUtil {
    private static final String TAG = "ActivityLifecycleCallbacksUtil";
    /**
     * Kept as one static instance so that unregisterLifeCycleCallbacks removes exactly the
     * listener that registerLifeCycleCallbacks added.
     */
    private static final Utils.OnAppStatusChangedListener listener = new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground(Activity activity) {
                LogUtils.eTag(TAG, "onForeground");
                AccountManager.getInstance().getUserAutoLogin();
            }

            @Override
            public void onBackground(Activity activity) {
                LogUtils.eTag(TAG, "onBackground");

            }
        };

    public static void registerLifeCycleCallbacks() {
        AppUtils.registerAppStatusChangedListener(listener);

    }

    public static void unregisterLifeCycleCallbacks() {

        AppUtils.unregisterAppStatusChangedListener(listener);

    }
    
}
