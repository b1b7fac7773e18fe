// Part of the stand-in for the app's backend: the gift list, sending gifts (paid in diamonds or coins, or free: the heart),
// the user's bag of free gifts; each gift given is kept (rankings, anchor income) and announced in the room.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import apiserver.State.Room;
import apiserver.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class GiftApi {
    private final State st;

    GiftApi(ApiServer s) {
        st = s.state;
        s.on("GET", "/v1/live/gift/getGiftList", r -> ok(st.seed("gifts")));
        s.on("POST", "/v1/live/gift/sendGift", r -> {
            User u = r.user();
            JsonObject gift = gift(r.p("giftId"));
            int n = number(r);
            if (gift.get("type").getAsInt() == 2) throw new ApiError(1, "红包请在红包面板发送");
            long cost = gift.get("price").getAsLong() * n;
            String priceType = gift.get("giftPriceType").getAsString();
            if (priceType.equals("DIAMOND")) {
                if (u.diamond < cost) throw new ApiError(1001, "钻石余额不足");
                u.diamond -= cost;
                st.progress(u, "first_send_diamond_gift");
                st.progress(u, "send_diamond_gift_everytime");
            } else if (priceType.equals("COIN") && !st.coin(u, -cost, "赠送" + gift.get("name").getAsString())) {
                throw new ApiError(1001, "瓜币余额不足");
            }
            return give(r, u, gift, n, cost);
        });
        s.on("GET", "/v1/user/bag/getUserBagItems", r -> {
            User u = r.user();
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Integer> e : bag(u).entrySet()) {
                if (e.getValue() <= 0) continue;
                JsonObject gift = gift(e.getKey());
                out.add(map("desc", gift.get("name").getAsString(), "expireCount", 0, "uid", u.id, "amount", e.getValue(), "itemId", e.getKey(),
                        "expireTime", 0, "imageUrl", gift.get("imageUrl").getAsString(), "type", "GIFT"));
            }
            return ok(out);
        });
        s.on("POST", "/v1/user/bag/useItem", r -> {
            User u = r.user();
            int n = number(r), left = bag(u).getOrDefault(r.p("giftId"), 0);
            if (left < n) throw new ApiError(1, "背包道具数量不足");
            JsonObject gift = gift(r.p("giftId"));
            Object answer = give(r, u, gift, n, gift.get("price").getAsLong() * n);
            bag(u).put(r.p("giftId"), left - n);
            return answer;
        });
    }

    /** keeps the gift, announces it in the room (and, for a runway gift, in every room on air); the sender's balances */
    private Object give(Req r, User u, JsonObject gift, int n, long value) {
        Room room = LiveApi.room(st, r.p("receiveUid"));
        if (value > 0) st.gifts.add(new State.Gift(u.id, room.id, value));
        String name = gift.get("name").getAsString(), picture = gift.get("imageUrl").getAsString();
        boolean heart = gift.get("type").getAsInt() == 3;
        Map<String, Object> data = map("id", gift.get("id").getAsString(), "name", name, "number", n, "totalFee", value, "anchorId", room.id,
                "picture", picture, "content", heart ? "点亮了爱心" : "x " + n, "showGif", !gift.get("animationUrl").getAsString().isEmpty(),
                "type", gift.get("type").getAsInt());
        LiveApi.say(room, heart ? 8 : 2, u.uname + (heart ? " 点亮了爱心" : " 赠送给主播 " + name + " x " + n), LiveApi.chatUser(st, room, u), data);
        if (gift.get("type").getAsInt() == 1) {
            String text = u.uname + " 在 " + room.uname + " 的直播间" + (gift.get("runwayDesc").getAsString().isEmpty() ? "送出了" + name : gift.get("runwayDesc").getAsString());
            for (Room x : st.rooms) {
                if (x.living) LiveApi.say(x, 4, text, LiveApi.chatUser(st, x, u), map("type", 1, "level", 1, "isJump", 1, "anchorId", room.id,
                        "name", name, "picture", picture, "id", gift.get("id").getAsString(), "times", 1, "duration", 20_000)); // ms a pass takes
            }
        }
        return ok(map("coin", String.valueOf(u.coin), "diamond", String.valueOf(u.diamond), "status", true));
    }

    /** u's bag: item (gift) id -> amount left; a user's first look finds the seed's "bagItems" */
    private Map<String, Integer> bag(User u) {
        return st.bags.computeIfAbsent(u.id, k -> {
            Map<String, Integer> b = new LinkedHashMap<>();
            for (JsonElement e : st.seed("bagItems").getAsJsonArray()) b.put(e.getAsJsonObject().get("itemId").getAsString(), e.getAsJsonObject().get("amount").getAsInt());
            return b;
        });
    }

    private JsonObject gift(String id) {
        for (JsonElement e : st.seed("gifts").getAsJsonArray()) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new ApiError(1, "礼物不存在");
    }

    private static int number(Req r) {
        int n = r.i("number", 0);
        if (n < 1 || n > 99999) throw new ApiError(1, "礼物数量有误");
        return n;
    }
}
