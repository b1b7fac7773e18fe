// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV), whose storage is native code that can't load on the JVM.
// The app only initializes it: the stand-in makes and returns its root folder.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
