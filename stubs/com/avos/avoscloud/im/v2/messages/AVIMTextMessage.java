// Stand-in for LeanCloud IM 4.x com.avos.avoscloud.im.v2.messages.AVIMTextMessage: a user's text message (type -1)
// whose content is the JSON the app parses into ChatContent: {"_lctype":-1,"_lctext":text,"_lcattrs":attrs}.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class AVIMTextMessage extends AVIMMessage {
    private String text;
    private Map<String, Object> attrs;

    public void setText(String text) {
        this.text = text;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String getContent() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("_lctype", -1);
        json.put("_lctext", text);
        json.put("_lcattrs", attrs);
        return new Gson().toJson(json);
    }
}
