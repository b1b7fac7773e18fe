package com.quavovik.aiqiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.common.utils.RepeatedClickHandler;
import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.coin.view.CoinDialogManager;
import com.quavovik.aiqiu.coin.utils.NoviceGiftmanager;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.player.redenvelope.RedPacketManager;
import com.quavovik.aiqiu.player.utils.GiftManager;
import com.quavovik.aiqiu.player.utils.ShieldingBarrageManager;
import com.quavovik.aiqiu.utils.BasicToolUtil;
import com.quavovik.aiqiu.utils.CommonConfig;
import com.quavovik.aiqiu.utils.SharedPreferenceUtils;
import com.quavovik.aiqiu.welcome.WelcomePageActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app against the stub API server, started as the phone would: the launcher, then what it opens. */
public class AppRun {
    public final ApiServer server;
    private final List<Activity> screens = new ArrayList<>();

    public AppRun() throws Exception {
        freshProcess();
        server = ApiServer.start();
        RequestApi.BASE_OFFICIAL_URL = RequestApi.BASE_URL = server.url();
    }

    /** The app's singletons outlive Robolectric's application between tests: each run starts as a new process would. */
    public static void freshProcess() throws Exception {
        Object[][] statics = {{SharedPreferenceUtils.class, "sharedPreMap", new HashMap<>()}, {EventBus.class, "defaultInstance", null},
                {AccountManager.class, "mInstance", null}, {NoviceGiftmanager.class, "mInstance", null}, {CoinDialogManager.class, "mInstance", null},
                {CommonConfig.class, "sInstance", null}, {MainActivity.class, "currentItem", 1}, {ShieldingBarrageManager.class, "mInstance", null},
                {RepeatedClickHandler.class, "lastViewId", 0}, {BasicToolUtil.class, "lastClickTime", -1000L},
                {GiftManager.class, "mInstance", null}, {RedPacketManager.class, "mInstance", null}, {ClickUtils.OnDebouncingClickListener.class, "mEnabled", true}};
        for (Object[] s : statics) {
            Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            f.set(null, s[2]);
        }
        for (String[] kept : new String[][]{{"AVIMClient", "clients"}, {"AVIMClient", "opened"}, {"AVIMConversation", "members"}, {"AVIMMessageManager", "registrations"}}) {
            Field f = Class.forName("com.avos.avoscloud.im.v2." + kept[0]).getDeclaredField(kept[1]);
            f.setAccessible(true);
            Object held = f.get(null);
            if (held instanceof Map) ((Map<?, ?>) held).clear();
            else ((java.util.Collection<?>) held).clear();
        }
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Logs in on the login screen with the code the server sends to that phone (the app's 60 s resend countdown isn't started). */
    public void login(Activity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(server.state.sendSms(mobile));
        ((CheckBox) login.findViewById(R.id.login_tip_check)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app ignores taps that follow too fast
        login.findViewById(R.id.login).performClick();
        await(() -> mobile.equals(AccountManager.getInstance().getMobile()));
        settle();
    }

    /** A first-time user opens the app, agrees to the privacy policy and lands on the main screen. */
    public MainActivity start() {
        Activity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        screens.add(welcome);
        click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        return open(MainActivity.class, shadowOf(welcome).getNextStartedActivity());
    }

    /** Opens the screen an intent names, then waits for its first answers from the server. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertTrue("expected " + screen.getName() + " but got " + intent, intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        screens.add(activity);
        settle();
        return activity;
    }

    /**
     * The app's process ends with the test, but its countdown threads don't: what they still post to its screens
     * is dropped, or it would run inside the next test's start, before Robolectric has an application. Then the server stops.
     */
    public void stop() throws Exception {
        Handler gone = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return false;
            }
        };
        Field handler = Activity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        for (Activity screen : screens) handler.set(screen, gone);
        server.stop();
    }

    /** Runs the main looper until the server's answers stop arriving (bounded). */
    public static void settle() {
        long idleSince = System.currentTimeMillis();
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                if (System.currentTimeMillis() - idleSince > 300) return;
            } else {
                shadowOf(Looper.getMainLooper()).idle();
                idleSince = System.currentTimeMillis();
            }
            sleep(10);
        }
    }

    /** Waits until the condition holds, running the main looper meanwhile. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        assertTrue("timed out waiting", condition.call());
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
