/*
 * Holds an optional user-info response; clearLocalAccount posts it sticky, with null, to announce
 * logout.
 */
package com.quavovik.aiqiu.login.manager;

import com.quavovik.aiqiu.login.bean.UserInfoResponse;

public class LogOutEvent {

    private UserInfoResponse response;

    public LogOutEvent(UserInfoResponse response) {
        this.response = response;
    }

    public UserInfoResponse getResponse() {
        return response;
    }
}
