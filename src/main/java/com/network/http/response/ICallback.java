/*
 * Main-thread result callback; anonymous subclasses fix T, which selects response parsing.
 */
package com.network.http.response;

/**
 * 请求回调(主线程)：响应体按T解析；T为Object或未指定时得到原始文本
 */
public abstract class ICallback<T> {
    public abstract void onSuccess(T t);

    public abstract void onFail(int code, String message);
}
