// Part of the stand-in for the app's backend: room lists, search, follows, matches.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import apiserver.State.Room;
import apiserver.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class HomeApi {
    private final State st;

    HomeApi(ApiServer s) {
        st = s.state;
        s.on("GET", "/v1/live/channels/recommend/hot", r -> ok(page(r, room -> room.living)));
        s.on("GET", "/v1/live/channels/hotAnchor", r -> {
            User u = r.userOrNull();
            return ok(page(r, room -> u == null || !u.follows.contains(room.id)));
        });
        s.on("GET", "/v1/live/channels/type/*", r -> ok(page(r, room -> r.tail.equals(room.type))));
        s.on("GET", "/v1/live/channels/search", r -> {
            String k = r.p("keyword").toLowerCase();
            if (k.isEmpty()) throw new ApiError(1, "请输入搜索内容");
            return ok(page(r, room -> room.id.equals(k) || room.name.toLowerCase().contains(k) || room.uname.toLowerCase().contains(k)));
        });
        s.on("GET", "/v1/live/follow/channels", r -> {
            User u = r.p("uid").isEmpty() ? r.user() : st.users.get(r.p("uid"));
            if (u == null) throw new ApiError(1, "用户不存在");
            List<Object> online = new ArrayList<>(), offline = new ArrayList<>();
            for (String cid : u.follows) {
                Room room = st.room(cid);
                if (room == null) continue;
                (room.living ? online : offline).add(map("type", room.type, "cid", room.id, "uname", room.uname,
                        "avatarUrl", room.avatarUrl, "coverUrl", room.imageUrl, "follow", "true",
                        "score", String.valueOf(st.score(room)), "name", room.name, "living", room.living));
            }
            return ok(map("onlineChannels", online, "offlineChannels", offline));
        });
        s.on("POST", "/v1/live/follow/add", r -> {
            User u = r.user();
            if (st.room(r.p("cid")) == null) throw new ApiError(1, "房间不存在");
            if (!u.follows.add(r.p("cid"))) throw new ApiError(400, "已关注");
            st.progress(u, "follow_channel");
            return ok(null);
        });
        s.on("POST", "/v1/live/follow/undo", r -> {
            if (!r.user().follows.remove(r.p("cid"))) throw new ApiError(1, "未关注");
            return ok(null);
        });
        s.on("GET", "/v1/matches/instant", r -> ok(matches(r.userOrNull(), m -> r.p("type").isEmpty() || r.p("type").equals(m.get("firstType").getAsString()))));
        s.on("GET", "/v1/matches/followed", r -> {
            User u = r.user();
            if (r.params.containsKey("type")) return ok(matches(u, m -> u.matches.contains(m.get("id").getAsString())));
            return ok(new ArrayList<>(u.matches));
        });
        s.on("POST", "/v1/matches/follow", r -> {
            if (match(r.p("mid")) == null) throw new ApiError(1, "赛事不存在");
            r.user().matches.add(r.p("mid"));
            return ok(null);
        });
        s.on("POST", "/v1/matches/unfollow", r -> {
            r.user().matches.remove(r.p("mid"));
            return ok(null);
        });
    }

    /** the rooms that pass, living first then by heat, page p (from 1) of size */
    private List<Map<String, Object>> page(Req r, Predicate<Room> which) {
        List<Room> list = new ArrayList<>();
        for (Room room : st.rooms) if (which.test(room)) list.add(room);
        list.sort(Comparator.comparing((Room room) -> !room.living).thenComparing(room -> -st.score(room)));
        int size = r.i("size", 20), from = (Math.max(1, r.i("p", 1)) - 1) * size;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = from; i < list.size() && i < from + size; i++) out.add(st.channel(list.get(i)));
        return out;
    }

    private JsonArray matches(User u, Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.seed("matches").getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            if (!which.test(m)) continue;
            m.addProperty("follow", u != null && u.matches.contains(m.get("id").getAsString()));
            out.add(m);
        }
        return out;
    }

    private JsonObject match(String id) {
        for (JsonElement e : st.seed("matches").getAsJsonArray()) if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        return null;
    }
}
