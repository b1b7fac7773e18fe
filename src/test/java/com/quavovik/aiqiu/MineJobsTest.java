/*
 * Tests for the Mine tab and the screens reached from it: profile editing, settings, about and
 * contact, feedback, account cancellation, the level page and update checks. Each test runs
 * against a freshly started AppRun. Server-side state is changed by writing to State.User fields
 * directly. Tests then call getUserInfo and settle, or await a condition, so that the app reads
 * the new state back. login creates the server user and then signs in through the Mine tab. tap
 * and openFrom space each click out and open whatever screen the click started.
 */
package com.quavovik.aiqiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.EditorialDetailsActivity;
import com.quavovik.aiqiu.mine.EditorialMaterialsActivity;
import com.quavovik.aiqiu.mine.FeedBackActivity;
import com.quavovik.aiqiu.mine.LevelActivity;
import com.quavovik.aiqiu.mine.setting.AboutUsActivity;
import com.quavovik.aiqiu.mine.setting.AccountCancellationActivity;
import com.quavovik.aiqiu.mine.setting.SettingActivity;
import com.quavovik.aiqiu.home.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, settings, about, contact, feedback, account cancellation, level, update. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private AppRun app;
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

    /** logs in through the Mine tab's login link as the user with that mobile (made beforehand by the server) */
    static State.User login(AppRun app, MainActivity main, String mobile) throws Exception {
        // The display name is built from the mobile from index 7 onward. For example,
        // "13800000001".substring(7) gives "0001", so the name is 球迷0001, as checked later. The
        // mobile must have at least 8 characters.
        State.User u = app.server.state.newUser("球迷" + mobile.substring(7), null);
        // The mobile is set on the new user, so logging in with this mobile signs in as this user.
        u.mobile = mobile;
        main.tabViewPersonal.performClick();
        // The personal tab is settled first, so that the login link tapped next is shown.
        AppRun.settle();
        tap(main, R.id.personal_register_login);
        LoginActivity login = app.open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        app.login(login, mobile);
        return u;
    }

    private <T extends Activity> T openFrom(Activity from, int viewId, Class<T> screen) {
        tap(from, viewId);
        // The started screen is read from the queue of the activity that was tapped, and opened
        // through app.open.
        return app.open(screen, shadowOf(from).getNextStartedActivity());
    }

    /** a click a person makes (the app drops a second click on the same view within 500ms) */
    static void tap(Activity a, int id) {
        // Idling 600 ms moves the clock past the 500 ms window, so two taps in a row are both
        // handled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsProfileAndBalancesAndEditsProfile() throws Exception {
        main.tabViewPersonal.performClick();
        // While logged out, the unlogged panel is shown, and tapping the level item starts the
        // login screen instead of the level page.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llPersonalInfoUnLogined).getVisibility());
        tap(main, R.id.personal_level);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        State.User u = login(app, main, "13800000001");
        // The coin, diamond and follow values change on the server after login. getUserInfo
        // fetches them again, and settle lets the answer reach the views.
        u.coin = 120;
        u.diamond = 7;
        u.follows.addAll(java.util.Arrays.asList("1002", "1003"));
        AccountManager.getInstance().getUserInfo();
        AppRun.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llPersonalInfoLogined).getVisibility());
        assertEquals("球迷0001", text(main, R.id.personal_name));
        assertEquals("UID: " + u.id, text(main, R.id.personal_uid));
        assertEquals("120", text(main, R.id.tv_mine_coin_number));
        assertEquals("7", text(main, R.id.tv_mine_diamond_number));
        assertEquals("2", text(main, R.id.tv_mine_focus_number));   // the anchors I follow
        assertEquals("申请主播", text(main, R.id.tv_personal_anchor_number));

        EditorialMaterialsActivity edit = openFrom(main, R.id.llPersonalInfoLogined, EditorialMaterialsActivity.class);
        assertEquals("13800000001", text(edit, R.id.tv_mobile));
        EditorialDetailsActivity details = openFrom(edit, R.id.ll_uname, EditorialDetailsActivity.class);
        ((EditText) details.findViewById(R.id.et_uname)).setText(" ");
        tap(details, R.id.titleRight);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) details.findViewById(R.id.et_uname)).setText("新昵称");
        tap(details, R.id.titleRight);
        // The save finishes asynchronously. Awaiting the finish of details means the server
        // already holds the new name.
        AppRun.await(details::isFinishing);
        assertEquals("新昵称", u.uname);
        // settle lets both the editing screen and the Mine tab refresh before their name texts are
        // read.
        AppRun.settle();
        assertEquals("新昵称", text(edit, R.id.tv_uname));
        assertEquals("新昵称", text(main, R.id.personal_name));

        tap(edit, R.id.ll_avatar);
        // The permission result is delivered by hand. -1 (PERMISSION_DENIED) only shows a toast,
        // and 0 (PERMISSION_GRANTED) starts a pick intent for a result.
        edit.onRequestPermissionsResult(2, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals("请开启本地文件读取权限", ShadowToast.getTextOfLatestToast());
        edit.onRequestPermissionsResult(2, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An 8x8 PNG written to the cache dir acts as the picked photo. It is returned to the pick
        // request as a file Uri.
        File photo = new File(edit.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // The upload is asynchronous. The test waits until the user's avatar URL points at an
        // uploaded file, then checks the first upload key.
        AppRun.await(() -> u.avatarUrl.contains("/upload/file/avatar-"));
        assertTrue(app.server.state.uploads.keySet().iterator().next().startsWith("avatar-"));
    }

    @Test
    public void settingsClearCacheLinksAndLogout() throws Exception {
        State.User u = login(app, main, "13800000002");
        SettingActivity set = openFrom(main, R.id.personal_set_up, SettingActivity.class);
        assertEquals("V" + BuildConfig.VERSION_NAME, text(set, R.id.tvAppVersion));
        assertEquals("13800000002", text(set, R.id.tv_setting_mobile));
        // The condition holds only if the directory was created and the file did not exist before,
        // so the later exists check tests the clearing.
        File cached = new File(set.getCacheDir(), "img/a.jpg");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        tap(set, R.id.ll_clear_cache);
        // Clearing starts only after confirming the dialog. The file is then gone and a toast is
        // shown.
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        tap(set, R.id.ll_change_mobile);
        // Both target screens are checked by class-name string.
        assertEquals("com.quavovik.aiqiu.mine.BindPhoneActivity", shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        tap(set, R.id.ll_set_pwd);
        assertEquals("com.quavovik.aiqiu.login.SetPwdActivity", shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        tap(set, R.id.logout);
        // Logout finishes the settings screen. It also removes this user's session from the
        // server, not only the local login state.
        AppRun.await(set::isFinishing);
        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(app.server.state.sessions.containsValue(u.id));
        SettingActivity again = openFrom(main, R.id.personal_set_up, SettingActivity.class);
        // Once logged out, settings hides logout and cancellation, and feedback sends the user to
        // login.
        assertEquals(View.GONE, again.findViewById(R.id.logout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.ll_unsubscribe).getVisibility());
        tap(again, R.id.ll_feed);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutUsAndContactUs() throws Exception {
        // No login is done here, so the about page and the contact dialog are reachable while
        // logged out.
        main.tabViewPersonal.performClick();
        AboutUsActivity about = openFrom(main, R.id.personal_about, AboutUsActivity.class);
        assertEquals("V" + BuildConfig.VERSION_NAME, text(about, R.id.tvAppVersion));
        tap(about, R.id.service_agreement);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.sportsapp.example/docs/UserAgreement.html", web.getStringExtra("link"));

        tap(main, R.id.personal_contact);
        // Tapping the first contact option copies the service string to the clipboard and toasts.
        Dialog contact = ShadowDialog.getLatestDialog();
        AppRun.click(contact, R.id.tvServiceQQ);
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(main.getString(R.string.service_qq), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The contact dialog is opened again for the phone option. That option starts an
        // ACTION_DIAL intent with "tel:" plus the number, which opens the dialer without placing a
        // call.
        tap(main, R.id.personal_contact);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.tvServiceTelephone);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + main.getString(R.string.service_telephone), dial.getDataString());
    }

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        login(app, main, "13800000003");
        SettingActivity set = openFrom(main, R.id.personal_set_up, SettingActivity.class);
        FeedBackActivity feed = openFrom(set, R.id.ll_feed, FeedBackActivity.class);
        // An empty submit is refused with the description prompt.
        tap(feed, R.id.submit);
        assertEquals(feed.getString(R.string.please_description_your_question), ShadowToast.getTextOfLatestToast());
        ((EditText) feed.findViewById(R.id.content)).setText("直播卡顿");
        // The counter reflects the typed length. The four characters give "4/".
        assertTrue(text(feed, R.id.number_tip).startsWith("4/"));
        tap(feed, R.id.submit);
        AppRun.await(feed::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the submitted text under reportDesc in its first feedback entry.
        assertEquals("直播卡顿", app.server.state.feedback.get(0).get("reportDesc"));
    }

    @Test
    public void cancellingTheAccount() throws Exception {
        // cancelled elsewhere: the next answer the app gets logs it out
        State.User first = login(app, main, "13800000004");
        // The account is marked cancelled on the server only. Opening the materials screen makes a
        // request, and its answer logs the app out with a toast.
        first.cancelled = true;
        app.open(EditorialMaterialsActivity.class, new Intent(main, EditorialMaterialsActivity.class));
        AppRun.await(() -> !AccountManager.getInstance().isLogin());
        assertEquals("当前用户已注销", ShadowToast.getTextOfLatestToast());

        State.User u = login(app, main, "13800000005");
        SettingActivity set = openFrom(main, R.id.personal_set_up, SettingActivity.class);
        AccountCancellationActivity cancel = openFrom(set, R.id.ll_unsubscribe, AccountCancellationActivity.class);
        // Without the agreement checkbox, the button only toasts, and the server user stays
        // uncancelled.
        tap(cancel, R.id.btn);
        assertEquals(cancel.getString(R.string.pay_agreement_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(u.cancelled);
        ((CheckBox) cancel.findViewById(R.id.ck_tip_check)).setChecked(true);
        tap(cancel, R.id.btn);
        // Once the box is checked, the server marks the user cancelled, the app logs out and the
        // login screen is started.
        AppRun.await(() -> u.cancelled && !AccountManager.getInstance().isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userLevelPage() throws Exception {
        State.User u = login(app, main, "13800000006");
        // Experience is set on the server and fetched again before the level page opens, so the
        // page shows 150.
        u.exp = 150;
        AccountManager.getInstance().getUserInfo();
        AppRun.settle();
        LevelActivity level = openFrom(main, R.id.personal_level, LevelActivity.class);
        assertTrue(text(level, R.id.user_exp).contains("150"));
        assertTrue(AppRun.texts(level.findViewById(R.id.rcv_level_info)).size() > 1);
    }

    @Test
    public void checkingForAnUpdate() throws Exception {
        main.tabViewPersonal.performClick();
        SettingActivity set = openFrom(main, R.id.personal_set_up, SettingActivity.class);
        // An upgrade versionCode equal to the app's own counts as up to date, so getUpdate stays
        // false.
        app.server.state.seed.getAsJsonObject("upgrade").addProperty("versionCode", BuildConfig.VERSION_CODE);
        tap(set, R.id.llAppVersion);
        AppRun.settle();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().getUpdate());

        // A versionCode one higher counts as an update. The write permission is granted before the
        // dialog's download is tried.
        app.server.state.seed.getAsJsonObject("upgrade").addProperty("versionCode", BuildConfig.VERSION_CODE + 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(set, R.id.llAppVersion);
        AppRun.settle();
        assertTrue(AccountManager.getInstance().getUpdate());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("v 2.1.0", ((TextView) update.findViewById(R.id.version_name)).getText().toString());
        // Before installs are allowed, confirming leads through a second dialog to the
        // unknown-sources settings screen.
        AppRun.click(update, R.id.dialog_confirm);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(set).getNextStartedActivity().getAction());
        shadowOf(set.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once the package manager allows installs, the same confirm starts a background download.
        // Its failure toast is awaited.
        AppRun.click(update, R.id.dialog_confirm);
        assertTrue(ShadowToast.showedToast("收瓜正在后台下载"));
        AppRun.await(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
