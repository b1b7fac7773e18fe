/*
 * Shows how a host app wires in the debug module: install creates AppHooks, initialises the
 * ProDebugEggs singleton and registers the hooks as both page router and settings listener, then
 * the test opens the debug list from the recorded Intent. AppHooks logs each call as a string in
 * calls, which DebugEggsTest compares against exact sequences. For an H5 route it also
 * rebroadcasts the bundle under H5_INTENT_ACTION.
 */
package com.pro.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pro.debug.activityintent.IActivityIntent;
import com.pro.debug.settings.ISettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * How an app hooks the debug module in and opens it: its own settings and page routing, then intentDebugList.
 * Run: mvn -B test -Dtest=DebugEggsExample
 * The module is a library: its host here is a plain Application, not the app's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugEggsExample {

    /** The caller's part: what the module hands back to the app. */
    public static class AppHooks implements ISettings, IActivityIntent {
        /**
         * One entry per hook call, in call order; these text formats are what DebugEggsTest
         * asserts.
         */
        public final List<String> calls = new ArrayList<>();
        private final Context context;

        AppHooks(Context context) {
            this.context = context;
        }

        @Override public void onSetUserIdListener(String userId) { calls.add("userId " + userId); }
        @Override public void onSetTokenListener(String token) { calls.add("token " + token); }
        @Override public void onInputEnvironmentListener(String baseUrl) { calls.add("baseUrl " + baseUrl); }
        @Override public void onSetEnvironmentChangeListener(int evmFlag) { calls.add("environment " + evmFlag); }
        @Override public void onLocalSettingsStatusChangeListener(boolean on) { calls.add("localSettings " + on); }
        @Override public void onLogPrintStatusChangeListener(boolean on) { calls.add("logPrint " + on); }

        /**
         * Called with each debug screen that opens, giving entries such as open SettingsActivity.
         */
        @Override public void addActivity(Activity activity) { calls.add("open " + activity.getClass().getSimpleName()); }
        @Override public void intentActivity(String activityName) { calls.add("intent " + activityName); }

        @Override
        public void intentActivity(String activityName, Bundle bundle) {
            // Logs only the bundle's first key and its value, for example intent MarketActivity
            // market_params=id=7; the bundle must hold at least one key.
            calls.add("intent " + activityName + " " + bundle.keySet().iterator().next() + "=" + bundle.get(bundle.keySet().iterator().next()));
            if (activityName.isEmpty() || "HybridActivity".equals(activityName)) {
                // an H5 address: the app's web page listens for it
                context.sendBroadcast(new Intent(ProDebugEggs.H5_INTENT_ACTION).putExtras(bundle));
            }
        }
    }

    public static AppHooks install(Context context) {
        AppHooks hooks = new AppHooks(context);
        ProDebugEggs eggs = ProDebugEggs.getInstance();
        eggs.init(context);
        // The same hooks object serves as both router and settings listener, so one calls list
        // records both kinds of call.
        eggs.setIntentActivity(hooks);
        eggs.setAppSettingsListener(hooks);
        // Shown on the debug list in tv_app_channel_name, which the test checks.
        eggs.setChannelName("example");
        return hooks;
    }

    @Test
    public void openTheDebugList() {
        Application app = RuntimeEnvironment.getApplication();
        AppHooks hooks = install(app);
        ProDebugEggs.getInstance().intentDebugList(app);
        // Robolectric records started intents instead of launching them, so the screen is built
        // from that Intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(MineDebugActivity.class, started).setup().get();
        String title = ((TextView) list.findViewById(R.id.tv_title)).getText().toString();
        String channel = ((TextView) list.findViewById(R.id.tv_app_channel_name)).getText().toString();
        // Prints the title, channel and hook calls as the example's output; only the channel is
        // asserted.
        System.out.println(title + " (channel " + channel + "): " + hooks.calls);
        assertEquals("example", channel);
    }
}
