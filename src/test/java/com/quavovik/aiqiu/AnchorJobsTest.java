/*
 * Robolectric tests of applying to be an anchor, the anchor center and live broadcasting. entry()
 * logs in a new user and opens the phone step; phoneStep, dataStep and introStep each complete one
 * step through the UI and chain together, so later tests build on the earlier steps. anchorEntry
 * instead logs in as a seed anchor to reach AnchorCenterActivity directly. The application's
 * progress lives in the server's applications map, keyed by uid, and tests set the review outcome
 * with state.review. The broadcast tests grant the screen's permission requests with grant, drive
 * the streaming pusher stub, and inject viewer chat through the IM client.
 */
package com.quavovik.aiqiu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.quavovik.aiqiu.home.HomePersonalFragment;
import com.quavovik.aiqiu.login.LoginActivity;
import com.quavovik.aiqiu.login.manager.AccountManager;
import com.quavovik.aiqiu.mine.BindAlipayActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationDataActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationFailureActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationIntroduceActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationProcessingActivity;
import com.quavovik.aiqiu.mine.anchor.AuthenticationPhoneActivity;

import com.quavovik.aiqiu.mine.anchor.center.AnchorCenterActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomClassificationActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomNoticeActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorRoomTitleActivity;
import com.quavovik.aiqiu.mine.anchor.center.AnchorSetUpActivity;
import com.quavovik.aiqiu.player.broadcast.LandBroadcastingActivity;
import com.quavovik.aiqiu.player.broadcast.PortraitBroadcastingActivity;
import com.quavovik.aiqiu.player.broadcast.PrepareBroadcastingFromCenterActivity;
import com.quavovik.aiqiu.utils.SignUtils;

import apiserver.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying to be an anchor, the anchor center and broadcasting, from Mine's "I want to broadcast". */
@RunWith(RobolectricTestRunner.class)
public class AnchorJobsTest {
    /**
     * Assigned by entry or anchorEntry, which each build a fresh AppRun.
     */
    private AppRun app;
    /**
     * Assigned in login and used by tapEntry to tap the anchor entry again.
     */
    private MainActivity main;

    @After
    public void stop() throws Exception {
        app.stop();
    }

    /**
     * Step 1: the phone check, a wrong code, and then the issued code, after which the data step
     * opens.
     */
    @Test
    public void entryAndPhoneStep() throws Exception {
        Activity phone = entry();
        // The "step" extra is "1" for the phone step.
        assertEquals("1", phone.getIntent().getStringExtra("step"));
        click(phone, R.id.next);
        // With no number typed, the app refuses to go on before sending anything.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.phone, "13900000001");
        click(phone, R.id.authentication_send);
        // The code is stored on the server asynchronously here, so the test waits for it before
        // reading it.
        AppRun.await(() -> app.server.state.smsCodes.containsKey("13900000001"));
        type(phone, R.id.sms_password, "000000");
        type(phone, R.id.alipay, "pay@example.com");
        type(phone, R.id.alipay_name, "张三");
        click(phone, R.id.next);
        // The fixed "000000" fails verification, and the screen stays on step 1.
        assertEquals("手机验证失败，请重新验证", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.sms_password, app.server.state.smsCodes.get("13900000001"));
        click(phone, R.id.next);
        // Reaching the data screen means step 1 passed; the server's application now records step
        // "2" and the Alipay account.
        app.open(AuthenticationDataActivity.class, shadowOf(phone).getNextStartedActivity());
        Map<String, Object> a = app.server.state.applications.get(AccountManager.getInstance().getUid());
        assertEquals("2", a.get("step"));
        assertEquals("pay@example.com", a.get("alipayAccount"));
    }

