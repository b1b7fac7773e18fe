/*
 * Carries a UserInfoResponse from the constructor to getResponse unchanged, as a single-field
 * event object.
 */
package com.quavovik.aiqiu.login.manager;

import com.quavovik.aiqiu.login.bean.UserInfoResponse;

public class UserInfoEvent {

    private UserInfoResponse response;

    public UserInfoEvent(UserInfoResponse data) {
        this.response = data;
    }

    public UserInfoResponse getResponse() {
        return response;
    }
}
