/*
 * Mutable configuration read by ProRequest on every send. Defaults are an empty base URL, debug
 * logging off, no interceptors and no request log or common headers; hooks left null are skipped
 * by the sender.
 */
package com.network.configuration;

import com.network.http.response.IResponseIntercept;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 网络库配置：基础地址、调试开关、响应拦截器、请求日志、通用Header
 */
public class NetSettings {

    public interface IRequestLog {
        void log(String message);
    }

    public interface ICommonHeaders {
        /**
         * Called on every send; entries with a null key or value are skipped.
         */
        Map<String, String> getHeaders();
    }

    /**
     * Prefixed to any request URL that does not start with "http", so with the empty default a
     * relative path is used as given.
     */
    private String baseUrl = "";
    private boolean debugEnable;
    /**
     * Checked in insertion order on the main thread after a successful parse; the first
     * interceptor returning true stops delivery.
     */
    private final List<IResponseIntercept> responseInterceptors = new ArrayList<>();
    private IRequestLog requestLog;
    private ICommonHeaders commonHeaders;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public void addResponseInterceptor(IResponseIntercept interceptor) {
        responseInterceptors.add(interceptor);
    }

    /**
     * The live list is returned, so additions made through it apply to later responses.
     */
    public List<IResponseIntercept> getResponseInterceptors() {
        return responseInterceptors;
    }

    public void setRequestLog(IRequestLog requestLog) {
        this.requestLog = requestLog;
    }

    public IRequestLog getRequestLog() {
        return requestLog;
    }

    public void setCommonHeaders(ICommonHeaders commonHeaders) {
        this.commonHeaders = commonHeaders;
    }

    public ICommonHeaders getCommonHeaders() {
        return commonHeaders;
    }
}
