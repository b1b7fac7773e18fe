package com.quavovik.aiqiu.utils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.quavovik.aiqiu.SoftApplication;
import com.quavovik.aiqiu.login.manager.AccountManager;

public class ActivityLifecycleCallbacksUtil {
    private static final String TAG = "ActivityLifecycleCallbacksUtil";

    public static void registerLifeCycleCallbacks() {
        AppUtils.registerAppStatusChangedListener(SoftApplication.mContext, new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                LogUtils.eTag(TAG, "onForeground");
                AccountManager.getInstance().getUserAutoLogin();
            }

            @Override
            public void onBackground() {
                LogUtils.eTag(TAG, "onBackground");

            }
        });

    }

    public static void unregisterLifeCycleCallbacks() {

        AppUtils.unregisterAppStatusChangedListener(SoftApplication.mContext);

    }
    
}
