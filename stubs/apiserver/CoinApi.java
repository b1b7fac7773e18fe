// Part of the stand-in for the app's backend: coin tasks and rewards, coin records, levels, recharge amounts and orders.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class CoinApi {
    private final State st;

    CoinApi(ApiServer s) {
        st = s.state;
        s.on("GET", "/v1/user/task/list", r -> {
            User u = r.userOrNull();
            List<String> draws = new ArrayList<>();
            for (User x : st.users.values()) {
                for (Map<String, Object> rec : x.tasks.values()) {
                    if ((Boolean) rec.get("draw")) draws.add(x.uname + "领取了" + rec.get("value") + "瓜币");
                }
            }
            return ok(map("imgUrl", st.seed.get("coinMallImgUrl").getAsString(), "drawlist", draws,
                    "everyday", tasks(u, "everyday"), "guide", tasks(u, "guide"), "exp", tasks(u, "exp")));
        });
        s.on("GET", "/v1/user/task/getExpTaskList", r -> ok(map("exp", tasks(r.userOrNull(), "exp"))));
        s.on("GET", "/v1/user/task/draw", r -> {
            User u = r.user();
            JsonObject task = st.task(r.p("taskKey"));
            if (task == null) throw new ApiError(1, "任务不存在");
            Map<String, Object> rec = st.record(u, r.p("taskKey"));
            if (rec == null || !(Boolean) rec.get("finished")) throw new ApiError(1, "任务未完成");
            if ((Boolean) rec.get("draw")) throw new ApiError(1, "奖励已领取");
            rec.put("draw", true);
            rec.put("drawTime", State.now());
            st.coin(u, task.get("coin").getAsLong(), task.get("name").getAsString());
            u.exp += task.get("exp").getAsLong();
            return ok(null);
        });
        s.on("GET", "/v1/user/level/list", r -> ok(st.seed("levels")));
        s.on("GET", "/v1/user/coin/list", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            int size = 20, page = Math.max(1, r.i("page", 1)), total = u.coinRecords.size();
            for (int i = total - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) list.add(u.coinRecords.get(i));
            return ok(map("currPage", page, "pageSize", size, "totalPage", (total + size - 1) / size, "totalCount", total, "list", list));
        });
        s.on("GET", "/v1/pay/moneys/tabs", r -> ok(st.seed("payAmounts")));
        s.on("POST", "/v1/pay/order", r -> {
            User u = r.user();
            String channel = r.p("payChannel");
            if (!channel.equals("WX_APP") && !channel.equals("ALIPAY_MOBILE")) throw new ApiError(1, "不支持的支付方式");
            JsonObject money = null;
            for (JsonElement e : st.seed.getAsJsonArray("payAmounts")) if (e.getAsJsonObject().get("id").getAsString().equals(r.p("moneyId"))) money = e.getAsJsonObject();
            long fee = r.i("fee", 0), seedFee = money == null ? 0 : money.get("fee").getAsLong();
            if (money == null || fee <= 0 || (seedFee > 0 && seedFee != fee)) throw new ApiError(1, "充值金额有误");
            long diamonds = seedFee > 0 ? money.get("showCount").getAsLong() : fee * st.seed.get("diamondsPerYuan").getAsLong() / 100;
            String id = "order" + (st.orders.size() + 1);
            st.orders.add(map("id", id, "uid", u.id, "fee", fee, "assetType", r.p("assetType"), "payChannel", channel,
                    "moneyId", r.p("moneyId"), "diamonds", diamonds, "paid", false, "createTime", State.now()));
            if (channel.equals("ALIPAY_MOBILE")) {
                // Unsigned bare query (fee 1990 gives total_amount 19.90), unlike Alipay's app
                // SDK, which takes a signed order string with app_id and biz_content.
                return ok(map("body", "out_trade_no=" + id + "&total_amount=" + String.format("%.2f", fee / 100.0) + "&subject=" + diamonds + "钻石"));
            }
            String appId = com.quavovik.aiqiu.custom.ShareConstants.getWxAppId(null);
            // Lowercase MD5 of four values joined bare, unlike WeChat Pay, which signs the sorted
            // key=value pairs with the merchant key.
            return ok(map("appId", appId, "partnerId", "aiqiu-local-partner", "prepayId", id, "packageValue", "Sign=WXPay",
                    "nonceStr", r.p("random"), "timeStamp", r.p("timestamp"), "sign", md5(appId + id + r.p("random") + r.p("timestamp"))));
        });
    }

    /** the tasks of a group, each with u's record (null when not begun or logged out) */
    private List<Object> tasks(User u, String group) {
        List<Object> out = new ArrayList<>();
        for (JsonElement t : st.seed.getAsJsonObject("tasks").getAsJsonArray(group)) {
            String key = t.getAsJsonObject().get("key").getAsString();
            out.add(map("task", t, "record", u == null ? null : st.record(u, key)));
        }
        return out;
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }
}
