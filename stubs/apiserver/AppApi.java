// Part of the stand-in for the app's backend: launch advert, menus, banners, share, image upload, upgrade.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class AppApi {
    AppApi(ApiServer s) {
        State st = s.state;
        s.on("GET", "/v1/app/launch/", r -> ok(st.seed("launch")));
        s.on("GET", "/v1/app/menu/list", r -> {
            JsonElement menu = st.seed.getAsJsonObject("menus").get(r.p("name").isEmpty() ? "home" : r.p("name"));
            if (menu == null) throw new ApiServer.ApiError(1, "没有该菜单");
            return ok(menu);
        });
        s.on("GET", "/v1/app/banners/getTopBannerList", r -> ok(st.seed("banners")));
        s.on("GET", "/v1/app/banners/getFloatBannerList", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed("floatBanners").getAsJsonArray()) {
                String roomId = e.getAsJsonObject().get("roomId").getAsString();
                if (roomId.isEmpty() || roomId.equals(r.p("cid"))) out.add(e);
            }
            return ok(out);
        });
        s.on("GET", "/v1/app/share/channel", r -> {
            State.Room room = st.room(r.p("cid"));
            if (room == null) throw new ApiServer.ApiError(1, "房间不存在");
            State.User u = r.userOrNull();
            if (u != null) st.progress(u, "share");
            JsonObject share = st.seed("share").getAsJsonObject();
            return ok(map("title", room.name, "desc", room.uname + share.get("desc").getAsString(), "coverPic", room.imageUrl,
                    "url", share.get("url").getAsString() + "?cid=" + room.id + "&to=" + r.p("to"), "useMiniapp", false,
                    "miniappId", "", "miniappPath", ""));
        });
        s.on("POST", "/v1/app/upload/image", r -> {
            State.User u = r.user();
            if (r.files.isEmpty()) throw new ApiServer.ApiError(1, "没有上传文件");
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < r.files.size(); i++) {
                String name = r.p("uploadType").toLowerCase() + "-" + (st.uploads.size() + 1) + "-" + r.fileNames.get(i).replaceAll("[^\\w.]", "");
                st.uploads.put(name, r.files.get(i));
                urls.add(s.url() + "/sg-api/v1/app/upload/file/" + name);
            }
            State.Room room = r.p("uploadType").equals("COVER") ? st.roomOf(u.id) : null;   // a cover upload is the uploader's room cover
            if (room != null) room.imageUrl = urls.get(0);
            return ok(urls);
        });
        s.on("GET", "/v1/app/upload/file/*", r -> st.uploads.get(r.tail));
        s.on("GET", "/v1/app/download/upgrade", r -> ok(st.seed("upgrade")));
    }
}
