/*
 * Dialog button listener whose positive button opens `LoginActivity` from the given activity; the
 * negative button does nothing.
 */
package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.content.Intent;

import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.login.LoginActivity;

class GiftLoginClickListener implements AlertDialogUtils.OnButtonClickListener {
    final GiftManager manager;

    final Activity context;

    GiftLoginClickListener(GiftManager manager, Activity activity) {
        this.manager = manager;
        this.context = activity;
    }

    @Override
    public void onPositiveButtonClick() {
        Intent intent = new Intent(this.context, LoginActivity.class);
        this.context.startActivity(intent);
    }

    @Override
    public void onNegativeButtonClick() {}
}
