/*
 * Builds and runs asynchronous HTTP requests on the shared OkHttpClient from NetEnv. A Builder
 * collects the URL, parameters, files or a raw body; the chosen method picks the request body, and
 * send resolves the URL, adds common headers and cookies, and enqueues the call. Every outcome
 * reaches the ICallback on the main thread: network, HTTP, parse and empty-result failures go to
 * onFail, and successes pass through the response interceptors before onSuccess.
 */
package com.network.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.network.NetEnv;
import com.network.configuration.NetSettings;
import com.network.http.response.ICallback;
import com.network.http.response.IResponseIntercept;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求: ProRequest.get().setUrl(..).addParam(..).build().getAsync(callback)
 */
public class ProRequest {
    /**
     * All callback delivery is posted through this main-looper Handler because OkHttp calls back
     * on its own threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();
    /**
     * The builder is kept by reference, so changes made to it after build() are seen by later
     * sends.
     */
    private final Builder builder;

    private ProRequest(Builder builder) {
        this.builder = builder;
    }

    public static Builder get() {
        return new Builder();
    }

    public static class Builder {
        private String url;
        /**
         * The linked map keeps parameter order in query strings and form bodies; adding a key
         * twice overwrites the value in its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<String> files = new ArrayList<>();
        private RequestBody body;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder addParam(String key, Object value) {
            // Null values become empty strings rather than being dropped.
            params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public Builder addUploadFiles(List<String> paths) {
            if (paths != null) files.addAll(paths);
            return this;
        }

        public Builder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public ProRequest build() {
            return new ProRequest(this);
        }
    }

    /** GET, 参数拼在url上 */
    public <T> void getAsync(ICallback<T> callback) {
        // A null body tells send to issue a GET with the parameters in the query string.
        send(null, callback);
    }

    /** POST表单 */
    public <T> void postAsync(ICallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : builder.params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        send(form.build(), callback);
    }

    /** POST setBody()给的请求体 */
    public <T> void postBodyAsync(ICallback<T> callback) {
        // If setBody was never called the body is null and send issues a GET instead.
        send(builder.body, callback);
    }

    /** multipart上传: 参数 + 每个文件一个"file"字段 */
    public <T> void uploadFiles(ICallback<T> callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : builder.params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (String path : builder.files) {
            File file = new File(path);
            // Every file shares the field name "file", with its own file name, sent as generic
            // binary data.
            multipart.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        send(multipart.build(), callback);
    }

    private void send(RequestBody body, final ICallback callback) {
        final NetSettings settings = NetEnv.getInstance().getSettings();
        String url = builder.url == null ? "" : builder.url;
        // Absolute URLs are used as given; others are appended to the base URL. HttpUrl.parse
        // returns null for anything malformed, including a relative path with no base set.
        HttpUrl httpUrl = HttpUrl.parse(url.startsWith("http") ? url : settings.getBaseUrl() + url);
        if (httpUrl == null) {
            fail(callback, -1, "bad url: " + url);
            return;
        }
        Request.Builder request = new Request.Builder();
        if (body == null) {
            HttpUrl.Builder query = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : builder.params.entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            request.url(query.build());
        } else {
            request.url(httpUrl).post(body);
        }
        // request.header replaces any earlier value with the same name.
        if (settings.getCommonHeaders() != null && settings.getCommonHeaders().getHeaders() != null) {
            for (Map.Entry<String, String> e : settings.getCommonHeaders().getHeaders().entrySet()) {
                if (e.getKey() != null && e.getValue() != null) request.header(e.getKey(), e.getValue());
            }
        }
        String cookie = NetEnv.getInstance().getCookieHeader();
        // Set after the common headers, so a Cookie entry from them is replaced whenever cookies
        // exist.
        if (!cookie.isEmpty()) request.header("Cookie", cookie);

        // The log prefix uses the URL as given, not the resolved one.
        final String line = (body == null ? "GET " : "POST ") + url;
        NetEnv.getInstance().getClient().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                log(settings, line + " -> " + e);
                fail(callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    // A body read error is handled like a network failure, with code -1.
                    text = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                log(settings, line + " -> " + response.code() + " " + text);
                // Non-2xx responses report the HTTP status and reason phrase; the body is only
                // logged.
                if (!response.isSuccessful()) {
                    fail(callback, response.code(), response.message());
                    return;
                }
                final Object result;
                try {
                    result = parse(text, callback);
                } catch (RuntimeException e) {
                    fail(callback, response.code(), "unparsable response: " + e.getMessage());
                    return;
                }
                // Gson returns null for empty input, which lands here.
                if (result == null) {
                    fail(callback, response.code(), "empty response");
                    return;
                }
                // Interceptors and onSuccess run together in one main-thread task, in the order
                // the interceptors were added.
                mainHandler.post(() -> {
                    for (IResponseIntercept intercept : settings.getResponseInterceptors()) {
                        if (intercept.onIntercept(result)) {
                            log(settings, line + " intercepted: " + intercept.onInterceptMessage());
                            return;
                        }
                    }
                    callback.onSuccess(result);
                });
            }
        });
    }

    /** 按回调匿名类的类型参数解析; Object/未指定时返回原始文本 */
    private static Object parse(String text, ICallback callback) {
        // Works when the callback is an anonymous subclass such as new ICallback<User>() {}: its
        // direct superclass carries User as the first type argument.
        Type type = callback.getClass().getGenericSuperclass();
        // A raw or non-generic direct superclass falls back to Object.
        type = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
        // Object means the raw response text is passed through without JSON parsing.
        return type == Object.class ? text : gson.fromJson(text, type);
    }

    private static void fail(final ICallback callback, final int code, final String message) {
        mainHandler.post(() -> callback.onFail(code, message));
    }

    /**
     * Messages go to Logcat only in debug mode, and to the custom request log whenever one is set.
     */
    private static void log(NetSettings settings, String message) {
        if (settings.isDebugEnable()) Log.d("ProRequest", message);
        if (settings.getRequestLog() != null) settings.getRequestLog().log(message);
    }
}
