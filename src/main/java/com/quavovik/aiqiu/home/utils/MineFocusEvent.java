/*
 * Event object that carries a focus type string, set once in the constructor and only read
 * afterwards.
 */
package com.quavovik.aiqiu.home.utils;

/**
 * 我关注的事件
 */
public class MineFocusEvent {

    private String focusType; //focus 关注

    public MineFocusEvent(String focusType) {
        this.focusType = focusType;
    }

    public String getFocusType() {
        return focusType;
    }
}
