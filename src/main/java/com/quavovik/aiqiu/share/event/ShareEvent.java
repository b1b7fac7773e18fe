/*
 * Immutable value pairing an integer code with a share type string; both are fixed by the
 * constructor, which takes the code first.
 */
package com.quavovik.aiqiu.share.event;

public class ShareEvent {
    private String shareType;
    private int code;

    public ShareEvent(int code, String shareType) {
        this.shareType = shareType;
        this.code = code;
    }

    public String getShareType() {
        return shareType;
    }

    public int getCode() {
        return code;
    }
}
