// Part of the stand-in for the app's backend: room red packets. A sender pays the packet's total in diamonds; the server
// splits it into coin shares, one per person; each user claims at most one share.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.State.Room;
import apiserver.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class RedPacketApi {
    private final State st;
    private final Random random = new Random();

    RedPacketApi(ApiServer s) {
        st = s.state;
        s.on("GET", "/v1/live/redpacket/config", r -> ok(map("packList", st.seed("redPacketConfig"))));
        s.on("POST", "/v1/live/redpacket/send", r -> {
            User u = r.user();
            Room room = LiveApi.room(st, r.p("cid"));
            JsonObject kind = null;
            for (JsonElement e : st.seed("redPacketConfig").getAsJsonArray()) if (e.getAsJsonObject().get("ptype").getAsString().equals(r.p("ptype"))) kind = e.getAsJsonObject();
            int total = r.i("total", 0), person = r.i("person", 0);
            if (kind == null || total != kind.get("diamond").getAsInt() || person != kind.get("person").getAsInt() || total < person) throw new ApiError(1, "红包类型有误");
            if (u.diamond < total) throw new ApiError(1001, "钻石余额不足");
            u.diamond -= total;
            List<Long> shares = new ArrayList<>();
            for (int i = 0; i < person; i++) shares.add(1L);
            for (int i = person; i < total; i++) {
                int k = random.nextInt(person);
                shares.set(k, shares.get(k) + 1);
            }
            long now = System.currentTimeMillis(), start = now + (r.p("delay").equals("2") ? 120_000L : 0);
            Map<String, Object> p = map("id", "rp" + (st.redPackets.size() + 1), "cid", room.id, "cname", r.p("channelName").isEmpty() ? room.name : r.p("channelName"),
                    "uid", u.id, "uname", u.uname, "avatarUrl", u.avatarUrl, "total", total, "person", person, "startTime", start,
                    "createTime", State.now(), "shares", shares, "grabs", new ArrayList<Map<String, Object>>());
            st.redPackets.add(p);
            LiveApi.say(room, 3, u.uname + " 发了一个红包", LiveApi.chatUser(st, room, u), map("redpacketId", p.get("id"), "anchorId", room.id,
                    "userName", u.uname, "avatar", u.avatarUrl, "text", u.uname + " 发了一个红包，快来抢", "type", 0, "startTime", start));
            return ok(map("error", start > now ? "红包发送成功，2分钟后开抢" : "红包发送成功", "result", true));
        });
        s.on("GET", "/v1/live/redpacket/list", r -> {
            User u = r.userOrNull();
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : st.redPackets) {
                if (!p.get("cid").equals(LiveApi.room(st, r.p("cid")).id) || shares(p).isEmpty() || (u != null && grab(p, u) != null)) continue;
                long left = 0;
                for (long x : shares(p)) left += x;
                out.add(map("cid", p.get("cid"), "cname", p.get("cname"), "createTime", p.get("createTime"), "id", p.get("id"), "packetId", p.get("id"),
                        "left", String.valueOf(left), "leftPerson", String.valueOf(shares(p).size()), "startTime", p.get("startTime"),
                        "total", String.valueOf(p.get("total")), "totalPerson", String.valueOf(p.get("person")),
                        "uid", p.get("uid"), "uname", p.get("uname"), "avatarUrl", p.get("avatarUrl")));
            }
            return ok(out);
        });
        s.on("GET", "/v1/live/redpacket/grab", r -> {
            User u = r.user();
            Map<String, Object> p = packet(r.p("packetId"));
            Map<String, Object> open = map("uid", p.get("uid"), "uname", p.get("uname"), "avatarUrl", p.get("avatarUrl"), "packetId", p.get("id"), "first", "0", "second", "");
            if (System.currentTimeMillis() < (Long) p.get("startTime")) throw new ApiError(1, "红包还未开启");
            if (grab(p, u) != null) {
                open.put("second", "你已经领过这个红包了");
            } else if (shares(p).isEmpty()) {
                open.put("second", "手慢了，红包已被抢完");
            } else {
                long share = shares(p).remove(0);
                st.coin(u, share, "抢红包");
                grabs(p).add(map("uid", u.id, "grab", share, "time", State.now()));
                open.put("first", String.valueOf(share));
            }
            return ok(open);
        });
        s.on("GET", "/v1/live/redpacket/result", r -> {
            Map<String, Object> p = packet(r.p("packetId"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> g : grabs(p)) {
                User x = st.users.get(g.get("uid"));
                out.add(map("cid", p.get("cid"), "cname", p.get("cname"), "createTime", g.get("time"), "grab", String.valueOf(g.get("grab")),
                        "id", p.get("id") + "-" + x.id, "packetId", p.get("id"), "uid", x.id, "uname", x.uname, "avatarUrl", x.avatarUrl));
            }
            return ok(out);
        });
    }

    private Map<String, Object> packet(String id) {
        for (Map<String, Object> p : st.redPackets) if (p.get("id").equals(id)) return p;
        throw new ApiError(1, "红包不存在");
    }

    private static Map<String, Object> grab(Map<String, Object> p, User u) {
        for (Map<String, Object> g : grabs(p)) if (g.get("uid").equals(u.id)) return g;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Long> shares(Map<String, Object> p) {
        return (List<Long>) p.get("shares");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> grabs(Map<String, Object> p) {
        return (List<Map<String, Object>>) p.get("grabs");
    }
}
