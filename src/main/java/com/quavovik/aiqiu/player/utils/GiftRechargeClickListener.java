/*
 * Dialog button listener whose positive button opens `BuyPayActivity` from the given activity; the
 * negative button does nothing.
 */
package com.quavovik.aiqiu.player.utils;

import android.app.Activity;
import android.content.Intent;

import com.quavovik.aiqiu.custom.AlertDialogUtils;
import com.quavovik.aiqiu.pay.BuyPayActivity;

class GiftRechargeClickListener implements AlertDialogUtils.OnButtonClickListener {
    final GiftManager manager;

    final Activity context;

    GiftRechargeClickListener(GiftManager manager, Activity activity) {
        this.manager = manager;
        this.context = activity;
    }

    @Override
    public void onPositiveButtonClick() {
        Intent intent = new Intent(this.context, BuyPayActivity.class);
        this.context.startActivity(intent);
    }

    @Override
    public void onNegativeButtonClick() {}
}
