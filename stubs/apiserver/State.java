// Part of the stand-in for the app's backend: its in-memory state (users, sessions, rooms, coins, tasks, ...) and seed content.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavovik.aiqiu.custom.ShareConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class State {
    public static class User {
        public String id, mobile, uname, avatarUrl, password, wxOpenId, wxName, qqOpenId, qqName;
        public long coin, diamond, exp;
        public boolean anchor, cancelled;
        public final Set<String> follows = new LinkedHashSet<>();   // followed room ids
        public final Set<String> matches = new LinkedHashSet<>();   // followed match ids
        public final Set<String> blacklist = new LinkedHashSet<>(); // blocked uids (IM)
        public final Map<String, Map<String, Object>> tasks = new LinkedHashMap<>(); // task key -> record
        public final List<Map<String, Object>> coinRecords = new ArrayList<>();      // newest last
    }

    /** a room and its anchor; seed rooms have the fields of the seed's "rooms" entries */
    public static class Room {
        public String id, uid, uname, avatarUrl, name, imageUrl, type, typeName, screenMode, notice;
        public String playUrl, flvPlayUrl, pushStreamUrl, chatroomId;
        public boolean living;
        public long heat, liveStart;
        public final transient Set<String> online = new LinkedHashSet<>(); // uids in the room
    }

    /** a gift given in a room, worth value */
    public static class Gift {
        public final long time = System.currentTimeMillis();
        public final String uid, cid;
        public final long value;

        public Gift(String uid, String cid, long value) {
            this.uid = uid;
            this.cid = cid;
            this.value = value;
        }
    }

    public final JsonObject seed;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new LinkedHashMap<>();  // token -> uid
    public final Map<String, String> smsCodes = new LinkedHashMap<>();  // mobile -> last code sent
    public final List<Room> rooms = new ArrayList<>();
    public final List<Gift> gifts = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public final List<Map<String, Object>> messages = new ArrayList<>(); // IM: id, from, to, msg, time, read
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextId = 10001;
    // live, gifts, red packets, anchors
    public final Map<String, Map<String, Object>> applications = new LinkedHashMap<>(); // uid -> anchor application: status, step, failReason, fields sent
    public final Map<String, Map<String, String>> managers = new LinkedHashMap<>();      // cid -> manager uid -> appointed at (ms)
    public final Set<String> superManagers = new LinkedHashSet<>();                      // uids managing every room (role 2)
    public final Map<String, Map<String, Long>> mutes = new LinkedHashMap<>();           // cid -> muted uid -> until (ms)
    public final Map<String, Map<String, Object>> closedRooms = new LinkedHashMap<>();   // cid -> closeReason, closeUntil (ms, 0 = for good)
    public final Map<String, Map<String, Integer>> bags = new LinkedHashMap<>();         // uid -> bag item id -> amount left
    public final Map<String, String> inRoom = new LinkedHashMap<>();                     // uid -> room last entered
    public final List<Map<String, Object>> redPackets = new ArrayList<>();               // id, cid, uid, total, person, startTime, shares, grabs
    public final List<Map<String, Object>> liveRecords = new ArrayList<>();              // cid, startTime, endTime (0 while live), fans, viewers
    public final List<Map<String, Object>> watchReports = new ArrayList<>();             // room/watch and app/basic/information reports

    public State(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            Room r = ApiServer.GSON.fromJson(e, Room.class);
            rooms.add(r);
            User a = new User();
            a.id = r.uid;
            a.uname = r.uname;
            a.avatarUrl = r.avatarUrl;
            a.anchor = true;
            users.put(a.id, a);
        }
    }

    public static State load(String path) throws IOException {
        return new State(JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** a copy of a seed entry (so answers can't change the seed) */
    public JsonElement seed(String key) {
        JsonElement e = seed.get(key);
        return e == null ? new JsonArray() : e.deepCopy();
    }

    public Room room(String cid) {
        for (Room r : rooms) if (r.id.equals(cid)) return r;
        return null;
    }

    public int followers(Room r) {
        int n = 0;
        for (User u : users.values()) if (u.follows.contains(r.id)) n++;
        return n;
    }

    /** heat shown on room cards */
    public long score(Room r) {
        return r.heat + 10L * followers(r) + r.online.size();
    }

    /** the room as the app's PlayChannel (room cards) */
    public Map<String, Object> channel(Room r) {
        return ApiServer.map("id", r.id, "uid", r.uid, "uname", r.uname, "avatarUrl", r.avatarUrl, "imageUrl", r.imageUrl, "name", r.name,
                "onlineNumber", String.valueOf(r.online.size()), "followCount", String.valueOf(followers(r)),
                "score", String.valueOf(score(r)), "status", r.living ? 1 : 0, "living", r.living, "type", r.type,
                "typeName", r.typeName, "screenMode", r.screenMode, "notice", r.notice, "chatroomId", r.chatroomId);
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) if (!u.cancelled && mobile.equals(u.mobile)) return u;
        return null;
    }

    public User newUser(String uname, String avatarUrl) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.uname = uname != null && !uname.isEmpty() ? uname : "用户" + u.id;
        u.avatarUrl = avatarUrl != null ? avatarUrl : "";
        users.put(u.id, u);
        progress(u, "register");
        return u;
    }

    /** a new session for u (counts as the day's login) */
    public String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        progress(u, "login");
        return token;
    }

    /** keeps and prints (no SMS gateway) a fresh 6-digit code for mobile */
    public String sendSms(String mobile) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(mobile, code);
        System.out.println("[apiserver] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** true and the code used up when it is the one sent to mobile */
    public boolean checkSms(String mobile, String code) {
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    /** credits (delta > 0) or spends coins with a record; false when the balance is short */
    public boolean coin(User u, long delta, String action) {
        if (u.coin + delta < 0) return false;
        u.coin += delta;
        u.coinRecords.add(ApiServer.map("uid", u.id, "action", action, "createTime", now(),
                "changeType", delta >= 0 ? "INC" : "DEC", "value", String.valueOf(Math.abs(delta))));
        return true;
    }

    /** seed task by key, with its group ("guide", "everyday" or "exp") in "group" */
    public JsonObject task(String key) {
        for (Map.Entry<String, JsonElement> g : seed.getAsJsonObject("tasks").entrySet()) {
            for (JsonElement t : g.getValue().getAsJsonArray()) {
                if (key.equals(t.getAsJsonObject().get("key").getAsString())) {
                    JsonObject o = t.getAsJsonObject().deepCopy();
                    o.addProperty("group", g.getKey());
                    return o;
                }
            }
        }
        return null;
    }

    /** u's record of a task (everyday ones start afresh each day), or null when not begun */
    public Map<String, Object> record(User u, String key) {
        Map<String, Object> rec = u.tasks.get(key);
        JsonObject t = task(key);
        if (rec != null && t != null && t.get("group").getAsString().equals("everyday") && !today().equals(rec.get("createDay"))) {
            u.tasks.remove(key);
            return null;
        }
        return rec;
    }

    /** one step of u's task key */
    public void progress(User u, String key) {
        JsonObject t = task(key);
        if (t == null) return;
        Map<String, Object> rec = record(u, key);
        int goal = t.get("goal").getAsInt();
        if (rec == null) {
            rec = ApiServer.map("id", u.id + "-" + key, "uid", u.id, "coinTask", key, "progress", 0, "goal", goal, "remark", "",
                    "finished", false, "draw", false, "drawTime", null, "createTime", now(), "createDay", today(), "value", t.get("coin").getAsString());
            u.tasks.put(key, rec);
        }
        int p = Math.min(goal, (Integer) rec.get("progress") + 1);
        rec.put("progress", p);
        if (p >= goal) rec.put("finished", true);
    }

    /** level reached with u's exp, from the seed's levels */
    public int level(User u) {
        int level = 1;
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            if (u.exp >= e.getAsJsonObject().get("exp").getAsLong()) level = e.getAsJsonObject().get("level").getAsInt();
        }
        return level;
    }

    /** the billing provider's "paid" notice for an order: credits its diamonds */
    public void paid(String orderId) {
        for (Map<String, Object> o : orders) {
            if (o.get("id").equals(orderId) && !(Boolean) o.get("paid")) {
                o.put("paid", true);
                User u = users.get(o.get("uid"));
                u.diamond += (Long) o.get("diamonds");
                progress(u, "first_pay");
                progress(u, "first_pay_everyday");
            }
        }
    }

    /** a reviewer's verdict on uid's application under review; approved makes uid an anchor with a room (id = uid) */
    public void review(String uid, boolean approved, String failReason) {
        Map<String, Object> a = applications.get(uid);
        if (a == null || !"RUNNING".equals(a.get("channelApplyStatus"))) throw new IllegalStateException("no application of " + uid + " under review");
        a.put("channelApplyStatus", approved ? "PASSED" : "REFUSED");
        a.put("failReason", approved ? "" : failReason);
        User u = users.get(uid);
        if (!approved || room(uid) != null) return;
        u.anchor = true;
        JsonObject type = seed.getAsJsonObject("menus").getAsJsonArray("home").get(0).getAsJsonObject();
        Room r = new Room();
        r.id = r.uid = uid;
        r.uname = u.uname;
        r.avatarUrl = r.imageUrl = u.avatarUrl;
        r.name = u.uname + "的直播间";
        r.type = type.get("code").getAsString();
        r.typeName = type.get("name").getAsString();
        r.screenMode = "port";
        r.notice = "";
        r.playUrl = r.flvPlayUrl = "http://127.0.0.1/live/" + uid + ".flv";
        r.pushStreamUrl = "rtmp://127.0.0.1/push/" + uid;
        r.chatroomId = "chat" + uid;
        rooms.add(r);
    }

    /** the anchor's room by room id or anchor uid (the app passes either as cid) */
    public Room roomOf(String cid) {
        Room r = room(cid);
        if (r == null) for (Room x : rooms) if (x.uid.equals(cid)) r = x;
        return r;
    }

    /** the streaming server's notice that the room's push stream ended (the app stops it with its pusher, not over HTTP) */
    public void endLive(String cid) {
        Room r = roomOf(cid);
        if (r == null || !r.living) return;
        r.living = false;
        for (Map<String, Object> rec : liveRecords) {
            if (!rec.get("cid").equals(r.id) || (Long) rec.get("endTime") != 0) continue;
            rec.put("endTime", System.currentTimeMillis());
            rec.put("fansEnd", followers(r));
        }
    }

    /** closes a room (answered with status 903) until a time (ms, 0 = for good); reason null reopens it */
    public void closeRoom(String cid, String reason, long until) {
        cid = roomOf(cid).id;
        if (reason == null) closedRooms.remove(cid);
        else closedRooms.put(cid, ApiServer.map("closeReason", reason, "closeUntil", until));
    }

    /** undoes the app's SecretUtils.encrypt3DES (DESede/ECB/PKCS5Padding, key ShareConstants.getMiY, Base64); s itself if it isn't such */
    public static String decrypt(String s) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(java.util.Arrays.copyOf(ShareConstants.getMiY(null).getBytes(), 24), "DESede"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return s;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
