/*
 * Robolectric tests of the anchor center's sub-screens for seed room "1003". Each test calls
 * anchorEntry, which builds a fresh AppRun, gives seed user 20003 a mobile, logs in and opens
 * AnchorCenterActivity; app is assigned only there, and stop() relies on it. The helpers open a
 * screen from the center, run a search, tap the first row's button or a duration in the picker,
 * and read all visible text in order. Each of them lays the content out at 1080×1920 first,
 * because RecyclerView rows exist only after layout. The assertions compare that text list with
 * the stub server's managers, mutes, liveRecords and gifts maps.
 */
package com.quavovik.aiqiu;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alivc.live.pusher.AlivcLivePusher;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorCenterActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorLiveRecordActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomAdminSetActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomAdministratorsActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorTaskActivity;

import apiserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor center's room managers, mute list, broadcast history and tasks, from Mine's "I want to broadcast". */
@RunWith(RobolectricTestRunner.class)
public class AnchorCenterJobsTest {
    /**
     * Assigned in anchorEntry rather than before each test, because the seed user has to be
     * changed before the app starts.
     */
    private AppRun app;

    @After
    public void stop() throws Exception {
        app.stop();
    }

    /**
     * Room managers: an empty list, a search with no match, then a match that is appointed and
     * afterwards removed.
     */
    @Test
    public void roomManagers() throws Exception {
        AnchorCenterActivity center = anchorEntry();
        State.User fan = fan("球迷小王");
        Activity admins = screen(center, R.id.anchor_roome_manager, AnchorRoomAdministratorsActivity.class);
        assertEquals(Arrays.asList("房间管理员", "暂无数据"), texts(admins));
        // "老李" matches no user, so the search term stays shown and the list reports that there is
        // no data.
        search(admins, "老李");
        assertEquals(Arrays.asList("房间管理员", "老李", "暂无数据"), texts(admins));
        search(admins, "小王");
        // The fan's name contains "小王", so the search returns that fan as a row with an appoint
        // button.
        assertEquals(Arrays.asList("房间管理员", "小王", "球迷小王", "任命"), texts(admins));
        // Appointing stores the fan under room 1003, with the appointment time kept as a
        // millisecond string.
        row(admins, R.id.room_Administrators);
        assertTrue(app.server.state.managers.get("1003").containsKey(fan.id));
        // Formats the stored milliseconds to the minute, the way the row shows them, for
        // comparison with the row's text.
        String appointed = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(app.server.state.managers.get("1003").get(fan.id))));
        assertEquals(Arrays.asList("房间管理员", "小王", "球迷小王", "任命时间: " + appointed, "解除"), texts(admins));
        // The same button on the same row now removes the manager.
        row(admins, R.id.room_Administrators);
        assertTrue(app.server.state.managers.get("1003").isEmpty());
        // After the removal the list is empty again, while the search term stays in the box.
        assertEquals(Arrays.asList("房间管理员", "小王", "暂无数据"), texts(admins));
    }

    /**
     * Mute list: a cancelled picker, a 10-minute mute, the search and cleared-search views, and
     * finally unmuting.
     */
    @Test
    public void muteList() throws Exception {
        AnchorCenterActivity center = anchorEntry();
        State.User fan = fan("球迷小王");
        Activity mutes = screen(center, R.id.anchor_room_forbidden, AnchorRoomAdminSetActivity.class);
        assertEquals(Arrays.asList("禁言名单", "暂无禁言用户"), texts(mutes));
        search(mutes, "小王");
        assertEquals(Arrays.asList("禁言名单", "小王", "球迷小王", "禁言"), texts(mutes));
        // Cancelling the picker mutes nobody, so the server never even creates an entry for the
        // room.
        picker(mutes, R.id.img_cancel);
        assertFalse(app.server.state.mutes.containsKey("1003"));
        picker(mutes, R.id.img_guanbi);   // the picker's first choice, 10 minutes
        // The server stamps the mute before now is read, so until is at most now plus 600000 ms;
        // the 9-minute lower bound gives a minute of slack for a slow run.
        long until = app.server.state.mutes.get("1003").get(fan.id), now = System.currentTimeMillis();
        assertTrue(until > now + 9 * 60_000 && until <= now + 10 * 60_000);
        String shown = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(until));
        assertEquals(Arrays.asList("禁言名单", "小王", "球迷小王", "禁言至：" + shown, "解除"), texts(mutes));
        search(mutes, "小王");
        // In search results the muted row shows only the unmute button, without its end time.
        assertEquals(Arrays.asList("禁言名单", "小王", "球迷小王", "解除"), texts(mutes));
        // Clearing the search brings back the full mute list, where the row shows its end time
        // again.
        click(mutes, R.id.search_fork);
        assertEquals(Arrays.asList("禁言名单", "球迷小王", "禁言至：" + shown, "解除"), texts(mutes));
        // The first row's button now lifts the mute.
        row(mutes, R.id.room_forbid);
        assertFalse(app.server.state.mutes.get("1003").containsKey(fan.id));
        assertEquals(Arrays.asList("禁言名单", "暂无禁言用户"), texts(mutes));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void broadcastHistory() throws Exception {
        AnchorCenterActivity center = anchorEntry();
        // Before any broadcast the history shows its empty message.
        Activity empty = screen(center, R.id.anchor_anchor_record, AnchorLiveRecordActivity.class);
        assertEquals(Arrays.asList("开播记录", "暂无直播记录"), texts(empty));
        State.Room room = app.server.state.room("1003");
        // The true call makes the server append a record to liveRecords.
        AlivcLivePusher.streamServer.accept(room.pushStreamUrl, true);   // the anchor's stream starts: the streaming server tells
        Map<String, Object> rec = app.server.state.liveRecords.get(0);
        // Moves the start back by 90 minutes; the stop follows right away, so end minus start
        // comes to about 5400000 ms, which shows as "直播时长: 90分钟".
        long start = (Long) rec.get("startTime") - 90 * 60_000;
        rec.put("startTime", start);
        ((Set<String>) rec.get("viewers")).add(fan("球迷小王").id);   // a fan watches and follows
        // false ends the stream, and the server fills in the record's end time.
        AlivcLivePusher.streamServer.accept(room.pushStreamUrl, false);
        // The screen is opened again so that its list loads the new record.
        Activity history = screen(center, R.id.anchor_anchor_record, AnchorLiveRecordActivity.class);
        // The counts come from the record: one viewer, the fan added to viewers, and one new
        // follower.
        assertEquals(Arrays.asList("开播记录", "开始时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)), "直播时长: 90分钟",
                "在线观看: 1人", "新增粉丝: 1人"), texts(history));
    }

    /**
     * Anchor tasks: a 40-diamond gift counts toward the daily 100 target, and every other task
     * shows 0.
     */
    @Test
    public void anchorTasks() throws Exception {
        AnchorCenterActivity center = anchorEntry();
        // The gift is recorded straight into server state rather than sent through the app.
        app.server.state.gifts.add(new State.Gift(fan("球迷小王").id, "1003", 40));
        Activity tasks = screen(center, R.id.anchor_task, AnchorTaskActivity.class);
        assertEquals(Arrays.asList("主播任务", "每日任务", "直播60分钟", "0/60", "收到礼物价值100钻石", "40/100",
                "每周任务", "直播600分钟", "0/600", "新增粉丝10人", "0/10"), texts(tasks));
    }

    /** a user following the anchor's room */
    private State.User fan(String name) {
        // Creates the user in server state and adds room 1003 to its follows.
        State.User u = app.server.state.newUser(name, null);
        u.follows.add("1003");
        return u;
    }

    /** types into the search box and presses the keyboard's search key */
    private static void search(Activity a, String text) {
        // Only this box's text changes; the other fields on the screen are left alone.
        EditText box = a.findViewById(R.id.search_edit);
        box.setText(text);
        // Fires the editor action as the keyboard's search key would, which is what starts the
        // search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lets the search request and the list update finish before the caller reads the screen.
        AppRun.settle();
    }

    /** taps the first row's "禁言", then a button of the duration picker it shows */
    private static void picker(Activity mutes, int button) {
        // The picker opens from the first row's mute button.
        row(mutes, R.id.room_forbid);
        // The picker is a popup window, so it is found through the application shadow's latest
        // popup.
        shadowOf(mutes.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        AppRun.settle();
    }

    /** taps the button on the list's first row */
    private static void row(Activity a, int list) {
        // Without layout the RecyclerView has no children, and getChildAt(0) would return null.
        layout(a);
        ((RecyclerView) a.findViewById(list)).getChildAt(0).findViewById(R.id.admin_set).performClick();
        AppRun.settle();
    }

    /**
     * Returns every visible text under the content view, in order, after laying it out.
     */
    private static List<String> texts(Activity a) {
        layout(a);
        return AppRun.texts(a.findViewById(android.R.id.content));
    }

    /**
     * Goes through this class's click, so the 500 ms gap applies, and then opens the intent the
     * center started.
     */
    private <T extends Activity> T screen(Activity center, int entry, Class<T> screen) {
        click(center, entry);
        return app.open(screen, shadowOf(center).getNextStartedActivity());
    }

    /**
     * Measures and lays out the content at a fixed 1080×1920 so that list rows get created.
     */
    private static void layout(Activity a) {
        View content = a.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
    }

    /** logs in as room 1003's anchor (given a phone here) and taps "I want to broadcast" */
    private AnchorCenterActivity anchorEntry() throws Exception {
        // The AppRun is built here, not before each test, so the seed user's mobile can be set
        // before the app starts.
        app = new AppRun();
        // Gives the seed user a mobile so that the SMS login below can find it.
        app.server.state.users.get("20003").mobile = "13700000001";
        MainActivity main = app.start();
        // These first taps go straight to performClick; since the app is logged out, the entry
        // opens the login screen.
        main.findViewById(R.id.tab_view_personal).performClick();
        main.findViewById(R.id.llPersonalAnchorCenter).performClick();
        app.login(app.open(LoginActivity.class, shadowOf(main).getNextStartedActivity()), "13700000001");
        // The second tap on the same entry goes through click, which waits 500 ms first so the app
        // does not drop it.
        click(main, R.id.llPersonalAnchorCenter);
        return app.open(AnchorCenterActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** a tap, half a second after the last (the app ignores a second tap on one view within 500 ms) */
    private static void click(Activity a, int id) {
        // Advances the main looper by 500 ms so this tap falls outside the app's repeat-tap
        // window.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        a.findViewById(id).performClick();
        AppRun.settle();
    }
}
