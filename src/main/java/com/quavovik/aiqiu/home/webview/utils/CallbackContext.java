/*
 * Sends a string result from native code back to the page in one WebView by calling the page's
 * global callBackContext function with it as a single-quoted argument. smCallBackContext escapes
 * the data and builds a javascript: URL, then evaluateJavascript posts the call to the main
 * thread. The handler is static, so every instance shares one main-looper queue.
 */
package com.quavovik.aiqiu.home.webview.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.common.utils.StringUtil;

public class CallbackContext {

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAILED = 0;

    private WebView webView;
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public CallbackContext(WebView webView) {
        this.webView = webView;
    }

    public void smCallBackContext(String data) {
        // Example: data it's becomes javascript:callBackContext('it\'s'). A null data comes back
        // from escapeJs as null, and string concatenation turns it into the text null.
        String script = "javascript:callBackContext('" + escapeJs(data) + "')";
        evaluateJavascript(webView, script.trim());
    }

    /**
     * Escapes each character that would end or break a single-quoted JavaScript literal. These are
     * the backslash, the quote, CR, LF, and U+2028/U+2029, which older JavaScript treats as line
     * breaks. Each char is visited once, so nothing is escaped twice.
     */
    private static String escapeJs(String s) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private void evaluateJavascript(WebView webView, final String script) {
        if (webView == null || StringUtil.isNullOrEmpty(script))
            return;
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists only from KitKat (API 19); older releases run the
                // javascript: URL through loadUrl.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    webView.loadUrl(script);
                } else {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // no op, since we don't obtain result
                        }
                    });
                }
            }
        });

    }
}
