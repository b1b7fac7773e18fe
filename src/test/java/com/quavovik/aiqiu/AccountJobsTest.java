/*
 * Robolectric tests that drive the app's account screens from launch against the stub API server,
 * with a fresh AppRun started before each test and stopped after it. Each test acts only through
 * views (type, click), follows each started intent with app.open, and checks the resulting toasts
 * together with the server's State (smsCodes, sessions, users). The helpers chain: loginScreen
 * reaches the login screen from the personal tab, and smsLogin builds on it, reading the code the
 * server issued instead of guessing one. The WeChat steps build the intent the SDK reads
 * (fromWeChat) and point the JVM's https proxy at a local socket, so the token request is caught
 * on this machine.
 */
package com.quavovik.aiqiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.quavovik.aiqiu.login.BindingPhoneActivity;
import com.quavovik.aiqiu.login.ForgotPasswordActivity;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.LoginPwdActivity;
import com.quavovik.aiqiu.login.SetPwdActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.login.manager.QQLoginManager;
import com.quavovik.aiqiu.mine.BindPhoneActivity;
import com.quavovik.aiqiu.mine.setting.SettingActivity;
import com.common.utils.AppUtils;
import com.quavovik.aiqiu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import apiserver.State;

import static com.quavovik.aiqiu.CoinJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, binding, password, from the app's start against the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Holds the running app and its stub server; it is rebuilt for every test, so no server state
     * carries over from one test to the next.
     */
    private AppRun app;
    /**
     * The launched activity; tests read its shadow's started intents to follow where a tap
     * navigated.
     */
    private MainActivity main;

    /**
     * Runs before every test, so each one begins logged out, on a freshly launched app with
     * freshly seeded server state.
     */
    @Before
    public void start() throws Exception {
        app = new AppRun();
        main = app.start();
    }

    /**
     * Shuts the app and the stub server down after every test, whether it passed or failed.
     */
    @After
    public void stop() throws Exception {
        app.stop();
    }

    /**
     * The whole SMS login: a bad number format, the agreement gate, a wrong code and then the
     * right code, followed by the new user's register gift being claimed.
     */
    @Test
    public void smsLoginThenNoviceGift() throws Exception {
        // the start shows the novice gift; opening it asks to log in
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward));
        // The gift tap does not log in by itself; it starts the login screen, whose intent is
        // taken from main's shadow and opened here.
        LoginActivity login = app.open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        type(login, R.id.login_phone, "12345");
        click(login.findViewById(R.id.send_message));
        // "12345" has only five digits, so the app rejects the format before sending any request,
        // and no code is stored for that number.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, "13800000001");
        click(login.findViewById(R.id.send_message));
        // Sending for a well-formed number makes the stub server store a code keyed by that
        // mobile; the test reads it back from there later.
        assertTrue(app.server.state.smsCodes.containsKey("13800000001"));
        type(login, R.id.login_password_et, "000000");
        click(login.findViewById(R.id.login));
        // The agreement checkbox is still unchecked, so the app refuses the login before the code
        // is ever compared.
        assertEquals("请阅读并同意《用户服务协议》《用户隐私协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.login_tip_check)).setChecked(true);
        click(login.findViewById(R.id.login));
        // With the box checked, the fixed "000000" is sent to the server and turned down as a
        // wrong code.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Types the code the server actually issued, taken straight from its smsCodes map.
        type(login, R.id.login_password_et, app.server.state.smsCodes.get("13800000001"));
        click(login.findViewById(R.id.login));
        State.User u = app.server.state.userByMobile("13800000001");
        assertTrue(login.isFinishing());
        // The token the app saved maps, in the server's sessions, to the new user's id, which
        // shows that this login opened a real server session.
        assertEquals(u.id, app.server.state.sessions.get(AccountManager.getInstance().getToken()));
        // The app fills in the mobile only after the profile request returns, so the test polls
        // for it instead of asserting at once.
        AppRun.await(() -> "13800000001".equals(AccountManager.getInstance().getMobile()));
        // the new user's register gift opens and is credited once
        AppRun.await(() -> AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("50瓜币"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward));
        // The credit is written on the server side, so the test waits until the user's coin count
        // there reaches 50.
        AppRun.await(() -> u.coin == 50);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("领取成功，获得50金币"));
    }

    /**
     * Password login for a user seeded directly in the server state, checking the length gate, a
     * wrong password, and then the right one.
     */
    @Test
    public void passwordLogin() throws Exception {
        State.User u = app.server.state.newUser(null, null);
        u.mobile = "13800000002";
        u.password = "secret123";
        // The password screen is not opened directly; it is started from the SMS login screen's
        // switch link.
        LoginPwdActivity pwd = app.open(LoginPwdActivity.class, switchToPassword());
        type(pwd, R.id.login_phone, "13800000002");
        type(pwd, R.id.login_password_et, "short");
        // "short" has five characters, and with it in the field the login button stays
        // unclickable, so no request is sent at all.
        assertFalse(pwd.findViewById(R.id.login).isClickable());
        type(pwd, R.id.login_password_et, "wrong1234");
        ((CheckBox) pwd.findViewById(R.id.login_tip_check)).setChecked(true);
        click(pwd.findViewById(R.id.login));
        // A password that is long enough but wrong reaches the server, which answers with its
        // error toast.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.login_password_et, "secret123");
        click(pwd.findViewById(R.id.login));
        assertTrue(pwd.isFinishing());
        // The uid the app stores after this login is the seeded user's id.
        assertEquals(u.id, AccountManager.getInstance().getUid());
    }

    /**
     * The WeChat login goes as far as it can under test: the agreement gate, the missing-app
     * check, and then a simulated auth answer whose token exchange fails.
     */
    @Test
    public void weChatLoginStopsAtWeChat() throws Exception {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.img_loging_wechat));
        assertEquals("请阅读并同意《用户服务协议》《用户隐私协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.login_tip_check)).setChecked(true);
        click(login.findViewById(R.id.img_loging_wechat));
        // No WeChat app is installed under Robolectric, so the login stops at this toast; the rest
        // of the flow is produced by weChatAuth.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // WeChat's answer: WXEntryActivity hands the code to WeChatLoginManager.getAccessToken, whose fixed host
        // (api.weixin.qq.com) is kept off the network by the JVM's https proxy setting, pointed at a local refusal
        assertEquals("CONNECT api.weixin.qq.com:443 HTTP/1.1", weChatAuth("wx-code"));
        // The proxy refuses the tunnel, so the token exchange fails; the failure toast appears
        // asynchronously, so the test polls for it.
        AppRun.await(() -> "微信登录失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed exchange no account state is left behind.
        assertFalse(AccountManager.getInstance().isLogin());
    }

    /**
     * QQ sign-in cannot complete under test, so the test drives the server-side third-party login
     * that the sign-in's answer would be handed to.
     */
    @Test
    public void qqLoginThroughSignIn() throws Exception {
        // Under test the sign-in itself ends in failure, so this failure toast is the expected
        // result.
        QQLoginManager.getInstance().loginWithUMQQ();
        AppRun.settle();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // what the sign-in's answer is handed to: the server's third-party login
        AccountManager.getInstance().thirdPlatformLogin("1", "", "qq-open-1", "android", "QQ用户", "", "");
        AppRun.await(() -> "QQ用户".equals(AccountManager.getInstance().getUname()));
        // The server's user record for the app's stored uid now holds the open id as qqOpenId.
        assertEquals("qq-open-1", app.server.state.users.get(AccountManager.getInstance().getUid()).qqOpenId);
    }

    @Test
    public void bindPhoneFromRoomPrompt() throws Exception {
        // Logs in through the third-party endpoint with a WeChat open id, which leaves the account
        // without a mobile to bind.
        AccountManager.getInstance().thirdPlatformLogin("0", "c", "wx-open-2", "android", "微信用户", "", "");
        AppRun.await(() -> AccountManager.getInstance().getUname().equals("微信用户"));
        // a room without bound mobile opens this on sending a danmaku; rooms can't be entered yet here
        AppUtils.startActivity(ActivityUtils.getTopActivity(), BindingPhoneActivity.class);
        // The intent is read from main's shadow because main is the activity that started the
        // screen here.
        BindingPhoneActivity bind = app.open(BindingPhoneActivity.class, shadowOf(main).getNextStartedActivity());
        // Runs the shared SMS binding flow on this screen, ending once the app reports the new
        // number.
        bindPhone(bind, "13800000005");
    }

    /**
     * Changing the mobile from settings moves the same account over to a new number.
     */
    @Test
    public void changePhoneFromSettings() throws Exception {
        State.User u = smsLogin("13800000006");
        // Settings is opened from main's personal set-up entry, and its intent is followed from
        // main's shadow.
        click(main.findViewById(R.id.personal_set_up));
        SettingActivity settings = app.open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        click(settings.findViewById(R.id.ll_change_mobile));
        bindPhone(app.open(BindPhoneActivity.class, shadowOf(settings).getNextStartedActivity()), "13800000016");
        // The old number no longer resolves to any user, and the same User object now answers to
        // the new number, so the change happened in place.
        assertNull(app.server.state.userByMobile("13800000006"));
        assertEquals(u, app.server.state.userByMobile("13800000016"));
    }

    /**
     * Sets a new password from settings after a wrong code and then the issued one.
     */
    @Test
    public void setPassword() throws Exception {
        State.User u = smsLogin("13800000007");
        click(main.findViewById(R.id.personal_set_up));
        SettingActivity settings = app.open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        click(settings.findViewById(R.id.ll_set_pwd));
        SetPwdActivity set = app.open(SetPwdActivity.class, shadowOf(settings).getNextStartedActivity());
        // No phone number is typed here; the code goes to the logged-in user's mobile, and it is
        // read back below under that mobile.
        click(set.findViewById(R.id.send_message));
        type(set, R.id.login_pwd, "newpass99");
        type(set, R.id.login_yzm_et, "000000");
        click(set.findViewById(R.id.login));
        // The fixed code is rejected first, and the screen stays open for a second attempt.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(set, R.id.login_yzm_et, app.server.state.smsCodes.get("13800000007"));
        click(set.findViewById(R.id.login));
        assertTrue(set.isFinishing());
        // The server-side user's stored password is replaced with the new value.
        assertEquals("newpass99", u.password);
    }

    /**
     * Binds WeChat to an account that is already logged in, first with an open id another user
     * holds and then with a free one.
     */
    @Test
    public void bindWeChatToAccount() throws Exception {
        // A second user holds "wx-taken" first, so binding that open id to the logged-in user has
        // to be refused.
        State.User other = app.server.state.newUser(null, null);
        other.wxOpenId = "wx-taken";
        State.User u = smsLogin("13800000008");
        // logged in, WeChat's answer goes to the bind endpoint (the WeChat part stops as in the WeChat login)
        AccountManager.getInstance().thirdBindPlatformLogin("0", "wx-taken", "", "android", "", "", "");
        // Settles instead of awaiting, because the expected result is only a toast and no state
        // changes.
        AppRun.settle();
        assertEquals("该微信已绑定其他账号", ShadowToast.getTextOfLatestToast());
        AccountManager.getInstance().thirdBindPlatformLogin("0", "wx-open-8", "", "android", "", "", "");
        // getIsBindWx turns true only after the app refreshes its profile, so the test polls for
        // it.
        AppRun.await(() -> AccountManager.getInstance().getIsBindWx());
        assertEquals("wx-open-8", u.wxOpenId);
    }

    /**
     * Password reset without logging in, for a user seeded with only a mobile.
     */
    @Test
    public void forgotPassword() throws Exception {
        State.User u = app.server.state.newUser(null, null);
        u.mobile = "13800000009";
        // The screen is opened directly, with the number passed in the PHONE extra.
        Activity forgot = app.open(ForgotPasswordActivity.class, new Intent(main, ForgotPasswordActivity.class).putExtra("PHONE", "13800000009"));
        type(forgot, R.id.login_phone, "13800000009");
        click(forgot.findViewById(R.id.login));
        // Submitting before any code has been sent is refused in the app with this toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(forgot.findViewById(R.id.send_message));
        // On this screen login_pwd_et takes the SMS code and login_pwd takes the new password.
        type(forgot, R.id.login_pwd_et, app.server.state.smsCodes.get("13800000009"));
        type(forgot, R.id.login_pwd, "found1234");
        click(forgot.findViewById(R.id.login));
        // The seeded user's password on the server is now the new one, and the screen closes.
        assertEquals("found1234", u.password);
        assertTrue(forgot.isFinishing());
    }

    /**
     * Shared by BindingPhoneActivity and BindPhoneActivity, which use the same field ids: the
     * fixed wrong code is tried first, then the server's own code, and the helper returns only
     * when the app's cached mobile equals phone.
     */
    private void bindPhone(Activity bind, String phone) throws Exception {
        type(bind, R.id.login_phone, phone);
        click(bind.findViewById(R.id.send_message));
        type(bind, R.id.login_yzm_et, "000000");
        click(bind.findViewById(R.id.login));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.login_yzm_et, app.server.state.smsCodes.get(phone));
        click(bind.findViewById(R.id.login));
        assertTrue(bind.isFinishing());
        AppRun.await(() -> phone.equals(AccountManager.getInstance().getMobile()));
    }

    /**
     * Reaches the login screen from the personal tab's register/login entry, so it works only
     * while the app is logged out.
     */
    private LoginActivity loginScreen() {
        click(main.findViewById(R.id.tab_view_personal));
        click(main.findViewById(R.id.personal_register_login));
        return app.open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Returns the started intent instead of opening it, so the caller can open it as
     * LoginPwdActivity.
     */
    private Intent switchToPassword() {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.tv_switch_login));
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * SMS login through the UI with the agreement box checked; it returns the server's User for
     * the phone, which this login creates when the number is new.
     */
    private State.User smsLogin(String phone) throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_phone, phone);
        click(login.findViewById(R.id.send_message));
        type(login, R.id.login_password_et, app.server.state.smsCodes.get(phone));
        ((CheckBox) login.findViewById(R.id.login_tip_check)).setChecked(true);
        click(login.findViewById(R.id.login));
        AppRun.await(() -> phone.equals(AccountManager.getInstance().getMobile()));
        return app.server.state.userByMobile(phone);
    }

    /**
     * Sets the text without focus or a keyboard; EditText still runs its text watchers, so the
     * app's input gates react to it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** starts WXEntryActivity as WeChat would with an auth code; returns the request line the https proxy got */
    private String weChatAuth(String code) throws Exception {
        // Port 0 picks a free port, the backlog is 1 and the socket is bound to loopback;
        // try-with-resources closes it after the single exchange.
        try (ServerSocket proxy = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            // These properties are JVM-wide, which is why the finally block clears them, so later
            // tests connect without a proxy.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            // Accepts the connection on a pool thread while the test thread builds the activity,
            // and keeps only the first request line.
            CompletableFuture<String> line = CompletableFuture.supplyAsync(() -> {
                try (Socket s = proxy.accept(); OutputStream out = s.getOutputStream()) {
                    String first = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    // Answers the CONNECT with a refusal, so the tunnel is never set up and the
                    // app's request fails.
                    out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes());
                    return first;
                } catch (Exception e) {
                    // On error the exception text is returned instead of a request line, so the
                    // assertion shows what went wrong.
                    return String.valueOf(e);
                }
            });
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = code;
            // ERR_OK makes the response look like a successful authorisation, so the activity goes
            // on to the token exchange.
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            // setup() runs create, start and resume, during which the activity handles the intent
            // built by fromWeChat.
            Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp, ConstantsAPI.COMMAND_SENDAUTH)).setup();
            // Waits at most five seconds; get throws TimeoutException if the app never connected
            // to the proxy.
            return line.get(5, TimeUnit.SECONDS);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** the intent WeChat starts the app's wxapi activities with, as IWXAPI.handleIntent reads it */
    static Intent fromWeChat(BaseResp resp, int command) {
        // toBundle writes the response's fields, the code and errCode among them, which become the
        // intent's extras.
        Bundle b = new Bundle();
        resp.toBundle(b);
        // The message content carries the app id that ShareConstants reports.
        String content = "weixin://sendresp?appid=" + com.quavovik.aiqiu.custom.ShareConstants.getWxAppId(null);
        // The checksum call takes the same content string, number and package name that are put in
        // the extras next to it.
        return new Intent().putExtras(b).putExtra("_wxapi_command_type", command)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x27000000).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x27000000, "com.tencent.mm"));
    }
}
