// Stand-in for LeanCloud IM 4.x com.avos.avoscloud.im.v2.callback.AVIMConversationCallback: result of join, quit or send.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
