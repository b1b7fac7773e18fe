// Stand-in for Umeng push com.umeng.message.UmengNotificationClickHandler: what a click on a push notification does;
// the base actions do nothing here (the app's subclass routes the message itself).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void launchApp(Context context, UMessage message) {
    }

    public void openUrl(Context context, UMessage message) {
    }

    public void openActivity(Context context, UMessage message) {
    }

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
