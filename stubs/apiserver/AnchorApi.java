// Part of the stand-in for the app's backend: the anchor application (each step moves it on; a submitted one waits for
// State.review), the anchor's account, room settings, broadcast records and anchor tasks.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import apiserver.State.Room;
import apiserver.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class AnchorApi {
    private final State st;

    AnchorApi(ApiServer s) {
        st = s.state;
        s.on("POST", "/v1/live/channels/apply/status", r -> ok(status(r.user())));
        s.on("POST", "/v1/live/channels/apply/bindCode", r -> {
            r.user();
            if (!r.p("mobile").matches("1\\d{10}")) throw new ApiError(1, "请输入正确的手机号");
            st.sendSms(r.p("mobile"));
            return ok(null);
        });
        s.on("POST", "/v1/live/channels/apply/bindMobile", r -> {
            Map<String, Object> a = application(r.user(), 1);
            if (r.p("alipayAccount").isEmpty() || r.p("alipayRealName").isEmpty()) throw new ApiError(1, "请填写支付宝账号和姓名");
            if (!st.checkSms(r.p("mobile"), r.p("code"))) throw new ApiError(1, "验证码错误");
            a.put("mobile", r.p("mobile"));
            return next(r, a, "2", "alipayAccount", "alipayRealName");
        });
        s.on("POST", "/v1/live/channels/apply/checkSecond", r -> {
            Map<String, Object> a = application(r.user(), 2);
            if (!r.p("idNumber").matches("\\d{17}[\\dXx]") || r.p("realName").isEmpty()) throw new ApiError(1, "身份证信息有误");
            if (r.p("frontImageUrl").isEmpty() || r.p("backImageUrl").isEmpty() || r.p("handImageUrl").isEmpty()) throw new ApiError(1, "请上传身份证照片");
            return next(r, a, "3", "idNumber", "realName", "frontImageUrl", "backImageUrl", "handImageUrl");
        });
        s.on("POST", "/v1/live/channels/apply/checkThird", r -> {
            Map<String, Object> a = application(r.user(), 3);
            if (r.p("desc").isEmpty()) throw new ApiError(1, "请填写自我介绍");
            a.put("channelApplyStatus", "RUNNING");
            return next(r, a, "4", "desc");
        });
        s.on("GET", "/v1/live/channels/account", r -> {
            User u = r.user();
            Room room = LiveApi.own(st, u);
            Map<String, Object> a = st.applications.getOrDefault(u.id, map());
            Map<String, Object> closed = st.closedRooms.get(room.id);
            long income = 0;
            for (State.Gift g : st.gifts) if (g.cid.equals(room.id)) income += g.value;
            income = income * 100 / st.seed.get("diamondsPerYuan").getAsLong();
            return ok(map("followCount", st.followers(room), "alipayAccount", a.get("alipayAccount"), "alipayRealName", a.get("alipayRealName"),
                    "id", room.id, "password", u.password != null, "withdrawMoney", income, "totalWithdrawMoney", income,
                    "freeze", closed != null, "freezeUntil", closed == null ? 0 : closed.get("closeUntil")));
        });
        s.on("POST", "/v1/live/channels/account/alipay/bind", r -> {
            User u = r.user();
            LiveApi.own(st, u);
            if (r.p("name").isEmpty() || r.p("account").isEmpty()) throw new ApiError(1, "请填写支付宝账号和姓名");
            Map<String, Object> a = st.applications.computeIfAbsent(u.id, k -> map("channelApplyStatus", "PASSED", "step", "4", "failReason", ""));
            a.put("alipayRealName", r.p("name"));
            a.put("alipayAccount", r.p("account"));
            return ok(null);
        });
        s.on("POST", "/v1/live/channels/updateChannel", r -> {
            Room room = LiveApi.own(st, r.user());
            if (!r.p("name").isEmpty()) {
                room.name = r.p("name");
            } else if (r.params.containsKey("notice")) {
                room.notice = r.p("notice");
            } else if (!r.p("typeName").isEmpty()) {
                JsonObject type = null;
                for (JsonElement e : st.seed.getAsJsonObject("menus").getAsJsonArray("home")) if (e.getAsJsonObject().get("name").getAsString().equals(r.p("typeName"))) type = e.getAsJsonObject();
                if (type == null) throw new ApiError(1, "没有该分类");
                room.type = type.get("code").getAsString();
                room.typeName = type.get("name").getAsString();
            } else if (r.p("screenMode").equals("land") || r.p("screenMode").equals("port")) {
                room.screenMode = r.p("screenMode");
            } else {
                throw new ApiError(1, "没有要修改的内容");
            }
            return ok(null);
        });
        s.on("GET", "/v1/live/records", r -> {
            Room room = LiveApi.own(st, r.user());
            List<Object> all = new ArrayList<>();
            long total = 0;
            for (int i = st.liveRecords.size() - 1; i >= 0; i--) {
                Map<String, Object> rec = st.liveRecords.get(i);
                if (!rec.get("cid").equals(room.id)) continue;
                long start = (Long) rec.get("startTime"), end = (Long) rec.get("endTime"), seconds = ((end == 0 ? System.currentTimeMillis() : end) - start) / 1000;
                total += seconds;
                int fansEnd = rec.containsKey("fansEnd") ? (Integer) rec.get("fansEnd") : st.followers(room);
                all.add(map("duration", end == 0 ? "" : String.valueOf(seconds), "totalCredit", String.valueOf(income(room, start, end)),
                        "uv", String.valueOf(LiveApi.viewers(rec).size()), "type", room.type, "cid", room.id, "startTime", String.valueOf(start),
                        "totalCoin", "0", "followCount", String.valueOf(Math.max(0, fansEnd - (Integer) rec.get("fans")))));
            }
            int size = r.i("size", 20), p = Math.max(1, r.i("p", 1));
            List<Object> list = new ArrayList<>(all.subList(Math.min((p - 1) * size, all.size()), Math.min(p * size, all.size())));
            return ok(map("totalDuration", String.valueOf(total), "records", map("totalCount", String.valueOf(all.size()), "pageSize", String.valueOf(size),
                    "totalPage", String.valueOf((all.size() + size - 1) / size), "currPage", String.valueOf(p), "list", list)));
        });
        s.on("GET", "/v1/live/task/list", r -> {
            if (r.params.containsKey("uid") || r.params.containsKey("sessionId")) return null;  // the IM placeholder (ImApi)
            Room room = LiveApi.own(st, r.user());
            List<Object> out = new ArrayList<>();
            for (JsonElement g : st.seed("anchorTasks").getAsJsonArray()) {
                String period = g.getAsJsonObject().get("periodType").getAsString();
                List<Object> tasks = new ArrayList<>();
                for (JsonElement t : g.getAsJsonObject().getAsJsonArray("taskList")) {
                    Map<String, Object> info = info(room, period, t.getAsJsonObject());
                    tasks.add(map("des", t.getAsJsonObject().get("des").getAsString(), "finishCount", info.get("finish").equals("true") ? "1" : "0",
                            "periodType", period, "type", info.get("type"), "icon", t.getAsJsonObject().get("icon").getAsString(),
                            "progress", info.get("progress"), "processDesc", info.get("processDesc")));
                }
                out.add(map("desc", g.getAsJsonObject().get("desc").getAsString(), "periodType", period, "taskList", tasks));
            }
            return ok(out);
        });
        s.on("GET", "/v1/live/task/info", r -> {
            Room room = LiveApi.own(st, r.user());
            List<Object> out = new ArrayList<>();
            for (JsonElement g : st.seed("anchorTasks").getAsJsonArray()) {
                for (JsonElement t : g.getAsJsonObject().getAsJsonArray("taskList")) out.add(info(room, g.getAsJsonObject().get("periodType").getAsString(), t.getAsJsonObject()));
            }
            return ok(out);
        });
    }

    /** the application's answer: PASSED for anchors, else the application's status and step */
    private Map<String, Object> status(User u) {
        if (u.anchor) return map("channelApplyStatus", "PASSED", "step", "4", "failReason", "");
        Map<String, Object> a = st.applications.computeIfAbsent(u.id, k -> map("channelApplyStatus", "UNCOMMITTED", "step", "1", "failReason", ""));
        return map("channelApplyStatus", a.get("channelApplyStatus"), "step", a.get("step"), "failReason", a.get("failReason"));
    }

    /** u's application, open at step or beyond (a refused one is mended from step 2) */
    private Map<String, Object> application(User u, int step) {
        Object status = status(u).get("channelApplyStatus");
        Map<String, Object> a = st.applications.get(u.id);
        boolean open = status.equals("UNCOMMITTED") ? Integer.parseInt((String) a.get("step")) >= step : status.equals("REFUSED") && step == 2;
        if (!open) throw new ApiError(1, status.equals("RUNNING") ? "审核中" : "请按步骤提交");
        return a;
    }

    /** keeps the step's fields and moves the application on to step */
    private Object next(Req r, Map<String, Object> a, String step, String... fields) {
        for (String f : fields) a.put(f, r.p(f));
        if (!a.get("channelApplyStatus").equals("RUNNING")) a.put("channelApplyStatus", "UNCOMMITTED");
        a.put("step", step);
        return ok(map("channelApplyStatus", a.get("channelApplyStatus"), "step", step, "failReason", a.get("failReason")));
    }

    /** gift value the room received between from and to (0 = now) */
    private long income(Room room, long from, long to) {
        long sum = 0;
        for (State.Gift g : st.gifts) if (g.cid.equals(room.id) && g.time >= from && (to == 0 || g.time <= to)) sum += g.value;
        return sum;
    }

    /** a seed anchor task's progress this period: LIVE_MINUTES broadcast, GIFT_INCOME received, NEW_FANS gained while on air */
    private Map<String, Object> info(Room room, String period, JsonObject t) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (period.equals("WEEK")) c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        long since = c.getTimeInMillis(), now = System.currentTimeMillis(), done = 0;
        String type = t.get("type").getAsString();
        if (type.equals("GIFT_INCOME")) done = income(room, since, 0);
        for (Map<String, Object> rec : st.liveRecords) {
            long start = (Long) rec.get("startTime"), end = (Long) rec.get("endTime");
            if (!rec.get("cid").equals(room.id) || (end != 0 && end < since)) continue;
            if (type.equals("LIVE_MINUTES")) done += ((end == 0 ? now : end) - Math.max(start, since)) / 60_000;
            int fansEnd = rec.containsKey("fansEnd") ? (Integer) rec.get("fansEnd") : st.followers(room);
            if (type.equals("NEW_FANS")) done += Math.max(0, fansEnd - (Integer) rec.get("fans"));
        }
        long goal = t.get("goal").getAsLong();
        return map("finish", String.valueOf(done >= goal), "goal", String.valueOf(goal), "id", room.id + "-" + period + "-" + type, "periodType", period,
                "progress", String.valueOf(Math.min(100, done * 100 / goal)), "processDesc", Math.min(done, goal) + "/" + goal, "type", type);
    }
}
