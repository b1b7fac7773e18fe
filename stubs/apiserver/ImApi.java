// Part of the stand-in for the app's backend: the private-message placeholders the app's IM screens call
// (POST /v1/CHAT/report: inbox / mark read / blacklist / report; GET /v1/live/task/list with uid or sessionId+msg).
package apiserver;

import apiserver.ApiServer.ApiError;
import apiserver.State.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static apiserver.ApiServer.map;
import static apiserver.ApiServer.ok;

class ImApi {
    private final State st;
    private long nextMsgId = 1;

    ImApi(ApiServer s) {
        st = s.state;
        s.on("POST", "/v1/CHAT/report", r -> {
            User u = r.user();
            if (!r.p("reportReason").isEmpty()) {
                st.reports.add(map("uid", u.id, "reportedId", r.p("reportedId"), "reportedName", r.p("reportedName"),
                        "reportReason", r.p("reportReason"), "reportDesc", r.p("reportDesc"), "from", "chat", "createTime", State.now()));
                return ok(null);
            }
            if (!r.p("reportedId").isEmpty()) {
                User other = other(r.p("reportedId"));
                boolean black = !u.blacklist.remove(other.id) && u.blacklist.add(other.id);
                return ok(map("uid", other.id, "mobile", "", "uName", other.uname, "avatarUrl", other.avatarUrl, "levelUrl", "", "useBlackList", black));
            }
            if (!r.p("msgId").isEmpty()) {  // a message id, or an inbox row's partner uid (what the inbox sends)
                boolean found = false;
                for (Map<String, Object> m : st.messages) {
                    if (u.id.equals(m.get("to")) && (String.valueOf(m.get("id")).equals(r.p("msgId")) || r.p("msgId").equals(m.get("from")))) {
                        m.put("read", found = true);
                    }
                }
                if (!found) throw new ApiError(1, "消息不存在");
                return ok(null);
            }
            Map<String, Map<String, Object>> inbox = new LinkedHashMap<>();  // partner uid -> latest message row
            for (Map<String, Object> m : st.messages) {
                boolean mine = u.id.equals(m.get("from"));
                if (!mine && !u.id.equals(m.get("to"))) continue;
                User other = st.users.get(mine ? m.get("to") : m.get("from"));
                Map<String, Object> row = inbox.remove(other.id);
                int unread = (row == null ? 0 : (Integer) row.get("number")) + (!mine && !(Boolean) m.get("read") ? 1 : 0);
                inbox.put(other.id, map("type", 1, "time", m.get("time"), "number", unread, "content", m.get("msg"), "isRead", unread == 0,
                        "uid", other.id, "mobile", "", "uName", other.uname, "avatarUrl", other.avatarUrl, "levelUrl", "",
                        "useBlackList", u.blacklist.contains(other.id)));
            }
            return ok(new ArrayList<>(inbox.values()));
        });
        s.on("GET", "/v1/live/task/list", r -> {
            String with = !r.p("sessionId").isEmpty() ? r.p("sessionId") : r.p("uid");
            if (with.isEmpty()) return null;  // the anchor task list, answered by another area
            User u = r.user(), other = other(with);
            if (r.params.containsKey("msg")) {
                if (r.p("msg").isEmpty()) throw new ApiError(1, "消息不能为空");
                if (other.blacklist.contains(u.id)) throw new ApiError(1, "对方已将你拉黑");
                st.messages.add(map("id", nextMsgId++, "from", u.id, "to", other.id, "msg", r.p("msg"), "time", State.now(), "at", System.currentTimeMillis(), "read", false));
            }
            List<Object> list = new ArrayList<>();
            // a send answers the message sent; a list answers the conversation
            for (Map<String, Object> m : r.params.containsKey("msg") ? st.messages.subList(st.messages.size() - 1, st.messages.size()) : st.messages) {
                boolean mine = u.id.equals(m.get("from")) && other.id.equals(m.get("to"));
                if (!mine && !(other.id.equals(m.get("from")) && u.id.equals(m.get("to")))) continue;
                if (!mine) m.put("read", true);
                User from = mine ? u : other;
                list.add(map("sessionId", other.id, "msgId", m.get("id"), "clientMsgId", m.get("id"), "createTime", m.get("at"),
                        "msgType", 1, "sendStatus", 1, "userInfo", map("uid", from.id, "uName", from.uname, "avatarUrl", from.avatarUrl),
                        "txtContentResp", map("content", m.get("msg"))));
            }
            return ok(list);
        });
    }

    private User other(String uid) {
        User other = st.users.get(uid);
        if (other == null) throw new ApiError(1, "用户不存在");
        return other;
    }
}