    @Test
    public void idStep() throws Exception {
        Activity data = phoneStep(entry());
        type(data, R.id.real_name, "张三");
        type(data, R.id.phone, "12345");
        click(data, R.id.next);
        // "12345" does not have the shape of an ID number, so the app rejects it before any
        // request.
        assertEquals("请输入正确的身份证号码！", ShadowToast.getTextOfLatestToast());
        type(data, R.id.phone, "110101199003071234");
        click(data, R.id.next);
        // A well-formed number with no photos uploaded still fails this step.
        assertEquals("身份证验证失败，请重新认证", ShadowToast.getTextOfLatestToast());
        photos(data);
        // One upload for each of the front, back and hand-held photos.
        assertEquals(3, app.server.state.uploads.size());
        click(data, R.id.next);
        app.open(AuthenticationIntroduceActivity.class, shadowOf(data).getNextStartedActivity());
        Map<String, Object> a = app.server.state.applications.get(AccountManager.getInstance().getUid());
        assertEquals("3", a.get("step"));
        assertEquals("110101199003071234", a.get("idNumber"));
        // The hand-held photo is the third one uploaded, and its stored URL contains "idcard-3".
        assertTrue(((String) a.get("handImageUrl")).contains("idcard-3"));
    }

    /**
     * Step 3: an empty introduction fails, and a typed one submits the application.
     */
    @Test
    public void introductionStep() throws Exception {
        Activity intro = dataStep(phoneStep(entry()));
        click(intro, R.id.submit);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        type(intro, R.id.introduce_et, "十年球迷，解说足球");
        click(intro, R.id.submit);
        app.open(AuthenticationProcessingActivity.class, shadowOf(intro).getNextStartedActivity());
        // After submission the application's status on the server is RUNNING.
        assertEquals("RUNNING", app.server.state.applications.get(AccountManager.getInstance().getUid()).get("channelApplyStatus"));
    }

