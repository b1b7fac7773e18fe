// Stands in for the app's backend (https://api.livesports.example/sg-api), which can't be had: a small HTTP server on
// 127.0.0.1 that answers the app's endpoints from in-memory State, started from a seed file of content.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ApiServer s = ApiServer.start(); RequestApi.BASE_OFFICIAL_URL = RequestApi.BASE_URL = s.url(); ... s.state ...; s.stop();
 * Routes are paths after "/sg-api"; a path ending in "/*" matches one more segment (Req.tail).
 */
public class ApiServer {
    public interface Handler {
        /** the answer (serialised to JSON; byte[] is sent as is), or null to let the next handler of the route answer */
        Object handle(Req r) throws Exception;
    }

    /** thrown by handlers: answered as BaseResponse {code, msg} */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    public final State state;
    private final HttpServer http;
    private final Map<String, List<Handler>> routes = new HashMap<>();

    public static ApiServer start() throws IOException {
        return new ApiServer(State.load(System.getProperty("apiserver.seed", "stubs/apiserver/seed.json")));
    }

    public ApiServer(State state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        new AppApi(this);
        new UserApi(this);
        new HomeApi(this);
        new RankApi(this);
        new CoinApi(this);
        new ImApi(this);
        new LiveApi(this);
        new GiftApi(this);
        new RedPacketApi(this);
        new AnchorApi(this);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void on(String method, String path, Handler handler) {
        routes.computeIfAbsent(method + " " + path, k -> new ArrayList<>()).add(handler);
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "success");
        m.put("timestamp", System.currentTimeMillis());
        if (data != null) m.put("data", data);
        return m;
    }

    /** {k1: v1, k2: v2, ...} in order */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object answer;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/sg-api", "");
            Req r = new Req(this, ex, path);
            List<Handler> hs = routes.get(r.method + " " + path);
            if (hs == null && path.lastIndexOf('/') > 0) {
                r.tail = path.substring(path.lastIndexOf('/') + 1);
                hs = routes.get(r.method + " " + path.substring(0, path.lastIndexOf('/')) + "/*");
            }
            answer = null;
            synchronized (state) {
                for (int i = 0; hs != null && answer == null && i < hs.size(); i++) answer = hs.get(i).handle(r);
            }
            if (answer == null) {
                status = 404;
                answer = map("code", 404, "msg", "no such endpoint: " + r.method + " " + path);
            }
        } catch (ApiError e) {
            answer = map("code", e.code, "msg", e.getMessage(), "timestamp", System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = map("code", 500, "msg", String.valueOf(e));
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** one request: query, form, multipart fields and JSON body fields all in params; files of multipart parts */
    public static class Req {
        public final ApiServer server;
        public final String method, path;
        public String tail;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject json;
        public final List<String> fileNames = new ArrayList<>();
        public final List<byte[]> files = new ArrayList<>();
        public final String token;

        Req(ApiServer server, HttpExchange ex, String path) throws IOException {
            this.server = server;
            this.method = ex.getRequestMethod();
            this.path = path;
            parseQuery(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = readAll(ex.getRequestBody());
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("application/json") && body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                    for (Map.Entry<String, JsonElement> f : json.entrySet()) {
                        params.put(f.getKey(), f.getValue().isJsonPrimitive() ? f.getValue().getAsString() : f.getValue().toString());
                    }
                }
            } else if (type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            }
            String t = null;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";\\s*")) if (c.startsWith("xx_n_t=")) t = c.substring(7);
            }
            token = t;
        }

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        public int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** the session's user or null; a cancelled user's session answers 1024 */
        public State.User userOrNull() {
            State.User u = token == null ? null : server.state.users.get(server.state.sessions.get(token));
            if (u != null && u.cancelled) throw new ApiError(1024, "当前用户已注销");
            return u;
        }

        /** the session's user; 403 without a valid session */
        public State.User user() {
            State.User u = userOrNull();
            if (u == null) throw new ApiError(403, "请先登录");
            return u;
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) params.put(dec(pair), "");
                else params.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    fileNames.add(fileName);
                    files.add(content.getBytes(StandardCharsets.ISO_8859_1));
                } else if (name != null) {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
