/*
 * Shows a web page in a WebView that is built before the layout is set up, and adds it to the
 * screen only when the network check passes. Every load goes through reLoadUrl: it tags the user
 * agent, rewrites the cookie store with the login token, and calls loadUrl only after the cookies
 * are written back. Page script reaches the activity through the JavaScript bridge and onMessage,
 * which sets up the title bar and its buttons. Native events such as resume, share results, a
 * right-button tap and a login refresh go back to the page as JSON through smCallBackContext.
 * EventBus is registered in dealLogicBeforeInitView and unregistered in onDestroy.
 */
package com.quavovik.aiqiu.home.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.common.utils.AppUtils;
import com.common.utils.JsonUtil;
import com.common.utils.StringUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.base.BaseActivity;
import com.quavovik.aiqiu.home.webview.bean.JsCallBankConfig;
import com.quavovik.aiqiu.home.webview.bean.WebConfigResponse;
import com.quavovik.aiqiu.home.webview.utils.CallbackContext;
import com.quavovik.aiqiu.home.webview.utils.JavaScriptObject;
import com.quavovik.aiqiu.home.webview.utils.WebActivityInterface;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.UserInfoEvent;
import com.quavovik.aiqiu.share.event.ShareEvent;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameWebViewActivity extends BaseActivity implements WebActivityInterface {

    RelativeLayout container;
    RelativeLayout network;
    RelativeLayout loading;
    ProgressBar myProgressBar;
    ImageView empty_gif;
    TextView tv_loading_error;

    /**
     * Created in dealLogicBeforeInitView and set to null in onDestroy, so callbacks that can run
     * late check it for null.
     */
    private WebView webView;
    private CustomWebViewClient webClient;


    private String strTitle;
    private String link;

    /**
     * The last URL passed to reLoadUrl; the refresh button and the login event reload this URL
     * rather than the original link.
     */
    private String middleHybridUrl;
    /**
     * Set only by setConfig; when true, the title back button closes the screen instead of
     * stepping back through the page history.
     */
    private boolean LeftBtnClose;
    private WebConfigResponse webConfigResponse;
    /**
     * Written by a page message and read once by the UserInfoEvent handler, which resets it to an
     * empty string afterwards.
     */
    private String bindThirdType = "";
    private String ddyl_referer = "http://site.example";
    /**
     * Stays null until the first http navigation is intercepted; from then on every load,
     * including reloads of link, sends these headers.
     */
    private Map<String, String> extraHeaders;
    private CallbackContext callbackContext;
    /**
     * Rebuilt on each synCookies call and read later inside the async cookie callback, so a newer
     * call replaces the map that callback writes.
     */
    private Map<String, String> cookieMap;

    /**
     * Without an Activity context there is no task to join, so NEW_TASK is added; SINGLE_TOP
     * reuses the screen if it is already on top.
     */
    public static void launch(Context context, Bundle extras) {
        Intent intent = new Intent(context, GameWebViewActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }


    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_web_view);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // A sticky UserInfoEvent is delivered during this call, while middleHybridUrl is still
        // null, so that reload returns early in both helpers.
        EventBus.getDefault().register(this);
        // The WebView exists before initView, so callbackContext and onDestroy can use it even
        // when it is never added to the container.
        webView = new WebView(this);
        callbackContext = new CallbackContext(webView);
    }

    @Override
    public void setTitleBarLayout() {
        titleBackFinish(false);
    }

    @Override
    public void initView() {
        empty_gif.setVisibility(View.GONE);
        // With no network the WebView is never attached and link stays null, so the later
        // reLoadUrl(link) loads nothing.
        if (!checkNetWork()) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getApplicationContext().getResources()
                    .getColor(R.color.white));
        } else {
            network.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
            strTitle = getIntent().getStringExtra("title");
            link = getIntent().getStringExtra("link");
            setTitleText(strTitle);
            // -1 is MATCH_PARENT for both width and height.
            container.addView(webView, new LinearLayout.LayoutParams(-1, -1));
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        webClient = new CustomWebViewClient();

        // The page script sees this bridge object under the name given here; the object holds both
        // the WebView and this activity.
        webView.addJavascriptInterface(new JavaScriptObject(webView, this), "ddSport");

        // A scale of 0 lets the WebView choose its own default zoom.
        webView.setInitialScale(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(mWebChromeClient);

        WebSettings webSettings = webView.getSettings();
        //设置和页面自身产生交互的js
        webSettings.setJavaScriptEnabled(true);
        //允许js开启新页面
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //根据cssj进行自动排版，无法对于页面内的内容进行大小的控制
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        // The same private directory serves as both the database path and the geolocation database
        // path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(dir);
        //启动DOM存储API
        webSettings.setDomStorageEnabled(true);
        //启用地理定位定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置应用缓存的位置
        webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        //设置webview可访问文件数据
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        //支持多窗口
        webSettings.setSupportMultipleWindows(true);
        //计算WebView内容的宽度，否则会按手机的分辨率比网页的正常宽度窄，导致大图片显示不全
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        //调整图片至适合webview的大小
        webSettings.setUseWideViewPort(true);
        //设置字体缩放比例
        webSettings.setTextZoom(100);

        //旧版本关闭WebView的密码保存
        if (Build.VERSION.SDK_INT <= 18) {
            webSettings.setSavePassword(false);
        }

        // Below API 19, images stay off until onPageFinished turns them on, so the text of the
        // page appears first.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Downloads are handed to any app that can VIEW the URL; there is no catch here, so a URL
        // that no app can open throws from startActivity.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });

        // link comes from the intent extras and may be null, in which case reLoadUrl does nothing.
        reLoadUrl(link);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.titleBack:
                // Steps back through the history unless the page config made the left button a
                // close button.
                if (webView.canGoBack() && !LeftBtnClose) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.titleRight:
                // A right label with func "4" makes the button report its mark to the page instead
                // of acting natively.
                if (webConfigResponse != null && webConfigResponse.info != null && webConfigResponse.info.rightLabel != null && TextUtils.equals("4", webConfigResponse.info.rightLabel.func)) {
                    smCallBackContext("RightLabel", 1, webConfigResponse.info.rightLabel.mark);
                } else {
                    // The action follows the text shown on the button: the label setConfig writes
                    // for func "3" reloads the current URL, and any other text, including empty,
                    // closes the screen.
                    if (TextUtils.equals("刷新", getRightText())) {
                        reLoadUrl(middleHybridUrl);
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Tells the page it is visible again on every resume, including the first one after
            // the screen is created.
            smCallBackContext("WebAppear", 1, "");
        }
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title is used only when the intent supplied no title.
            if (TextUtils.isEmpty(strTitle)) setTitleText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is ignored for empty or non-http URLs, such as the blank data loaded in
            // onDestroy, so the bars do not react to those.
            if (StringUtil.isNullOrEmpty(view.getUrl())) {
                return;
            }
            if (!view.getUrl().startsWith("http")) {
                return;
            }

            // At 100 both the bar and the loading overlay are hidden; nothing here shows the
            // overlay again.
            if (newProgress == 100) {
                myProgressBar.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            } else {
                if (myProgressBar.getVisibility() != View.VISIBLE) {
                    myProgressBar.setVisibility(View.VISIBLE);
                }
                myProgressBar.setProgress(newProgress);
            }
        }
    };


    public void reLoadUrl(String url) {
        // The order matters: the URL is recorded, then the user agent is updated, then synCookies
        // does the actual loadUrl.
        middleHybridUrl = url;
        setWebViewUserAgent(webView, middleHybridUrl);
        synCookies(middleHybridUrl);
    }

    /**
     * 同步一下cookie
     */
    public void synCookies(final String url) {
        // An empty or null URL skips the load entirely, not just the cookie step.
        if (url == null || url.isEmpty()) {
            return;
        }
        try {

            cookieMap = new HashMap<>();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // The cookies already stored for this URL are read before the store is wiped below.
            String cookieStr = cookieManager.getCookie(url);
            cookieMap = getCookieMap(cookieMap, cookieStr);
            // The token is kept only when the target host matches the host of the opening link; on
            // a page from another host it is dropped from the map.
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(link).getHost())) {
                cookieMap.remove("xx_n_t");     // 登录token只发给打开页面的域名
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                    }
                });
                // Clearing is asynchronous, so the cookies are written back and the page is loaded
                // inside this callback; writing them earlier could let the clear erase them.
                cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        // The callback can run after onDestroy has cleared the map and set it to
                        // null.
                        if (cookieMap == null) {
                            return;
                        }
                        for (Map.Entry<String, String> map : cookieMap.entrySet()) {
                            // Each cookie is set as a bare name=value pair for this URL, with no
                            // other attributes.
                            cookieManager.setCookie(url, map.getKey() + "=" + map.getValue());
                        }
                        cookieManager.flush();
                        if (webView != null) {
                            if (extraHeaders != null) {
                                webView.loadUrl(url, extraHeaders);
                            } else {
                                webView.loadUrl(url);
                            }
                        }
                    }
                });

            } else {
                // Before Lollipop the clear is synchronous, so the cookies can be written back and
                // synced straight away.
                CookieSyncManager.createInstance(getApplicationContext());
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
                for (Map.Entry<String, String> map : cookieMap.entrySet()) {
                    cookieManager.setCookie(url, map.getKey() + "=" + map.getValue());
                }
                CookieSyncManager.getInstance().sync();

                if (webView != null) {
                    if (extraHeaders != null) {
                        webView.loadUrl(url, extraHeaders);
                    } else {
                        webView.loadUrl(url);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将cookie 封装为Map
     */
    public Map<String, String> getCookieMap(Map<String, String> cookieMap, String cookieStr) {
        try {
            if (!TextUtils.isEmpty(cookieStr)) {
                // For example "a=1; b=2" gives a→1 and b→2. A piece without '=' makes substring(0,
                // -1) throw; pairs read before it are kept, later ones are lost, and the finally
                // block still runs.
                String[] strings = cookieStr.split(";");
                for (int i = 0, len = strings.length; i < len; i++) {
                    final int index = strings[i].indexOf("=");
                    String key = strings[i].substring(0, index);
                    String value = strings[i].substring(index + 1);
                    cookieMap.put(key.trim(), value.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The account token is always added and overwrites any cookie of the same name read
            // from the store.
            cookieMap.put("xx_n_t", AccountManager.getInstance().getToken());
        }
        return cookieMap;
    }


    private void setWebViewUserAgent(WebView webView, String url) {
        if (StringUtil.isNullOrEmpty(url)) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(webView.getSettings().getUserAgentString());

        // The marker check stops repeated reloads from appending the suffix again, so the stored
        // user agent value is applied only once per WebView.
        if (!webView.getSettings().getUserAgentString().contains("TT_ShouMi")) {
            sb.append(" TT_ShouMi(");
            sb.append(SharedPreferenceUtils.getInstance().getUser_Agent());
            sb.append(")");
        }

        webView.getSettings().setUserAgentString(sb.toString().trim());
    }


    private class CustomWebViewClient extends WebViewClient {

        /**
         * 在页面加载结束时调用。我们可以关闭loadingbar，让页面显示
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            // This parameter hides the activity's webView field inside this method.
            if (webView == null) {
                return;
            }

            // Turns on the image loading that was left off below API 19.
            if (!webView.getSettings().getLoadsImagesAutomatically()) {
                webView.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        /**
         * 在设备接受证书错误时通知客户端
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {
            // Cancelling aborts the load that hit the certificate error; the next line uses the
            // activity's webView field, not the view parameter.
            handler.cancel();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Payment schemes are opened in their app only if one of the listed packages is
            // installed, otherwise a toast is shown; returning true keeps the WebView from trying
            // to load the scheme itself.
            if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipay")) {
                try {
                    boolean isAppInstalled = false;
                    if (url.startsWith("weixin://wap/pay?")) {
                        isAppInstalled = AppUtils.isAppInstall(GameWebViewActivity.this, "com.tencent.mm");
                    } else {
                        if (AppUtils.isAppInstall(GameWebViewActivity.this, "com.alipay.android.app")
                                || AppUtils.isAppInstall(GameWebViewActivity.this, "com.eg.android.AlipayGphone")) {
                            isAppInstalled = true;
                        }
                    }
                    if (isAppInstalled) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        showToast("客官，请先安装支付App哦~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("客官，请先安装支付App哦~");
                }
                return true;
            } else {
                // Any other non-http scheme goes to the system; if no app can handle it, the error
                // is only logged.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // From the first http navigation on, the Referer header is attached and reLoadUrl
                // starts a load with fresh cookies; returning false also lets the WebView go on
                // with this navigation.
                extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", ddyl_referer);
                reLoadUrl(url);
                return false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blank content is loaded and the history cleared before the view is detached and
            // destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            // 无网络时webView未被加入容器
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        EventBus.getDefault().unregister(this);

        // The references are cleared once the WebView is gone; the async cookie callback checks
        // cookieMap for null for this reason.
        webClient = null;
        mWebChromeClient = null;
        strTitle = null;
        link = null;
        middleHybridUrl = null;
        bindThirdType = null;
        ddyl_referer = null;
        callbackContext = null;

        webConfigResponse = null;
        LeftBtnClose = false;

        if (extraHeaders != null) {
            extraHeaders.clear();
            extraHeaders = null;
        }

        if (cookieMap != null) {
            cookieMap.clear();
            cookieMap = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Unlike the title back button, the hardware back key ignores LeftBtnClose.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 reloads the original link, not the last URL that was loaded.
        if (requestCode == 0) {
            reLoadUrl(link);
        }
    }

    /**
     * Wraps type, code and mark into a JsCallBankConfig, turns it into JSON with JsonUtil, and
     * passes it to the page through callbackContext.
     */
    private void smCallBackContext(String type, int code, String mark) {
        JsCallBankConfig callBankConfig = new JsCallBankConfig();
        JsCallBankConfig.JsWebInfo callBackInfo = new JsCallBankConfig.JsWebInfo();
        callBankConfig.type = type;
        callBackInfo.code = code;
        callBackInfo.mark = mark;
        callBankConfig.info = callBackInfo;
        callbackContext.smCallBackContext(JsonUtil.toJsonStr(callBankConfig));
    }

    @Override
    public Object onMessage(String key, String value) {
        // Returns true for the two keys handled below and null for everything else, including an
        // empty key.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (TextUtils.equals(key, "message_hybrid_set_config")) {
            // The parsed config is kept, so the later right-button tap can read rightLabel.mark
            // from it.
            webConfigResponse = JsonUtil.parseObject(value, WebConfigResponse.class);
            setConfig();
            return true;
        }

        if (TextUtils.equals(key, "message_hybrid_bind_third")) {
            bindThirdType = value;
            return true;
        }

        return null;
    }

    private void setConfig() {
        if (webConfigResponse == null) {
            return;
        }

        if (webConfigResponse.info == null) {
            return;
        }

        if (webConfigResponse.info.titleLabel != null) {
            setTitleText(webConfigResponse.info.titleLabel.title);
        }

        if (webConfigResponse.info.rightLabel != null) {
            // func "2" shows the close label, "3" the refresh label and "0" an empty label; "4"
            // and any other value show the config's own title. onClickEvent later acts on this
            // text.
            if (TextUtils.equals(webConfigResponse.info.rightLabel.func, "2")) {
                setRightText("关闭");
            } else if (TextUtils.equals(webConfigResponse.info.rightLabel.func, "3")) {
                setRightText("刷新");
            } else if (TextUtils.equals(webConfigResponse.info.rightLabel.func, "0")) {
                setRightText("");
            } else if (TextUtils.equals(webConfigResponse.info.rightLabel.func, "4")) {
                setRightText(webConfigResponse.info.rightLabel.title);
            } else {
                setRightText(webConfigResponse.info.rightLabel.title);
            }
        }

        if (webConfigResponse.info.leftLabel != null) {
            // If the config has no left label, LeftBtnClose keeps its earlier value.
            if (TextUtils.equals(webConfigResponse.info.leftLabel.func, "0")) {
                LeftBtnClose = true;
            } else {
                LeftBtnClose = false;
            }
        }
    }

    /******************************* EventBus *****************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareEvent shareEvent) {
        // Share results go to the page with the share type as the mark.
        smCallBackContext("Share", shareEvent.getCode(), shareEvent.getShareType());
    }

    /**
     * 绑定第三方 微信 qq
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        // Nothing happens unless the user is logged in and the event is present.
        if (!AccountManager.getInstance().isLogin()) {
            return; // 未登录
        }

        if (userInfoEvent == null) {
            return;
        }

        // Reloading the current URL lets synCookies write the new login token.
        reLoadUrl(middleHybridUrl);

        // Only the two accepted bind values send a callback: the first is sent under its own name
        // as the type, the other under "bindThird". The value is then cleared so a later event
        // cannot send it again.
        if (TextUtils.equals(bindThirdType, "Wechat") || TextUtils.equals(bindThirdType, "QQ")) {
            String type = "Wechat";
            if (!TextUtils.equals(bindThirdType, "Wechat")) {
                type = "bindThird";
            }

            smCallBackContext(type, 1, bindThirdType);
            bindThirdType = "";
        }
    }

}
