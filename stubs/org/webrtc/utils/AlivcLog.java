// Stand-in for the Alibaba Cloud live pusher SDK's logger org.webrtc.utils.AlivcLog: writes to android.util.Log.
package org.webrtc.utils;

import android.util.Log;

public class AlivcLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
