/*
 * Host-side hook handed to plugins with each notify call; it takes a type and message and returns
 * any object.
 */
package com.quavovik.aiqiu.home.webview.utils;

/**
 * 该接口的方法用来接收来自H5的调用
 */
public interface WebActivityInterface {
    Object onMessage(String type, String message);
}
