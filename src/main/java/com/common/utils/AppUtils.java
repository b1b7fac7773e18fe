/*
 * Small helpers for launching activities and checking whether a package is installed. Both
 * startActivity overloads end in the three-argument one, which builds an explicit Intent, copies
 * any extras and adds the new-task flag when the context is not an Activity.
 */
package com.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtils {

    /** 是否安装了包名为 packageName 的应用 */
    public static boolean isAppInstall(Context context, String packageName) {
        // Flag 0 asks for no extra package details because only the lookup matters; a missing
        // package raises NameNotFoundException, which becomes false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startActivity(Context context, Class<? extends Activity> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<? extends Activity> cls, Bundle extras) {
        // A null context is ignored silently, so no activity is started.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // at runtime, so the flag is added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
