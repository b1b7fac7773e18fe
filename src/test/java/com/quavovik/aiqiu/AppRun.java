package com.quavovik.aiqiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovik.aiqiu.base.RequestApi;
import com.quavovik.aiqiu.welcome.WelcomePageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app against the stub API server, started as the phone would: the launcher, then what it opens. */
public class AppRun {
    public final ApiServer server;

    public AppRun() throws Exception {
        server = ApiServer.start();
        RequestApi.BASE_OFFICIAL_URL = RequestApi.BASE_URL = server.url();
    }

    /** A first-time user opens the app, agrees to the privacy policy and lands on the main screen. */
    public MainActivity start() {
        Activity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        return open(MainActivity.class, shadowOf(welcome).getNextStartedActivity());
    }

    /** Opens the screen an intent names, then waits for its first answers from the server. */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertTrue("expected " + screen.getName() + " but got " + intent, intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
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
