package com.quavovik.aiqiu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.anchor.AuthenticationDataActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationFailureActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationIntroduceActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationProcessingActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationPhoneActivity;

import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.coin.view.CoinDialogManager;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J67-J78: applying to be an anchor and the anchor center, from Mine's "I want to broadcast". */
@RunWith(RobolectricTestRunner.class)
public class AnchorJobsTest {
    private AppRun app;
    private MainActivity main;

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void j67_j68_entryAndPhoneStep() throws Exception {
        Activity phone = entry();
        assertEquals("1", phone.getIntent().getStringExtra("step"));
        click(phone, R.id.next);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.phone, "13900000001");
        click(phone, R.id.authentication_send);
        AppRun.await(() -> app.server.state.smsCodes.containsKey("13900000001"));
        type(phone, R.id.sms_password, "000000");
        type(phone, R.id.alipay, "pay@example.com");
        type(phone, R.id.alipay_name, "张三");
        click(phone, R.id.next);
        assertEquals("手机验证失败，请重新验证", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.sms_password, app.server.state.smsCodes.get("13900000001"));
        click(phone, R.id.next);
        app.open(AuthenticationDataActivity.class, shadowOf(phone).getNextStartedActivity());
        Map<String, Object> a = app.server.state.applications.get(AccountManager.getInstance().getUid());
        assertEquals("2", a.get("step"));
        assertEquals("pay@example.com", a.get("alipayAccount"));
    }

    @Test
    public void j69_idStep() throws Exception {
        Activity data = phoneStep(entry());
        type(data, R.id.real_name, "张三");
        type(data, R.id.phone, "12345");
        click(data, R.id.next);
        assertEquals("请输入正确的身份证号码！", ShadowToast.getTextOfLatestToast());
        type(data, R.id.phone, "110101199003071234");
        click(data, R.id.next);
        assertEquals("身份证验证失败，请重新认证", ShadowToast.getTextOfLatestToast());
        photos(data);
        assertEquals(3, app.server.state.uploads.size());
        click(data, R.id.next);
        app.open(AuthenticationIntroduceActivity.class, shadowOf(data).getNextStartedActivity());
        Map<String, Object> a = app.server.state.applications.get(AccountManager.getInstance().getUid());
        assertEquals("3", a.get("step"));
        assertEquals("110101199003071234", a.get("idNumber"));
        assertTrue(((String) a.get("handImageUrl")).contains("idcard-3"));
    }

    @Test
    public void j70_introductionStep() throws Exception {
        Activity intro = dataStep(phoneStep(entry()));
        click(intro, R.id.submit);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        type(intro, R.id.introduce_et, "十年球迷，解说足球");
        click(intro, R.id.submit);
        app.open(AuthenticationProcessingActivity.class, shadowOf(intro).getNextStartedActivity());
        assertEquals("RUNNING", app.server.state.applications.get(AccountManager.getInstance().getUid()).get("channelApplyStatus"));
    }

    @Test
    public void j71_underReviewThenRejected() throws Exception {
        introStep(dataStep(phoneStep(entry())));
        tapEntry(AuthenticationProcessingActivity.class);
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());
        app.server.state.review(AccountManager.getInstance().getUid(), false, "照片不清晰");
        Activity failure = tapEntry(AuthenticationFailureActivity.class);
        assertEquals("照片不清晰", ((TextView) failure.findViewById(R.id.reason)).getText().toString());
        click(failure, R.id.modify_btn);
        app.open(AuthenticationDataActivity.class, shadowOf(failure).getNextStartedActivity());
        assertTrue(failure.isFinishing());
        failure = tapEntry(AuthenticationFailureActivity.class);
        click(failure, R.id.logout);
        assertTrue(failure.isFinishing());
    }

    /** step 1 done through the app: the data screen it opens */
    private Activity phoneStep(Activity phone) throws Exception {
        type(phone, R.id.phone, "13900000001");
        click(phone, R.id.authentication_send);
        AppRun.await(() -> app.server.state.smsCodes.containsKey("13900000001"));
        type(phone, R.id.sms_password, app.server.state.smsCodes.get("13900000001"));
        type(phone, R.id.alipay, "pay@example.com");
        type(phone, R.id.alipay_name, "张三");
        click(phone, R.id.next);
        return app.open(AuthenticationDataActivity.class, shadowOf(phone).getNextStartedActivity());
    }

    /** step 2 done through the app: the introduction screen it opens */
    private Activity dataStep(Activity data) throws Exception {
        type(data, R.id.real_name, "张三");
        type(data, R.id.phone, "110101199003071234");
        photos(data);
        click(data, R.id.next);
        return app.open(AuthenticationIntroduceActivity.class, shadowOf(data).getNextStartedActivity());
    }

    private void introStep(Activity intro) {
        type(intro, R.id.introduce_et, "十年球迷，解说足球");
        click(intro, R.id.submit);
    }

    /** the three ID photos: the front from the camera, the others from the gallery */
    private void photos(Activity data) throws Exception {
        int[] views = {R.id.iv_front, R.id.iv_back, R.id.iv_handheld};
        for (int i = 0; i < 3; i++) {
            click(data, views[i]);
            AppRun.click(ShadowDialog.getLatestDialog(), i == 0 ? R.id.take_photo : R.id.take_picture);
            grant(data);
            Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
            if (i == 0) {
                Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (OutputStream o = data.getContentResolver().openOutputStream(out)) {
                    Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
                }
                shadowOf(data).receiveResult(pick, Activity.RESULT_OK, null);
            } else {
                File f = new File(data.getCacheDir(), "gallery" + i + ".jpg");
                try (OutputStream o = new FileOutputStream(f)) {
                    Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
                }
                shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
            }
            int uploads = i + 1;
            AppRun.await(() -> app.server.state.uploads.size() == uploads);
            AppRun.settle();
        }
    }

    /** the person allows the permission the screen asked for */
    private static void grant(Activity a) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        int[] granted = new int[req.requestedPermissions.length];
        shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
    }

    /** logs in through the app, then taps "I want to broadcast" and opens the screen it leads to */
    private Activity entry() throws Exception {
        freshProcess();
        app = new AppRun();
        main = app.start();
        main.findViewById(R.id.tab_view_personal).performClick();
        main.findViewById(R.id.llPersonalAnchorCenter).performClick();
        LoginActivity login = app.open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        type(login, R.id.login_phone, "13800000001");
        click(login, R.id.send_message);
        AppRun.await(() -> app.server.state.smsCodes.containsKey("13800000001"));
        type(login, R.id.login_password_et, app.server.state.smsCodes.get("13800000001"));
        login.findViewById(R.id.login_tip_check).performClick();
        click(login, R.id.login);
        AppRun.await(() -> AccountManager.getInstance().isLogin());
        return tapEntry(AuthenticationPhoneActivity.class);
    }

    private <T extends Activity> T tapEntry(Class<T> screen) {
        click(main, R.id.llPersonalAnchorCenter);
        return app.open(screen, shadowOf(main).getNextStartedActivity());
    }

    /** Robolectric keeps the app's statics from test to test; a phone starts the app in a fresh process */
    private static void freshProcess() throws Exception {
        set(SharedPreferenceUtils.class, "sharedPreMap", new HashMap<>());
        set(EventBus.class, "defaultInstance", null);
        set(AccountManager.class, "mInstance", null);
        set(NoviceGiftmanager.class, "mInstance", null);
        set(CoinDialogManager.class, "mInstance", null);
        set(CommonConfig.class, "sInstance", null);
        set(MainActivity.class, "currentItem", 1);
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
    }

    private static void set(Class<?> c, String name, Object value) throws Exception {
        field(c, name).set(null, value);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** a tap, half a second after the last (the app ignores a second tap on one view within 500 ms) */
    private static void click(Activity a, int id) {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        a.findViewById(id).performClick();
        AppRun.settle();
    }
}
