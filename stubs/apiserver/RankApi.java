// Part of the stand-in for the app's backend: rankings (anchors by fans / gift income, users by gifts given).
package apiserver;

import apiserver.State.Gift;
import apiserver.State.Room;
import apiserver.State.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class RankApi {
    RankApi(ApiServer s) {
        State st = s.state;
        s.on("GET", "/v1/live/ranking/getRankingConfig", r -> ok(st.seed("ranking")));
        s.on("GET", "/v1/live/ranking/queryChannelRankType", r -> ok(st.seed("channelRanking")));
        s.on("GET", "/v1/live/ranking/query", r -> {
            String type = r.p("typeCode"), cid = r.p("cid");
            long since = since(r.p("timeType"), st.room(cid));
            Map<String, Long> scores = new LinkedHashMap<>();   // room id (anchors) or uid (giftuser) -> score
            if (type.equals("staranchor")) {
                for (Room room : st.rooms) scores.put(room.id, (long) st.followers(room));
            } else if (type.equals("hotanchor") || type.equals("giftuser")) {
                for (Gift g : st.gifts) {
                    if (g.time < since || (!cid.isEmpty() && !cid.equals(g.cid))) continue;
                    scores.merge(type.equals("giftuser") ? g.uid : g.cid, g.value, Long::sum);
                }
            } else {
                throw new ApiServer.ApiError(1, "没有该榜单");
            }
            List<Map.Entry<String, Long>> sorted = new ArrayList<>(scores.entrySet());
            sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Object> items = new ArrayList<>();
            for (Map.Entry<String, Long> e : sorted) {
                Room room = type.equals("giftuser") ? null : st.room(e.getKey());
                User u = room != null ? st.users.get(room.uid) : st.users.get(e.getKey());
                if (u == null) continue;
                items.add(map("uid", e.getKey(), "uname", u.uname, "introduce", room != null ? room.notice : "", "score", e.getValue(),
                        "avatarUrl", u.avatarUrl, "level", st.level(u), "isAnchor", u.anchor,
                        "followCount", String.valueOf(room != null ? st.followers(room) : 0), "living", room != null && room.living,
                        "showTitle", "", "screenMode", room != null ? room.screenMode : ""));
            }
            return ok(map("id", type + "-" + r.p("timeType"), "contentType", type, "timeType", r.p("timeType"), "itemDtoList", items));
        });
    }

    /** start of the ranking period: DAY, WEEK, MONTH, ONLINE (the room's current broadcast), else all time */
    private static long since(String timeType, Room room) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        switch (timeType) {
            case "DAY":
                return c.getTimeInMillis();
            case "WEEK":
                c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                return c.getTimeInMillis();
            case "MONTH":
                c.set(Calendar.DAY_OF_MONTH, 1);
                return c.getTimeInMillis();
            case "ONLINE":
                return room != null ? room.liveStart : 0;
            default:
                return 0;
        }
    }
}
