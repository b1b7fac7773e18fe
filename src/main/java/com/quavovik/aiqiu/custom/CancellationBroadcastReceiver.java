/*
 * Broadcast receiver whose onReceive writes an error-level log line under the CancellationReceiver
 * tag each time a broadcast arrives.
 */
package com.quavovik.aiqiu.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CancellationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra("msg");
        Log.e("CancellationReceiver", "接受到了广播");

    }
}
