// Part of the stand-in for the app's backend: login (SMS, password, WeChat/QQ, auto), profile and its editing, binding, password, logout, logoff, feedback.
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Req;
import apiserver.State.User;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class UserApi {
    private final State st;

    UserApi(ApiServer s) {
        st = s.state;
        s.on("POST", "/v1/login/code", r -> {
            st.sendSms(mobile(r.p("mobile")));
            return ok(null);
        });
        s.on("POST", "/v1/login/sms", r -> {
            String mobile = mobile(r.p("mobile"));
            if (!st.checkSms(mobile, r.p("code"))) throw new ApiError(1, "验证码错误");
            User u = st.userByMobile(mobile);
            if (u == null) {
                u = st.newUser(null, null);
                u.mobile = mobile;
            }
            return session(u);
        });
        s.on("POST", "/v1/login/password", r -> {
            User u = st.userByMobile(State.decrypt(r.p("account")));
            if (u == null || u.password == null || !u.password.equals(State.decrypt(r.p("password")))) {
                throw new ApiError(1, "账号或密码错误");
            }
            return session(u);
        });
        s.on("POST", "/v1/login/wx", r -> {
            boolean qq = "1".equals(r.p("type"));
            String openId = r.p("openId").isEmpty() ? r.p("unionId") : r.p("openId");
            if (openId.isEmpty()) throw new ApiError(1, "授权失败");
            User u = null;
            for (User x : st.users.values()) if (!x.cancelled && openId.equals(qq ? x.qqOpenId : x.wxOpenId)) u = x;
            if (u == null) {
                u = st.newUser(r.p("nickName"), r.p("headImgUrl"));
                bindThird(u, qq, openId, r.p("nickName"));
            }
            return session(u);
        });
        s.on("POST", "/v1/user/bind/wx", r -> {
            User u = r.user();
            if (r.p("code").isEmpty()) throw new ApiError(1, "授权失败");
            for (User x : st.users.values()) {
                if (x != u && !x.cancelled && r.p("code").equals(x.wxOpenId)) throw new ApiError(1, "该微信已绑定其他账号");
            }
            bindThird(u, false, r.p("code"), u.uname);
            return ok(null);
        });
        s.on("POST", "/v1/login/auto", r -> {
            User u = r.user();
            if (!r.p("userId").isEmpty() && !r.p("userId").equals(u.id)) throw new ApiError(403, "登录已失效");
            st.progress(u, "login");
            return ok(map("uid", u.id, "token", r.token, "uname", u.uname, "avatarUrl", u.avatarUrl));
        });
        s.on("GET", "/v1/user/login/info", r -> {
            User u = r.user();
            int follows = u.follows.size(), fans = 0;
            for (State.Room room : st.rooms) if (u.id.equals(room.uid)) fans += st.followers(room);
            long rate = st.seed.get("coin2rmbRate").getAsLong();
            return ok(map("id", u.id, "mobile", u.mobile, "uname", u.uname, "status", "NORMAL", "avatarUrl", u.avatarUrl,
                    "isAnchor", u.anchor, "isBindWx", u.wxOpenId != null, "wxName", u.wxName,
                    "qqBindStatus", u.qqOpenId != null ? "1" : "0", "qqName", u.qqName, "canEditUname", true,
                    "withdrawRmb", "0", "rmb", "0", "coin2rmb", String.format("%.2f", u.coin / (double) rate),
                    "followCount", String.valueOf(follows), "followOtherCount", String.valueOf(fans), "hasPassword", u.password != null,
                    "coin", String.valueOf(u.coin), "diamond", String.valueOf(u.diamond), "coinShopContent", "", "coinShopUrl", "",
                    "inviteContent", "", "inviteUrl", "", "exp", u.exp, "level", st.level(u), "isBroker", false));
        });
        s.on("POST", "/v1/user/updateUser", r -> {
            User u = r.user();
            if (r.params.containsKey("uname")) {
                if (r.p("uname").isEmpty() || r.p("uname").length() > 20) throw new ApiError(1, "昵称不合法");
                u.uname = r.p("uname");
            }
            if (!r.p("avatarUrl").isEmpty()) u.avatarUrl = r.p("avatarUrl");
            return ok(null);
        });
        s.on("POST", "/v1/user/bind/mobile", r -> {
            User u = sameUser(r);
            String mobile = mobile(r.p("mobile"));
            User other = st.userByMobile(mobile);
            if (other != null && other != u) throw new ApiError(1, "该手机号已绑定其他账号");
            if (!st.checkSms(mobile, r.p("code"))) throw new ApiError(1, "验证码错误");
            u.mobile = mobile;
            st.progress(u, "bind_mobile");
            return ok(null);
        });
        s.on("POST", "/v1/user/changePassword", r -> {
            User u = sameUser(r);
            if (!mobile(r.p("mobile")).equals(u.mobile)) throw new ApiError(1, "手机号与账号不符");
            return setPassword(u, r);
        });
        s.on("POST", "/v1/login/getBackPassword", r -> {
            User u = st.userByMobile(mobile(r.p("mobile")));
            if (u == null) throw new ApiError(1, "该手机号未注册");
            return setPassword(u, r);
        });
        s.on("GET", "/v1/user/logout/out", r -> {
            if (r.token != null) st.sessions.remove(r.token);
            return ok(null);
        });
        s.on("GET", "/v1/user/logoff/apply", r -> {
            r.user().cancelled = true;
            return ok(null);
        });
        s.on("POST", "/v1/live/feedback", r -> {
            User u = r.user();
            if (r.p("reportDesc").isEmpty()) throw new ApiError(1, "反馈内容不能为空");
            st.feedback.add(map("uid", u.id, "reportDesc", r.p("reportDesc"), "createTime", State.now()));
            return ok(null);
        });
    }

    /** a plain or 3DES mobile number; refused unless 11 digits starting with 1 */
    private static String mobile(String s) {
        String m = s.matches("\\d+") ? s : State.decrypt(s);
        if (!m.matches("1\\d{10}")) throw new ApiError(1, "手机号格式不正确");
        return m;
    }

    /** the session's user, which the uid param (when sent) must name */
    private static User sameUser(Req r) {
        User u = r.user();
        if (!r.p("uid").isEmpty() && !r.p("uid").equals(u.id)) throw new ApiError(403, "登录已失效");
        return u;
    }

    private Object setPassword(User u, Req r) {
        if (!st.checkSms(u.mobile, r.p("code"))) throw new ApiError(1, "验证码错误");
        u.password = State.decrypt(r.p("password"));
        return ok(null);
    }

    private void bindThird(User u, boolean qq, String openId, String name) {
        if (qq) {
            u.qqOpenId = openId;
            u.qqName = name;
        } else {
            u.wxOpenId = openId;
            u.wxName = name;
            st.progress(u, "bind_wechat");
        }
    }

    private Object session(User u) {
        return ok(map("uid", u.id, "token", st.login(u), "uname", u.uname, "avatarUrl", u.avatarUrl));
    }
}
