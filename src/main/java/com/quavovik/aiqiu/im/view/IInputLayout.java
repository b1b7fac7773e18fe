/*
 * Contract for an input bar whose sending can be checked, turned off and turned back on.
 */
package com.quavovik.aiqiu.im.view;

public interface IInputLayout {
    /**
     * 是否可以发送
     */
    boolean canSend();

    void disableSendMsg();

    void enableSendMsg();
}
