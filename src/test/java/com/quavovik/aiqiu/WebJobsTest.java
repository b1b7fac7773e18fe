/*
 * Robolectric tests for H5 pages in WebViewActivity and GameWebViewActivity and for the
 * JavaScriptObject bridge. setUp starts the app, and aboutPage reaches a WebViewActivity through
 * the personal tab and the about screen. Tests then drive the ShadowWebView's client and bridge.
 * Results are read back through callback, which pulls the JSON the page last received from the
 * last evaluated script. The game page is reached through the bridge's startGameAct and is checked
 * the same way.
 */
package com.quavovik.aiqiu;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavovik.aiqiu.home.webview.GameWebViewActivity;
import com.quavovik.aiqiu.home.webview.WebViewActivity;
import com.quavovik.aiqiu.home.webview.utils.JavaScriptObject;
import com.quavovik.aiqiu.mine.setting.AboutUsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 pages in WebViewActivity / GameWebViewActivity and the JS bridge (the external browser is in ImPushJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    private AppRun app;
    /**
     * The main screen from setUp; aboutPage navigates from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        main = app.start();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Each hop opens the next started intent with app.open: personal tab, about item, about-us
     * link.
     */
    private WebViewActivity aboutPage() {
        main.tabViewPersonal.performClick();
        MineJobsTest.tap(main, R.id.personal_about);
        AboutUsActivity about = app.open(AboutUsActivity.class, shadowOf(main).getNextStartedActivity());
        MineJobsTest.tap(about, R.id.tv_about_us);
        return app.open(WebViewActivity.class, shadowOf(about).getNextStartedActivity());
    }

    private static ShadowWebView web(Activity a) {
        // The WebView is the first child of the market_web container.
        return shadowOf((WebView) ((android.view.ViewGroup) a.findViewById(R.id.market_web)).getChildAt(0));
    }

    /** what the page's callBackContext was last given */
    private static JSONObject callback(ShadowWebView web) throws Exception {
        AppRun.settle();
        // The last script wraps a JSON string as ('…'). The text between the first "('" and the
        // last "')" is parsed, e.g. callBackContext('{"type":"X"}') gives {"type":"X"}.
        String js = web.getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")));
    }

    @Test
    public void h5PageOpensWithCookieUserAgentAndNavigation() throws Exception {
        WebViewActivity page = aboutPage();
        ShadowWebView web = web(page);
        assertEquals(main.getString(R.string.app_name), ((TextView) page.findViewById(R.id.titleContent)).getText().toString());
        assertEquals("https://www.sportsapp.example", web.getLastLoadedUrl());
        WebView view = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.market_web)).getChildAt(0);
        assertTrue(view.getSettings().getUserAgentString().contains("TT_ShouMi("));
        assertTrue(web.getJavascriptInterface("SmJsBridge") instanceof JavaScriptObject);
        // Loading the page gives it a WebAppear callback first.
        assertEquals("WebAppear", callback(web).getString("type"));

        // A link on the page's own host is loaded with a Referer header and a cookie carrying
        // xx_n_t.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://www.sportsapp.example/next");
        AppRun.settle();
        assertEquals("https://www.sportsapp.example/next", web.getLastLoadedUrl());
        assertEquals("http://www.shandw.com", web.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(CookieManager.getInstance().getCookie("https://www.sportsapp.example/next").contains("xx_n_t="));
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://outside.example/x");   // a link off the page's host: no token
        AppRun.settle();
        assertEquals("https://outside.example/x", web.getLastLoadedUrl());
        // String.valueOf is used because CookieManager returns null when a URL has no cookies.
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie("https://outside.example/x")).contains("xx_n_t"));
        // The tel scheme is consumed, returning true, and handed to an activity with the same data
        // string.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals("tel:10086", shadowOf(page).getNextStartedActivity().getDataString());
        // A payment-app scheme is also consumed; with no app to take it, a toast asks the user to
        // install one.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startapp"));
        assertEquals("客官，请先安装支付App哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jsBridgePluginsAnswerThePage() throws Exception {
        WebViewActivity page = aboutPage();
        ShadowWebView web = web(page);
        JavaScriptObject js = (JavaScriptObject) web.getJavascriptInterface("SmJsBridge");

        // Config sets the title from titleLabel and answers with its mark. Tapping the right label
        // then answers RightLabel with that label's own mark.
        js.notify("Config", "{\"info\":{\"mark\":\"cfg\",\"titleLabel\":{\"title\":\"活动\"},\"rightLabel\":{\"title\":\"规则\",\"func\":\"4\",\"mark\":\"rule\"}}}");
        JSONObject cb = callback(web);
        assertEquals("Config", cb.getString("type"));
        assertEquals("cfg", cb.getJSONObject("info").getString("mark"));
        assertEquals("活动", ((TextView) page.findViewById(R.id.titleContent)).getText().toString());
        MineJobsTest.tap(page, R.id.titleRight);
        cb = callback(web);
        assertEquals("RightLabel", cb.getString("type"));
        assertEquals("rule", cb.getJSONObject("info").getString("mark"));

        // SetAppData stores the content string under its mark. GetAppData returns it parsed into
        // an object, so score reads back as the number 3.
        js.notify("SetAppData", "{\"info\":{\"mark\":\"BD_LocalData\",\"content\":\"{\\\"score\\\":3}\"}}");
        assertEquals("SetAppData", callback(web).getString("type"));
        js.notify("GetAppData", "{\"info\":{\"mark\":\"BD_LocalData\"}}");
        assertEquals(3, callback(web).getJSONObject("info").getJSONObject("content").getInt("score"));

        // copyShare puts content and basepath joined together on the clipboard.
        js.notify("Share", "{\"type\":\"copyShare\",\"content\":\"来看球 \",\"basepath\":\"https://h5.example/s\"}");
        assertEquals("Share", callback(web).getString("type"));
        ClipboardManager cm = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("来看球 https://h5.example/s", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // The Wechat plugin with mark QQ answers code 0.
        js.notify("Wechat", "{\"info\":{\"mark\":\"QQ\"}}");
        cb = callback(web);
        assertEquals("Wechat", cb.getString("type"));
        assertEquals(0, cb.getJSONObject("info").getInt("code"));

        // bindThird shows the "登录失败" toast after AppRun.settle.
        js.notify("bindThird", "{\"info\":{\"mark\":\"QQ\"}}");
        AppRun.settle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        js.notify("TokenAlert", "{}");
        assertEquals("TokenAlert", callback(web).getString("type"));

        // openWebView answers the page, then starts a new WebViewActivity with the given URL as
        // "link".
        js.notify("openWebView", "{\"url\":\"https://h5.example/rule\",\"title\":\"规则\"}");
        assertEquals("openWebView", callback(web).getString("type"));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/rule", next.getStringExtra("link"));

        // An unknown plugin name and an empty payload bring no callback, so the last evaluated
        // script stays the same.
        String before = web.getLastEvaluatedJavascript();
        js.notify("NoSuchPlugin", "{}");
        js.notify("Config", "");
        AppRun.settle();
        assertEquals(before, web.getLastEvaluatedJavascript());

        // No login has happened in this class, so userId is empty.
        assertEquals("", new JSONObject(js.getUserInfo()).getString("userId"));
        js.setToken("dd-token");
        assertEquals("dd-token", js.getToken());
        js.back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void gamePageFromTheBridge() throws Exception {
        WebViewActivity page = aboutPage();
        ((JavaScriptObject) web(page).getJavascriptInterface("SmJsBridge")).startGameAct("https://game.example/play");
        // The game screen is opened from the intent the bridge started.
        GameWebViewActivity game = app.open(GameWebViewActivity.class, shadowOf(page).getNextStartedActivity());
        ShadowWebView web = web(game);
        assertEquals("https://game.example/play", web.getLastLoadedUrl());
        // The game page has no SmJsBridge; it has its bridge under the name ddSport.
        assertNull(web.getJavascriptInterface("SmJsBridge"));
        JavaScriptObject js = (JavaScriptObject) web.getJavascriptInterface("ddSport");
        WebView view = (WebView) ((android.view.ViewGroup) game.findViewById(R.id.market_web)).getChildAt(0);
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://game.example/level2");
        AppRun.settle();
        // Links on the game's host get a different Referer from the H5 page, plus the xx_n_t
        // cookie.
        assertEquals("http://site.example", web.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(CookieManager.getInstance().getCookie("https://game.example/level2").contains("xx_n_t="));
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://outside.example/x");
        AppRun.settle();
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie("https://outside.example/x")).contains("xx_n_t"));
        // A right label with func 2 shows "关闭".
        js.notify("Config", "{\"info\":{\"mark\":\"g\",\"rightLabel\":{\"func\":\"2\"}}}");
        assertEquals("Config", callback(web).getString("type"));
        assertEquals("关闭", ((TextView) game.findViewById(R.id.titleRight)).getText().toString());
    }
}