    /**
     * Under review, then rejected with a reason that the failure screen shows, with both of its
     * buttons tried.
     */
    @Test
    public void underReviewThenRejected() throws Exception {
        introStep(dataStep(phoneStep(entry())));
        // Tapping the entry while the application is running opens the processing screen and
        // toasts "审核中".
        tapEntry(AuthenticationProcessingActivity.class);
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());
        // Rejects the application and stores the reason that the failure screen displays.
        app.server.state.review(AccountManager.getInstance().getUid(), false, "照片不清晰");
        Activity failure = tapEntry(AuthenticationFailureActivity.class);
        assertEquals("照片不清晰", ((TextView) failure.findViewById(R.id.reason)).getText().toString());
        // Modify goes back to the data step and closes the failure screen.
        click(failure, R.id.modify_btn);
        app.open(AuthenticationDataActivity.class, shadowOf(failure).getNextStartedActivity());
        assertTrue(failure.isFinishing());
        failure = tapEntry(AuthenticationFailureActivity.class);
        // The failure screen's other button simply closes it.
        click(failure, R.id.logout);
        assertTrue(failure.isFinishing());
    }

    /**
     * Approval opens the anchor center; then a late status reply must not open anything once the
     * Mine page is gone.
     */
    @Test
    public void approvedAnchorCenter() throws Exception {
        introStep(dataStep(phoneStep(entry())));
        String uid = AccountManager.getInstance().getUid();
        app.server.state.review(uid, true, null);
        AnchorCenterActivity center = tapEntry(AnchorCenterActivity.class);
        // The center shows the uid as the room number, the Alipay account from step 1 and a zero
        // balance.
        assertTrue(AppRun.texts(center.findViewById(android.R.id.content)).containsAll(Arrays.asList("主播中心", "房间号: " + uid, "pay@example.com", "0元")));
        click(center, R.id.rl_anchor_alipay);
        // With an account already on the application, the Alipay row shows a dialog instead of
        // starting the bind screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // tapped once more, and the Mine page is gone before the status answers: nothing opens
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Clears the intents already recorded, so any intent found afterwards could only come from
        // the tap below.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.llPersonalAnchorCenter).performClick();
        // commitNow removes the fragment at once, before settle processes the status reply.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePersonalFragment) main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        AppRun.settle();
        // No activity is started, because the reply arrives after the fragment is gone.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Binding Alipay for seed anchor 20001: empty fields are refused, and a filled form updates
     * the server and closes the screen.
     */
    @Test
    public void bindAlipay() throws Exception {
        AnchorCenterActivity center = anchorEntry("20001");
        click(center, R.id.rl_anchor_alipay);
        Activity bind = app.open(BindAlipayActivity.class, shadowOf(center).getNextStartedActivity());
        click(bind, R.id.submission);
        // The app refuses to submit while both fields are empty.
        assertEquals("请填写支付宝账号和姓名", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.alipay_name, "老张");
        type(bind, R.id.alipay_number, "zhang@example.com");
        click(bind, R.id.submission);
        assertEquals("zhang@example.com", app.server.state.applications.get("20001").get("alipayAccount"));
        // The screen closes only after a delay, so the looper is advanced by 2.5 s before the
        // check.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(bind.isFinishing());
    }

    /**
     * Room settings for seed room 1001: title, notice, category and cover, each of them checked on
     * the server's Room.
     */
    @Test
    public void roomSettings() throws Exception {
        AnchorCenterActivity center = anchorEntry("20001");
        State.Room room = app.server.state.room("1001");
        click(center, R.id.anchor_set_up);
        AnchorSetUpActivity setUp = app.open(AnchorSetUpActivity.class, shadowOf(center).getNextStartedActivity());
        // Set-up lists the room's name and notice, the category name and the anchor's phone.
        assertTrue(AppRun.texts(setUp.findViewById(android.R.id.content)).containsAll(Arrays.asList(room.name, room.notice, "足球", "13700000001")));
        click(setUp, R.id.anchor_room_title);
        // "短标题" has three characters, under the five-character minimum, so the screen stays open
        // and reply hands back no result.
        Activity title = reply(setUp, AnchorRoomTitleActivity.class, R.id.room_title, "短标题");
        assertEquals("标题最少5个字", ShadowToast.getTextOfLatestToast());
        type(title, R.id.room_title, "今晚欧冠决赛直播");
        // After a valid title, saving updates the room's name on the server.
        click(title, R.id.titleRight);
        assertEquals("今晚欧冠决赛直播", room.name);
        click(setUp, R.id.anchor_notice);
        reply(setUp, AnchorRoomNoticeActivity.class, R.id.notice_content, "八点准时开播");
        assertEquals("八点准时开播", room.notice);
        click(setUp, R.id.anchor_classification);
        // The category screen is started for a result, so its intent is kept to hand that result
        // back.
        Intent classesIntent = shadowOf(setUp).getNextStartedActivityForResult().intent;
        Activity classes = app.open(AnchorRoomClassificationActivity.class, classesIntent);
        layout(classes);
        RecyclerView list = classes.findViewById(R.id.classes_rc);
        // The row at index 1 is basketball; choosing it sets the room's type on the server and
        // closes the screen.
        list.getChildAt(1).performClick();
        AppRun.await(() -> classes.isFinishing());
        assertEquals("basketball", room.type);
        // Robolectric does not return results between activities by itself, so the result is
        // passed back by hand.
        shadowOf(setUp).receiveResult(classesIntent, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        assertEquals("篮球", ((TextView) setUp.findViewById(R.id.room_class)).getText().toString());
        click(setUp, R.id.iv_cover);
        // The cover tap asks for a permission first, and only then starts the image picker.
        grant(setUp);
        Intent pick = shadowOf(setUp).getNextStartedActivityForResult().intent;
        // Returns a freshly written JPEG as the picked image.
        shadowOf(setUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(setUp, "cover.jpg"))));
        AppRun.await(() -> app.server.state.uploads.keySet().stream().anyMatch(k -> k.startsWith("cover-")));
        String cover = app.server.state.uploads.keySet().stream().filter(k -> k.startsWith("cover-")).findFirst().get();
        // The room's imageUrl becomes the server's download path for the uploaded cover.
        AppRun.await(() -> (app.server.url() + "/sg-api/v1/app/upload/file/" + cover).equals(room.imageUrl));   // the room's cover now
    }

    /**
     * Portrait broadcast from prepare to end: the permission gate, going live, a viewer's chat
     * message, and the end of the broadcast.
     */
    @Test
    public void prepareAndBroadcastPortrait() throws Exception {
        AnchorCenterActivity center = anchorEntry("20003");
        State.Room room = app.server.state.room("1003");
        click(center, R.id.premiere);
        Activity prepare = app.open(PrepareBroadcastingFromCenterActivity.class, shadowOf(center).getNextStartedActivity());
        assertEquals("LPL春季赛", ((TextView) prepare.findViewById(R.id.tvPrepareBroadcastTitle)).getText().toString());
        assertEquals("竖屏", ((TextView) prepare.findViewById(R.id.tvPrepareBroadcastOritation)).getText().toString());
        assertFalse(room.living);
        click(prepare, R.id.btn_start);
        // Without the camera permission the start button only shows this toast.
        assertEquals("请先开启相机权限", ShadowToast.getTextOfLatestToast());
        shadowOf(prepare.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(prepare, R.id.btn_start);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);   // not on Wi-Fi: start anyway
        // The broadcasting screen is built from the intent prepare started, and the controller is
        // kept so its lifecycle can be ended later.
        ActivityController<PortraitBroadcastingActivity> c = Robolectric.buildActivity(PortraitBroadcastingActivity.class, shadowOf(prepare).getNextStartedActivity()).setup();
        AppRun.settle();
        // Granting the permissions the broadcast screen asked for lets streaming start, and the
        // server then marks the room live.
        grant(c.get());
        AppRun.settle();
        assertTrue(room.living);
        // The hot list, as a visitor's app would fetch it, now includes room 1003.
        assertTrue(get("/v1/live/channels/recommend/hot?p=1&size=20").contains("\"id\":\"1003\""));
        viewerSays(room.chatroomId, "主播加油");
        layout(c.get());
        // Lays out first so the chat list has rows, then waits for the viewer's message to appear
        // in them.
        AppRun.await(() -> AppRun.texts(c.get().findViewById(R.id.chat_content_list)).toString().contains("主播加油"));
        click(c.get(), R.id.iv_broadcast_end);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        assertTrue(c.get().isFinishing());
        // The lifecycle is run through to destroy before the room is checked as no longer live and
        // the record as having an end time.
        c.pause().stop().destroy();
        assertFalse(room.living);
        assertTrue((Long) app.server.state.liveRecords.get(0).get("endTime") > 0);
    }

    /**
     * Landscape broadcast: choosing the orientation, going live, and barrages both received from a
     * viewer and sent from the popup editor.
     */
    @Test
    public void broadcastLandscape() throws Exception {
        AnchorCenterActivity center = anchorEntry("20003");
        State.Room room = app.server.state.room("1003");
        click(center, R.id.premiere);
        Activity prepare = app.open(PrepareBroadcastingFromCenterActivity.class, shadowOf(center).getNextStartedActivity());
        click(prepare, R.id.tvPrepareBroadcastOritation);
        // The landscape choice is saved on the server as screenMode "land".
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.btn_land);
        AppRun.settle();
        assertEquals("land", room.screenMode);
        shadowOf(prepare.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(prepare, R.id.btn_start);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        ActivityController<LandBroadcastingActivity> c = Robolectric.buildActivity(LandBroadcastingActivity.class, shadowOf(prepare).getNextStartedActivity()).setup();
        AppRun.settle();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        grant(c.get());
        AppRun.settle();
        assertTrue(room.living);
        List<String> barrages = new ArrayList<>();   // what the barrage view shows (each flies by at once under Robolectric)
        ((ViewGroup) c.get().findViewById(R.id.barrageView)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                barrages.add(AppRun.texts(child).toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        viewerSays(room.chatroomId, "横屏也能看");
        AppRun.await(() -> barrages.toString().contains("横屏也能看"));
        // The send button opens a popup editor, which is found through the application shadow.
        click(c.get(), R.id.img_land_send);
        View editor = shadowOf(c.get().getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) editor.findViewById(R.id.p_player_edit_text)).setText("谢谢大家");
        editor.findViewById(R.id.p_player_send).performClick();
        AppRun.await(() -> barrages.toString().contains("谢谢大家"));
        click(c.get(), R.id.iv_broadcast_end);
        AppRun.click(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        c.pause().stop().destroy();
        assertFalse(room.living);
    }

    /** another phone in the room: a viewer's chat message, sent as the player sends it, through the IM router */
    private void viewerSays(String conversation, String text) {
        // A second IM client, so the message comes from someone other than the anchor.
        AVIMClient viewer = AVIMClient.getInstance("CHAT_USER_viewer");
        viewer.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        AVIMConversation conv = viewer.getConversation(conversation);
        // Joins the room's conversation before sending into it.
        conv.join(null);
        AVIMTextMessage m = new AVIMTextMessage();
        m.setText(text);
        Map<String, Object> user = new HashMap<>();
        user.put("uname", "球迷");
        user.put("id", "viewer");
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("user", user);
        attrs.put("scope", 0);
        // The sign is made from the text with the app's own SignUtils, the same way the player's
        // sender adds it.
        attrs.put("sign", SignUtils.signLcText(text));
        m.setAttrs(attrs);
        conv.sendMessage(m, null);
    }

    /** what a visitor's app gets from the server */
    private String get(String path) throws Exception {
        // Prefixes "/sg-api"; with the "\A" delimiter, Scanner returns the whole body as a single
        // token.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(app.server.url() + "/sg-api" + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** opens the screen the last tap started for a result, types into it, saves, and hands its result back */
    private <T extends Activity> T reply(Activity from, Class<T> screen, int field, String text) {
        // Takes the intent for the screen the last tap started for a result.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        T a = app.open(screen, intent);
        type(a, field, text);
        click(a, R.id.titleRight);
        // The result is handed back only if the screen finished; input the screen turned down
        // leaves it open and returns nothing.
        if (a.isFinishing()) shadowOf(from).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return a;
    }

    private static void layout(Activity a) {
        View content = a.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
    }

    /** logs in as a seed room's anchor (given a phone here) and taps "I want to broadcast" */
    private AnchorCenterActivity anchorEntry(String uid) throws Exception {
        // Gives the seed anchor a mobile before the app starts, so the SMS login can find it.
        app = new AppRun();
        app.server.state.users.get(uid).mobile = "13700000001";
        return login("13700000001", AnchorCenterActivity.class);
    }

    /** step 1 done through the app: the data screen it opens */
    private Activity phoneStep(Activity phone) throws Exception {
        // Fills in step 1 with the issued code, then follows the next intent to the data screen.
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
        // The ID number goes into the field with id phone on this screen.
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

    /** the three ID photos, from the gallery (the camera's content Uri needs --add-opens java.base/java.io under Robolectric) */
    private void photos(Activity data) throws Exception {
        // The front, back and hand-held photo views, in that order.
        int[] views = {R.id.iv_front, R.id.iv_back, R.id.iv_handheld};
        for (int i = 0; i < 3; i++) {
            click(data, views[i]);
            // Picks the dialog's take_picture option, which then needs a permission and starts a
            // picker for a result.
            AppRun.click(ShadowDialog.getLatestDialog(), R.id.take_picture);
            grant(data);
            Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
            shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(data, "photo" + i + ".jpg"))));
            // An effectively final copy for the lambda; the test waits until this photo's upload
            // brings the count to i + 1.
            int uploads = i + 1;
            AppRun.await(() -> app.server.state.uploads.size() == uploads);
            AppRun.settle();
        }
    }

    private static File jpeg(Activity a, String name) throws Exception {
        // Writes a 64×48 bitmap as a JPEG at quality 90 into the activity's cache directory.
        File f = new File(a.getCacheDir(), name);
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    /** the person allows the permission the screen asked for */
    private static void grant(Activity a) {
        // The permission request the screen made most recently.
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // A zero-filled array reads as PERMISSION_GRANTED for every requested permission.
        int[] granted = new int[req.requestedPermissions.length];
        // Also grants at the application level, so later permission checks by the app pass.
        shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, granted);
    }

    /** a new user logs in through the app, then taps "I want to broadcast" */
    private Activity entry() throws Exception {
        // No seed user has this mobile, so the SMS login creates a new user.
        app = new AppRun();
        return login("13800000001", AuthenticationPhoneActivity.class);
    }

    /**
     * Starts the app and taps the entry while logged out, which opens login; after app.login the
     * entry is tapped again.
     */
    private <T extends Activity> T login(String mobile, Class<T> screen) throws Exception {
        main = app.start();
        main.findViewById(R.id.tab_view_personal).performClick();
        main.findViewById(R.id.llPersonalAnchorCenter).performClick();
        LoginActivity login = app.open(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        app.login(login, mobile);
        return tapEntry(screen);
    }

    /**
     * Opens whatever the entry starts, as the class the caller expects.
     */
    private <T extends Activity> T tapEntry(Class<T> screen) {
        click(main, R.id.llPersonalAnchorCenter);
        return app.open(screen, shadowOf(main).getNextStartedActivity());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** a tap, half a second after the last (the app ignores a second tap on one view within 500 ms) */
    private static void click(Activity a, int id) {
        // Advances the main looper by 500 ms so the app does not ignore this tap as a repeat.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        a.findViewById(id).performClick();
        AppRun.settle();
    }
}
