/*
 * Hosts a WebView built in code and loads a URL passed in the launch extras. Before every load it
 * merges the cookies already stored for that URL with the current account token and rewrites the
 * cookie store. Page scripts reach the activity through a JavaScriptObject bridge: onMessage lets
 * the page set the title-bar buttons, and smCallBackContext sends resume, button, share and login
 * events back through CallbackContext. dealLogicBeforeInitView must run before initView, because
 * it creates the WebView that initView attaches and that dealLogicAfterInitView configures and
 * first loads.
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

import butterknife.BindView;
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
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements WebActivityInterface so the bridge object can pass page messages to onMessage. The
 * WebView is created in code and added to the ButterKnife-bound container, not inflated from the
 * layout.
 */
public class WebViewActivity extends BaseActivity implements WebActivityInterface {
    @BindView(R.id.market_web)
    RelativeLayout container;
    @BindView(R.id.network)
    RelativeLayout network;
    @BindView(R.id.loading)
    RelativeLayout loading;
    @BindView(R.id.myProgressBar)
    ProgressBar myProgressBar;
    @BindView(R.id.empty_gif)
    ImageView empty_gif;
    @BindView(R.id.tv_loading_error)
    TextView tv_loading_error;

    private WebView webView;

    private CustomWebViewClient webClient;
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        // The page's own title is used only when the launch extras gave no "title" value.
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (TextUtils.isEmpty(strTitle)) { //传的title为null,采用h5的title
                setTitleText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress for empty or non-http URLs is ignored, so the bar and the loading overlay
            // follow only web pages.
            if (StringUtil.isNullOrEmpty(view.getUrl())) return;
            if (!view.getUrl().startsWith("http")) return;

            // At 100 both the thin bar and the full-screen overlay that initView shows are hidden.
            // Any lower value shows the bar again, so a later navigation brings it back.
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
    private CallbackContext callbackContext;

    /**
     * strTitle and link come from the "title" and "link" extras. link is loaded first and is the
     * host reference for the token cookie. middleHybridUrl holds the last URL given to reLoadUrl,
     * which the refresh button and login events reload.
     */
    private String strTitle, link;
    private String middleHybridUrl;
    /**
     * Set by the page through onMessage. Non-null, it makes a func "4" right button report taps to
     * the page.
     */
    private WebConfigResponse webConfigResponse;
    /**
     * Bind type the page asked for. It is reported back when a logged-in UserInfoEvent arrives,
     * then reset to "" so it is reported once.
     */
    private String bindThirdType = "";

    private boolean LeftBtnClose;//true：点击左上角关闭dbc activity   false:正常点击

    /**
     * One of these two values becomes the Referer header for http links followed inside the page;
     * theThirdParty picks which.
     */
    private String referer = "http://www.shandw.com";
    private String ddyl_referer = "http://referer.example";

    private Map<String, String> extraHeaders;//加载h5网页调用webview.loadurl(url, extraHeaders)Header添加自定义referer

    /**
     * Rebuilt on every synCookies call, so it holds only the set written for the most recent URL.
     */
    private Map<String, String> cookieMap;
    private int theThirdParty = 0;//为2时使用ddSport接口和对应的Referer

    /**
     * With a null bundle, thirdDeal is dropped and the activity reads theThirdParty as 0.
     */
    public static void launch(Context context, Bundle b, int thirdDeal) {
        if (b != null) {
            b.putInt("theThirdParty", thirdDeal);
        }
        launch(context, b);
    }

    public static void launch(Context context, Bundle b) {
        Intent i = new Intent(context, WebViewActivity.class);
        if (b != null) {
            i.putExtras(b);
        }
        // A non-activity context needs NEW_TASK to start an activity. SINGLE_TOP in both branches
        // reuses an instance already on top.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(i);
    }

    /**
     * 用外部浏览器打开
     */
    public static void launchBrowser(Context context, String url) {
        BasicToolUtil.openByExternalExplorer(context, url);
    }

    @Override
    public void setContentLayout() {
        setContainerView(R.layout.activity_web_view);
        ButterKnife.bind(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        EventBus.getDefault().register(this);
        // Created here so initView can attach it. callbackContext wraps the same instance, so page
        // callbacks reach this WebView.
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
        // With no network it returns before reading the extras, so link stays null and the WebView
        // is never attached. The later reLoadUrl(link) then loads nothing.
        if (!checkNetWork()) {
            network.setVisibility(View.VISIBLE);
            network.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            return;
        }
        network.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        strTitle = getIntent().getStringExtra("title");
        //host 地址
        link = getIntent().getStringExtra("link");
        theThirdParty = getIntent().getIntExtra("theThirdParty", 0);
        setTitleText(strTitle);
        container.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void dealLogicAfterInitView() {
        webClient = new CustomWebViewClient();
        // The bridge is registered before the first load so page scripts find it. With
        // theThirdParty 2 it is exposed as "ddSport", otherwise as "SmJsBridge"; the object's
        // class is the same either way.
        if (theThirdParty == 2) {
            //顶点体育
            webView.addJavascriptInterface(new JavaScriptObject(webView, this), "ddSport");
        } else {
            webView.addJavascriptInterface(new JavaScriptObject(webView, this), "SmJsBridge");
        }

        webView.setInitialScale(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(webClient);
        webView.setWebChromeClient(mWebChromeClient);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        s.setDatabaseEnabled(true);
        // The same private "database" directory serves both Web storage and geolocation data.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        s.setDatabasePath(dir);
        s.setDomStorageEnabled(true);
        s.setGeolocationDatabasePath(dir);
        s.setGeolocationEnabled(true);
        s.setSupportZoom(true);
        s.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        s.setAllowFileAccess(true);
        s.setDefaultTextEncodingName("utf-8");
        s.setSupportMultipleWindows(true);
        s.setLoadWithOverviewMode(true);
        s.setAppCacheEnabled(true);

        s.setUseWideViewPort(true);
        s.setTextZoom(100);

        if (Build.VERSION.SDK_INT <= 18) {
            webView.getSettings().setSavePassword(false);
        }

        // On API 19 and up images load at once. Older versions start with images off, and
        // onPageFinished turns them on once the first page is done.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        // 【H5】Android Webview默认禁止了Mixed Content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are never handled inside the WebView. The URL goes out as a browsable
                // VIEW intent to whichever app claims it.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });

        // First load of the launch URL. Like every load, it goes through reLoadUrl so the user
        // agent tag and cookies are set first.
        reLoadUrl(link);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.titleRight:
                // If the page set func "4", a tap is sent back as "RightLabel" with code 1 and the
                // label's mark. Otherwise the text decides: "刷新" reloads the last URL with cookies
                // synced again, and any other text, including the empty one from func "0", closes
                // the activity.
                if (webConfigResponse != null && webConfigResponse.info != null && webConfigResponse.info.rightLabel != null && TextUtils.equals("4", webConfigResponse.info.rightLabel.func)) {
                    smCallBackContext("RightLabel", 1, webConfigResponse.info.rightLabel.mark);
                } else {
                    if (TextUtils.equals("刷新", getRightText())) {
                        reLoadUrl(middleHybridUrl);
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.titleBack:
                // The title-bar back arrow follows page history unless the page set leftLabel func
                // "0" (LeftBtnClose), in which case it always closes.
                if (webView.canGoBack() && !LeftBtnClose) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume tells the page "WebAppear" with code 1 and an empty mark.
        if (webView != null) {
            //webAppear
            smCallBackContext("WebAppear", 1, "");
        }
    }

    /**
     * Records the URL for refresh and login reloads and tags the user agent. The load itself
     * happens in synCookies; a null or empty URL loads nothing.
     */
    public void reLoadUrl(String url) {
        middleHybridUrl = url;
        setWebViewUserAgent(webView, url);
        synCookies(url);
    }

    /**
     * Cookies 同步
     */
    public void synCookies(final String url) {
        if (url == null || url.isEmpty())
            return;
        try {
            // Starts from the cookies the store already holds for this URL. getCookieMap then adds
            // the current account token.
            cookieMap = new HashMap<>();
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String cookies = cookieManager.getCookie(url);
            cookieMap = getCookieMap(cookieMap, cookies);
            if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(link).getHost())) {
                cookieMap.remove("xx_n_t");     // 登录token只发给打开页面的域名
            }
            final Map<String, String> syncCookieMap = cookieMap;
            // From API 21 clearing is asynchronous. The cookies are written back and the page
            // loaded only inside the removeAllCookies callback, so the load sees the rebuilt
            // store; the removeSessionCookies callback does nothing.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                    }
                });
                cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        // The store was emptied for every domain. Only this URL's merged set is
                        // written back, each pair scoped to this URL.
                        for (Map.Entry<String, String> entry : syncCookieMap.entrySet()) {
                            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
                        }
                        cookieManager.flush();
                        // The callback can arrive after onDestroy has set webView to null, so the
                        // load is skipped then.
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
                // Older API path: the same clear, rewrite and load sequence, done synchronously
                // through CookieSyncManager.
                CookieSyncManager.createInstance(getApplicationContext());
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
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
            // Any exception here is only printed, and the page is not loaded.
            e.printStackTrace();
        }
    }

    /**
     * Parses a Cookie header such as "a=1; b=2" into a=1, b=2, splitting on ';' and on each
     * segment's first '=', then trimming both sides. "k=v=w" gives k with value "v=w". A segment
     * without '=' makes substring throw; the exception is caught and later segments are not read.
     * Empty or null input adds nothing from the header.
     */
    public Map<String, String> getCookieMap(Map<String, String> map, String cookies) {
        try {
            if (!TextUtils.isEmpty(cookies)) {
                String[] an = cookies.split(";");
                for (String temp : an) {
                    int idx = temp.indexOf("=");
                    String co_name = temp.substring(0, idx);
                    String co_value = temp.substring(idx + 1);
                    map.put(co_name.trim(), co_value.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //token
            map.put("xx_n_t", AccountManager.getInstance().getToken());
        }
        return map;
    }

    private class CustomWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, final String url) {
            if (view == null)
                return;
            // Turns images back on after the first page on devices where dealLogicAfterInitView
            // started with them off.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels that load, so the page is not shown.
            handler.cancel();

            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only WeChat pay and Alipay schemes take the else branch. Other non-http schemes go
            // to an external VIEW intent and the WebView does not load them.
            if (!(url.startsWith("weixin://wap/pay?") || url.startsWith("alipay"))) {
                if (!url.startsWith("http")) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(browserIntent);
                    } catch (Exception e) {   // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        e.printStackTrace();
                    }
                    return true;
                }
                // A fresh header map is built for each followed http link. From then on, every
                // reLoadUrl call, including refresh and login reloads, sends this Referer.
                extraHeaders = new HashMap<>();
                if (theThirdParty == 2) {
                    extraHeaders.put("Referer", ddyl_referer);
                } else {
                    extraHeaders.put("Referer", referer);
                }
                reLoadUrl(url);
                return false;
            } else {
                try {
                    boolean isAppInstalled;
                    // WeChat is checked by one package name. Alipay counts as installed if either
                    // of its two package names is present.
                    if (url.startsWith("weixin://wap/pay?")) {
                        isAppInstalled = AppUtils.isAppInstall(WebViewActivity.this, "com.tencent.mm");
                    } else {
                        // 判断是否安装支付宝客户端
                        isAppInstalled = (AppUtils.isAppInstall(WebViewActivity.this, "com.alipay.android.app")
                                || AppUtils.isAppInstall(WebViewActivity.this, "com.eg.android.AlipayGphone")) ? true : false;
                    }
                    if (isAppInstalled) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        // Shown both when the payment app is missing and when launching it throws.
                        showToast("客官，请先安装支付App哦~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("客官，请先安装支付App哦~");
                }
                // Payment schemes are never loaded by the WebView itself.
                return true;
            }
        }
    }

    private void setWebViewUserAgent(WebView webView, String url) {
        if (StringUtil.isNullOrEmpty(url)) return;
        StringBuilder builder = new StringBuilder();
        builder.append(webView.getSettings().getUserAgentString());
        // The contains check keeps the tag from being appended again on every reload, since the
        // same WebSettings keep the changed string. Example: "Mozilla/5.0 …" becomes "Mozilla/5.0
        // … TT_ShouMi(x)", where x is the stored user agent value.
        if (!webView.getSettings().getUserAgentString().contains("TT_ShouMi")) {
            builder.append(" TT_ShouMi(");
            builder.append(SharedPreferenceUtils.getInstance().getUser_Agent());
            builder.append(")");
        }
        webView.getSettings().setUserAgentString(builder.toString().trim());
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Replaces the page content and clears history before the view is detached and
            // destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            // 无网络时 webView 未被添加到容器中
            ViewGroup parent = (ViewGroup) webView.getParent();
            // The view is removed from its parent before destroy().
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        theThirdParty = 0;
        // Pairs with the register call in dealLogicBeforeInitView.
        EventBus.getDefault().unregister(this);
        webClient = null;
        mWebChromeClient = null;
        callbackContext = null;
        webConfigResponse = null;
        strTitle = null;
        link = null;
        middleHybridUrl = null;
        bindThirdType = null;
        referer = null;
        ddyl_referer = null;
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
        // Hardware back always follows page history when it can, ignoring LeftBtnClose, unlike the
        // title-bar arrow.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Request code 0 reloads the launch link, not the last URL, whatever the result code.
        if (arg0 == 0) {
            reLoadUrl(link);
        }
    }

    //直接回调h5函数
    private void smCallBackContext(String type, int code, String mark) {
        // Wraps type, code and mark into a JsCallBankConfig. JsonUtil serializes it and
        // CallbackContext passes the JSON to the page.
        JsCallBankConfig config = new JsCallBankConfig();
        JsCallBankConfig.JsWebInfo info = new JsCallBankConfig.JsWebInfo();
        config.type = type;
        info.code = code;
        info.mark = mark;
        config.info = info;
        callbackContext.smCallBackContext(JsonUtil.toJsonStr(config));
    }

    //H5交互

    @Override
    public Object onMessage(String info, String value) {
        // Returns true for the two known messages, and null for empty or unknown ones.
        if (TextUtils.isEmpty(info)) return null;
        if (TextUtils.equals(info, "message_hybrid_set_config")) {
            //设置页面配置 value-json
            webConfigResponse = JsonUtil.parseObject(value, WebConfigResponse.class);
            setConfig();
            return true;
        } else if (TextUtils.equals(info, "message_hybrid_bind_third")) {
            //第三方绑定 value-id
            bindThirdType = value;
            return true;
        }
        return null;
    }

    private void setConfig() {
        if (null == webConfigResponse) return;
        if (null == webConfigResponse.info) return;
        if (null != webConfigResponse.info.titleLabel) {
            setTitleText(webConfigResponse.info.titleLabel.title);
        }
        if (null != webConfigResponse.info.rightLabel) {
            //0-隐藏,2-关闭,3-刷新,4-其他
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
        if (null != webConfigResponse.info.leftLabel) {
            //0-点击左上角直接关闭页面,其他-正常返回
            if (TextUtils.equals(webConfigResponse.info.leftLabel.func, "0")) {
                LeftBtnClose = true;
            } else {
                LeftBtnClose = false;
            }
        }

    }

    /**
     * 分享回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShareEvent shareEvent) {
        // The share result reaches the page as "Share", with the event's code and its share type
        // as the mark.
        smCallBackContext("Share", shareEvent.getCode(), shareEvent.getShareType());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoEvent event) {
        // Sticky: an event posted before registration is still delivered when register runs. It is
        // ignored while no user is logged in.
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        if (event == null) {
            return;
        }
        // Reloads so the cookies carry the new token. If the event arrives before any URL has been
        // loaded, middleHybridUrl is null and nothing loads.
        reLoadUrl(middleHybridUrl);
        if (TextUtils.equals(bindThirdType, "Wechat") || TextUtils.equals(bindThirdType, "QQ")) {
            // "Wechat" is reported under type "Wechat" and "QQ" under type "bindThird". Both use
            // code 1, with the bind type as the mark.
            smCallBackContext(TextUtils.equals(bindThirdType, "Wechat") ? "Wechat" : "bindThird", 1, bindThirdType);
            bindThirdType = "";
        }
    }
}
