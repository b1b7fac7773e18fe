// Part of the stand-in for the app's backend: rooms as the player sees them (streams, entering, online users, watch time),
// managers and mutes, reports, device info; room messages the backend posts into a room's LeanCloud conversation; a room is live while its push stream runs (told by the pusher stand-in).
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import apiserver.State.Room;
import apiserver.State.User;

import android.os.Handler;
import android.os.Looper;

import com.alivc.live.pusher.AlivcLivePusher;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.quavovik.aiqiu.utils.SignUtils;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class LiveApi {
    /** forbidType of the mute list -> minutes (0 lifts the mute; "4" is for good) */
    private static final Map<String, Long> FORBID_MINUTES = new java.util.HashMap<>();
    static {
        String[] types = {"0", "5", "6", "7", "1", "8", "2", "3", "9", "4"};
        long[] minutes = {0, 10, 30, 60, 1440, 3 * 1440, 7 * 1440, 30 * 1440, 180 * 1440, 36500L * 1440};
        for (int i = 0; i < types.length; i++) FORBID_MINUTES.put(types[i], minutes[i]);
    }
    private final State st;
    private int visitors;

    LiveApi(ApiServer s) {
        st = s.state;
        s.on("GET", "/v1/live/channels/getLiveStream", r -> {
            Room room = room(st, r.p("cid"));
            if (r.p("push").equals("true") && !r.user().id.equals(room.uid)) throw new ApiError(1, "不是你的直播间");
            return ok(channel(r, room));
        });
        // the streaming server (the pusher stand-in) tells when a room's push stream starts and ends
        AlivcLivePusher.streamServer = (url, on) -> {
            synchronized (st) {
                for (Room room : st.rooms) {
                    if (!url.equals(room.pushStreamUrl)) continue;
                    if (!on) st.endLive(room.id);
                    else if (!room.living && !st.closedRooms.containsKey(room.id)) {
                        room.living = true;
                        room.liveStart = System.currentTimeMillis();
                        st.liveRecords.add(map("cid", room.id, "startTime", room.liveStart, "endTime", 0L, "fans", st.followers(room),
                                "viewers", new java.util.LinkedHashSet<String>()));
                    }
                }
            }
        };
        s.on("GET", "/v1/live/channels/info", r -> ok(channel(r, room(st, r.p("cid")))));
        s.on("GET", "/v1/live/room/enter", r -> {
            Room room = room(st, r.p("cid"));
            User u = r.userOrNull();
            String who = u != null ? u.id : "CHAT_VISITOR_" + (++visitors);
            for (Room x : st.rooms) x.online.remove(who);
            room.online.add(who);
            if (u == null) return ok(map("role", 0, "follow", false, "forbid", false, "forbidEndTime", 0, "level", 1, "bindMobile", false, "black", black(who)));
            st.inRoom.put(u.id, room.id);
            Map<String, Object> live = live(st, room);
            if (live != null) viewers(live).add(u.id);
            long until = st.mutes.getOrDefault(room.id, new LinkedHashMap<>()).getOrDefault(u.id, 0L);
            return ok(map("role", role(st, room, u.id), "follow", u.follows.contains(room.id), "forbid", until > System.currentTimeMillis(),
                    "forbidEndTime", until, "level", st.level(u), "bindMobile", u.mobile != null, "black", black("CHAT_USER_" + u.id)));
        });
        s.on("GET", "/v1/live/room/onlineUsers", r -> {
            Room room = room(st, r.p("cid"));
            List<Object> users = new ArrayList<>();
            for (String id : room.online) if (st.users.containsKey(id)) users.add(chatUser(st, room, st.users.get(id)));
            return ok(map("userNumber", users.size(), "visitorNumber", room.online.size() - users.size(), "onlineUsers", users));
        });
        s.on("POST", "/v1/live/room/watch", r -> {
            User u = r.user();
            Map<String, Object> rep = new LinkedHashMap<>(r.params);
            rep.put("uid", u.id);
            st.watchReports.add(rep);
            for (long m = r.i("duration", 0) / 60; m > 0 && m <= 24 * 60; m--) st.progress(u, "watch_30_minutes");
            st.progress(u, "watch_live_exp");
            return ok(null);
        });
        s.on("POST", "/v1/app/basic/information", r -> {
            Map<String, Object> rep = new LinkedHashMap<>(r.params);
            rep.put("time", State.now());
            st.watchReports.add(rep);
            return ok(null);
        });
        s.on("GET", "/v1/live/room/managers", r -> {
            Room room = own(st, r.user());
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, String> m : st.managers.getOrDefault(room.id, new LinkedHashMap<>()).entrySet()) {
                User x = st.users.get(m.getKey());
                out.add(map("uid", x.id, "name", x.uname, "avatar", x.avatarUrl, "createTime", m.getValue(), "channelRoleType", "1"));
            }
            return ok(page(r, out));
        });
        s.on("POST", "/v1/live/room/managers", r -> {
            User u = r.user();
            Room room = u.anchor ? own(st, u) : room(st, st.inRoom.getOrDefault(u.id, ""));
            if (role(st, room, u.id) < 2) throw new ApiError(1, "没有权限");
            User target = user(st, r.p("uid"));
            Map<String, String> ms = st.managers.computeIfAbsent(room.id, k -> new LinkedHashMap<>());
            if (r.p("operator").equals("1")) {
                if (ms.remove(target.id) == null) throw new ApiError(1, "该用户不是房管");
                return ok(null);
            }
            if (target.id.equals(room.uid) || ms.containsKey(target.id)) throw new ApiError(1, "该用户已是房管");
            ms.put(target.id, String.valueOf(System.currentTimeMillis()));
            say(room, 6, target.uname + "被任命为房管", chatUser(st, room, target), map("type", 1, "id", target.id));
            return ok(null);
        });
        s.on("GET", "/v1/live/follow/searchfans", r -> {
            Room room = own(st, r.user());
            String k = r.p("keyword").toLowerCase();
            List<Object> out = new ArrayList<>();
            for (User x : st.users.values()) {
                if (x.follows.contains(room.id) && (x.id.equals(k) || x.uname.toLowerCase().contains(k))) out.add(map("id", x.id, "uname", x.uname, "avatarUrl", x.avatarUrl));
            }
            return ok(out);
        });
        s.on("POST", "/v1/chat/forbid/user", r -> {
            mute(r.user(), room(st, r.p("cid")), user(st, r.p("targetUid")), System.currentTimeMillis() + r.i("duration", 0) * 1000L);
            return ok(true);
        });
        s.on("GET", "/v1/chat/forbid/list", r -> {
            Room room = own(st, r.user());
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Long> m : st.mutes.getOrDefault(room.id, new LinkedHashMap<>()).entrySet()) {
                if (m.getValue() <= System.currentTimeMillis()) continue;
                User x = st.users.get(m.getKey());
                out.add(map("id", x.id, "uid", x.id, "cid", room.id, "uname", x.uname, "avatarUrl", x.avatarUrl, "expireTime", m.getValue()));
            }
            return ok(page(r, out));
        });
        s.on("POST", "/v1/user/forbid/user", r -> {
            User u = r.user();
            Room room = r.p("channelId").isEmpty() ? own(st, u) : room(st, r.p("channelId"));
            User target = user(st, r.p("beForbidUid"));
            Long minutes = FORBID_MINUTES.get(r.p("forbidType"));
            if (minutes == null) throw new ApiError(1, "禁言类型有误");
            if (minutes == 0) {
                if (role(st, room, u.id) < 1) throw new ApiError(1, "没有权限");
                st.mutes.getOrDefault(room.id, new LinkedHashMap<>()).remove(target.id);
                return ok(null);
            }
            mute(u, room, target, System.currentTimeMillis() + minutes * 60_000L);
            return ok(null);
        });
        s.on("POST", "/v1/live/report", r -> {
            User u = r.user();
            if (r.p("reportedId").isEmpty() || r.p("reportReason").isEmpty()) throw new ApiError(1, "请选择举报原因");
            st.reports.add(map("uid", u.id, "reportedId", r.p("reportedId"), "reportedName", r.p("reportedName"), "reportType", r.p("reportType"),
                    "screenShotUrl", r.p("screenShotUrl"), "reportReason", r.p("reportReason"), "reportDesc", r.p("reportDesc"),
                    "from", "live", "createTime", State.now()));
            return ok(null);
        });
    }

    private void mute(User by, Room room, User target, long until) {
        if (role(st, room, by.id) < 1 || role(st, room, by.id) <= role(st, room, target.id)) throw new ApiError(1, "没有权限");
        st.mutes.computeIfAbsent(room.id, k -> new LinkedHashMap<>()).put(target.id, until);
        say(room, 5, target.uname + "被禁言", chatUser(st, room, target), map("uid", target.id, "type", 1, "end", until));
    }

    /** the room as the player's PlayChannel: status 0 plays, 903 closed, else off air; the push URL only for its anchor */
    private Map<String, Object> channel(Req r, Room room) {
        User u = r.userOrNull();
        Map<String, Object> c = st.channel(room), closed = st.closedRooms.get(room.id);
        if (closed != null && (Long) closed.get("closeUntil") != 0 && (Long) closed.get("closeUntil") < System.currentTimeMillis()) {
            st.closedRooms.remove(room.id);
            closed = null;
        }
        String flv = room.flvPlayUrl;
        c.put("status", closed != null ? 903 : room.living ? 0 : 1);
        c.put("close", closed != null);
        c.put("closeReason", closed == null ? "" : closed.get("closeReason"));
        c.put("closeUntil", closed == null ? 0 : closed.get("closeUntil"));
        c.put("playUrl", b64(flv));
        c.put("flvPlayUrl", flv);
        c.put("allPlayUrls", map("origin", b64(flv), "medium", b64(flv.replace(".flv", "_md.flv")), "low", b64(flv.replace(".flv", "_ld.flv"))));
        c.put("pushStreamUrl", u != null && u.id.equals(room.uid) ? room.pushStreamUrl : "");
        c.put("black", black(u != null ? "CHAT_USER_" + u.id : "CHAT_VISITOR_" + (++visitors)));
        return c;
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static Map<String, Object> black(String clientId) {
        long ts = System.currentTimeMillis() / 1000;
        String random = Long.toHexString(Double.doubleToLongBits(Math.random()));
        return map("clientId", clientId, "sig", SignUtils.signLcText(clientId + ":" + ts + ":" + random), "ts", ts, "random", random);
    }

    private static List<Object> page(Req r, List<Object> all) {
        int size = r.i("size", 20), from = (Math.max(1, r.i("p", 1)) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    static Room room(State st, String cid) {
        Room room = st.roomOf(cid);
        if (room == null) throw new ApiError(1, "节目不存在");
        return room;
    }

    /** the user's own room (anchors only) */
    static Room own(State st, User u) {
        Room room = u.anchor ? st.roomOf(u.id) : null;
        if (room == null) throw new ApiError(1, "你还不是主播");
        return room;
    }

    static User user(State st, String uid) {
        User u = st.users.get(uid);
        if (u == null) throw new ApiError(1, "用户不存在");
        return u;
    }

    /** uid's role in the room: 9 anchor, 2 super manager, 1 manager, 0 anyone else */
    static int role(State st, Room room, String uid) {
        return room.uid.equals(uid) ? 9 : st.superManagers.contains(uid) ? 2 : st.managers.getOrDefault(room.id, new LinkedHashMap<>()).containsKey(uid) ? 1 : 0;
    }

    static Map<String, Object> chatUser(State st, Room room, User u) {
        return map("id", u.id, "uname", u.uname, "role", role(st, room, u.id), "avatarUrl", u.avatarUrl, "level", st.level(u));
    }

    /** the room's broadcast now under way (a live record), or null */
    static Map<String, Object> live(State st, Room room) {
        for (Map<String, Object> rec : st.liveRecords) if (rec.get("cid").equals(room.id) && (Long) rec.get("endTime") == 0) return rec;
        return null;
    }

    @SuppressWarnings("unchecked")
    static java.util.Set<String> viewers(Map<String, Object> liveRecord) {
        return (java.util.Set<String>) liveRecord.get("viewers");
    }

    /** posts a typed room message ({_lctype, _lctext, _lcattrs}) into the room's conversation as the backend's IM client "server" */
    static void say(Room room, int type, String text, Map<String, Object> user, Map<String, Object> data) {
        Map<String, Object> attrs = map("scope", 0, "sign", SignUtils.signLcText(text), "user", user, "cid", room.id, "data", data);
        AVIMMessage m = new AVIMMessage();
        m.setContent(ApiServer.GSON.toJson(map("_lctype", type, "_lctext", text, "_lcattrs", attrs)));
        new Handler(Looper.getMainLooper()).post(() -> {
            AVIMClient server = AVIMClient.getInstance("server");
            server.open(new AVIMClientCallback() {
                @Override
                public void done(AVIMClient client, AVIMException e) {
                }
            });
            AVIMConversation conv = server.getConversation(room.chatroomId);
            conv.join(null);
            conv.sendMessage(m, null);
        });
    }
}
