// Stand-in for the Aliyun live push demo "core" module's com.aliyun.pusher.core.utils.ToastUtils.
package com.aliyun.pusher.core.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
