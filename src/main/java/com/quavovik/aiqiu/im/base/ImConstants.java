/*
 * String keys for Bundle extras and the three send-status codes -1, 0 and 1 used by message beans.
 */
package com.quavovik.aiqiu.im.base;

public class ImConstants {

    public static String CHAT_MESSAGE_USER_INFO = "chatMessageUserInfo";
    public static String CHAT_SESSION_USER_NAME = "session_UserName";
    public static String CHAT_SESSION_USER_ID = "session_UserId";

    public static final int SEND_STATUS_SEND_FAIL = -1;
    public static final int SEND_STATUS_SEND_SUCCESS = 0;
    public static final int SEND_STATUS_SENDING = 1;

}
