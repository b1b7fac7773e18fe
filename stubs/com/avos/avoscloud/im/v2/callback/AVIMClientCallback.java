// Stand-in for LeanCloud IM 4.x com.avos.avoscloud.im.v2.callback.AVIMClientCallback: result of opening or closing a client.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMClientCallback {
    public abstract void done(AVIMClient client, AVIMException e);
}
