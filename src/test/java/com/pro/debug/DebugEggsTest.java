/*
 * Drives each debug screen through Robolectric: opens it, types into its fields, clicks its views
 * and checks what was started, broadcast or handed to the AppHooks from DebugEggsExample. setUp
 * clears the stored request log, turns every local settings flag off and reinstalls the hooks.
 * ProDebugEggs is a singleton, so without this its state would carry from one test to the next.
 */
package com.pro.debug;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pro.debug.activityintent.IntentListActivity;
import com.pro.debug.h5intent.H5DebugActivity;
import com.pro.debug.h5intent.WeexDebugActivity;
import com.pro.debug.requestlog.RequestLogDetailActivity;
import com.pro.debug.requestlog.RequestLogListActivity;
import com.pro.debug.requestlog.bean.DebugLogBean;
import com.pro.debug.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugEggsTest {
    private Application app;
    private DebugEggsExample.AppHooks hooks;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing requests makes the log test see only its own two entries.
        ProDebugEggs.getInstance().requests = null;
        // All four flags start false, so the settings test's clicks turn them on from a known
        // state.
        ProDebugEggs.getInstance().initLocalSettings(false, false, false, false);
        hooks = DebugEggsExample.install(app);
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup runs the lifecycle through resume, so views and listeners exist before typing and
        // clicking.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(Activity screen, int id) {
        // performClick runs the click listener at once on the test thread.
        screen.findViewById(id).performClick();
    }

    @Test
    public void theListOpensEachScreen() {
        Activity list = open(MineDebugActivity.class);
        int[] rows = {R.id.rl_h5_input_url, R.id.rl_input_weex, R.id.rl_request_log, R.id.rl_request_intent, R.id.rl_params_setting};
        Class<?>[] screens = {H5DebugActivity.class, WeexDebugActivity.class, RequestLogListActivity.class, IntentListActivity.class, SettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(list, rows[i]);
            // getNextStartedActivity takes the recorded Intents in turn, so each row has to start
            // exactly one screen for the pairs to line up.
            assertEquals(screens[i].getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theH5ScreenSendsTheTypedAddress() {
        final List<String> heard = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Collects the hybrid_url extra of each broadcast.
                heard.add(intent.getStringExtra("hybrid_url"));
            }
        }, new IntentFilter(ProDebugEggs.H5_INTENT_ACTION));
        Activity h5 = open(H5DebugActivity.class);
        type(h5, R.id.et_h5_url, "http://127.0.0.1/page");
        click(h5, R.id.debug_btn_commit);
        // Broadcasts are delivered through the main looper, so it is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("http://127.0.0.1/page"), heard);

        Activity weex = open(WeexDebugActivity.class);
        assertEquals(android.view.View.GONE, weex.findViewById(R.id.rl_debug_h5_top).getVisibility());
        type(weex, R.id.et_h5_url, "http://127.0.0.1/weex");
        click(weex, R.id.debug_btn_commit);
        // The Weex screen shares the H5 input ids, but its commit goes through intentActivity to
        // U51WeexActivity with the address under hybrid_url.
        assertTrue(hooks.calls.contains("intent U51WeexActivity hybrid_url=http://127.0.0.1/weex"));
    }

    @Test
    public void theRequestLogListsNewestFirstAndShowsOne() {
        for (String url : new String[]{"/v1/first", "/v1/second"}) {
            DebugLogBean bean = new DebugLogBean();
            bean.url = url;
            bean.code = "200";
            bean.responses = new String[]{"{\"code\":0}"};
            ProDebugEggs.getInstance().setRequestLog(bean);
        }
        RequestLogListActivity list = open(RequestLogListActivity.class);
        ListView rows = list.listView;
        // Measuring and laying out the ListView by hand makes it create its row views, which
        // getChildAt needs.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        TextView top = (TextView) rows.getChildAt(0).findViewById(R.id.item_list_request_log_url);
        assertEquals("/v1/second", top.getText().toString());

        // Clicking row 0 must open the detail of the newest entry.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(RequestLogDetailActivity.class, detail).setup().get();
        assertEquals("/v1/second", ((TextView) shown.findViewById(R.id.tv_debug_log_detail_url)).getText().toString());
        // Each response string is shown followed by a newline.
        assertEquals("{\"code\":0}\n", ((TextView) shown.findViewById(R.id.tv_debug_log_detail_response)).getText().toString());
    }

    @Test
    public void theIntentListHandsOnTheTypedTagAndParams() {
        Activity intents = open(IntentListActivity.class);
        type(intents, R.id.ed_intent_tag, "CoinMallActivity");
        // The typed tag is routed as is through intentActivity(String).
        click(intents, R.id.tv_intent_tag_submit);
        type(intents, R.id.ed_request_intent_params, "id=7");
        click(intents, R.id.rl_intent_market);
        // The market row passes the typed params in a bundle under market_params; the personal row
        // sends its name alone.
        click(intents, R.id.rl_intent_personal);
        // The first entry comes from addActivity when the screen opened.
        assertEquals(Arrays.asList("open IntentListActivity", "intent CoinMallActivity",
                "intent MarketActivity market_params=id=7", "intent PersonalActivity"), hooks.calls);
    }

    @Test
    public void settingsHandTheChoicesToTheApp() {
        Activity settings = open(SettingsActivity.class);
        // The padded user id is expected to reach the app trimmed, as userId 42.
        type(settings, R.id.ed_debug_set_userid, " 42 ");
        type(settings, R.id.ed_debug_set_token, "tok");
        // One submit sends both user id and token, user id first.
        click(settings, R.id.tv_debug_set_userid);
        type(settings, R.id.ed_debug_set_base_url, "http://127.0.0.1:8080");
        click(settings, R.id.tv_debug_set_base_url);
        // Environment flags per click: prepare gives 1, test gives 2, and a second test click
        // turns it off again, giving 0.
        click(settings, R.id.tv_debug_set_prepare_environment);
        click(settings, R.id.tv_debug_set_test_environment);
        click(settings, R.id.tv_debug_set_test_environment);
        // Both toggles start false from setUp, so one click each turns them on.
        click(settings, R.id.tv_debug_set_log_boolen);
        click(settings, R.id.tv_debug_set_settings_boolen);
        assertEquals(Arrays.asList("open SettingsActivity", "userId 42", "token tok", "baseUrl http://127.0.0.1:8080",
                "environment 1", "environment 2", "environment 0", "logPrint true", "localSettings true"), hooks.calls);
        ProDebugEggs eggs = ProDebugEggs.getInstance();
        // After the second test click both environment flags are off, while log printing and local
        // settings stay on.
        assertTrue(!eggs.isPrepareEvm && !eggs.isTestEvm && eggs.isLogPrint && eggs.isLocalSettings);
    }
}
