// Stand-in for LeanCloud IM 4.x com.avos.avoscloud.im.v2.AVIMMessage: a message whose content is a JSON string.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    private String content;

    public String getContent() {
        return content;
    }

    // for a backend or test sending a typed message ({"_lctype":2,"_lctext":...,"_lcattrs":{...}}) through the router
    public void setContent(String content) {
        this.content = content;
    }
}
