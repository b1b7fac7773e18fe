// Stand-in for LeanCloud IM 4.x com.avos.avoscloud.im.v2.AVIMException: an IM action the router refused.
package com.avos.avoscloud.im.v2;

public class AVIMException extends Exception {

    public AVIMException(String message) {
        super(message);
    }

    // the router sets no app-defined codes
    public int getAppCode() {
        return 0;
    }
}
