/*
 * Hook that may consume each parsed successful response before its callback.
 */
package com.network.http.response;

/**
 * 响应拦截器：解析后的响应在回调前经过每个拦截器，返回true表示已消费，回调不再收到
 */
public interface IResponseIntercept {
    <T> boolean onIntercept(T t);

    String onInterceptMessage();
}
