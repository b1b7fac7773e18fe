/*
 * Runs ProRequest against a local JDK HttpServer on a random port that answers with a JSON Echo of
 * what it received, so each test can check method, query, body, content type, cookie and the
 * common header. setUp installs NetSettings with an X-App header and a response interceptor that
 * records each response it is given and consumes those with code 403. Callbacks are posted to the
 * main looper, so await polls while idling it. Tests cover GET, form and JSON POST, multipart
 * upload, interception and the failure paths.
 */
package com.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.Gson;
import com.network.configuration.NetSettings;
import com.network.http.ProRequest;
import com.network.http.response.ICallback;
import com.network.http.response.IResponseIntercept;
import com.quavovik.aiqiu.utils.CookieUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProRequestTest {

    /** What the test server saw, sent back as JSON (code 403 on /403). */
    public static class Echo {
        public int code;
        public String method, query, contentType, body, cookie, app;
    }

    /**
     * Records the outcome of one request. Each use creates an anonymous subclass with {}, so the
     * type argument is kept in that class's generic superclass, where reflection can read it.
     */
    static class Cb<T> extends ICallback<T> {
        T value;
        int failCode;
        String failMsg;
        /**
         * Set by either callback; await polls it.
         */
        boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFail(int code, String message) {
            failCode = code;
            failMsg = message;
            done = true;
        }
    }

    private HttpServer server;
    /**
     * Written by the interceptor and read by the tests.
     */
    private final List<Object> intercepted = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        NetSettings settings = new NetSettings();
        // Added to every request; the server echoes it in app.
        settings.setCommonHeaders(() -> Collections.singletonMap("X-App", "aiqiu"));
        // same contract as the app's LogoutIntercept: consumes a code-403 answer
        settings.addResponseInterceptor(new IResponseIntercept() {
            @Override
            public <T> boolean onIntercept(T t) {
                intercepted.add(t);
                // Returning true consumes the response, so the request's callback is not called,
                // as interceptorConsumes403 checks.
                return t instanceof Echo && ((Echo) t).code == 403;
            }

            @Override
            public String onInterceptMessage() {
                return "403";
            }
        });
        // Installed before each test, so every request built in a test carries these settings.
        NetEnv.getInstance().init(null, settings);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The token cookie is removed so it cannot leak into the next test's requests.
        CookieUtils.removeCookie("xx_n_t");
    }

    private void answer(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        try (InputStream is = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            // Reads the whole request body before answering; read returns -1 at the end, which
            // ends the loop.
            for (int n; (n = is.read(buf)) > 0; ) in.write(buf, 0, n);
        }
        Echo echo = new Echo();
        echo.code = path.equals("/403") ? 403 : 0;
        echo.method = ex.getRequestMethod();
        echo.query = ex.getRequestURI().getQuery();
        echo.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        echo.body = in.toString("UTF-8");
        echo.cookie = ex.getRequestHeaders().getFirst("Cookie");
        echo.app = ex.getRequestHeaders().getFirst("X-App");
        String text = new Gson().toJson(echo);
        // /list wraps two copies in an array to test list parsing, /bad replaces the body with
        // non-JSON, and /500 keeps the echo but sends status 500.
        if (path.equals("/list")) text = "[" + text + "," + text + "]";
        if (path.equals("/bad")) text = "<html>not json</html>";
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        // The length is given in bytes, since the echoed text may hold non-ASCII characters.
        ex.sendResponseHeaders(path.equals("/500") ? 500 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void await(Cb<?> cb) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s, idling the main looper each time so posted
        // callbacks run.
        for (int i = 0; i < 500 && !cb.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", cb.done);
    }

    @Test
    public void getSendsQueryHeadersAndCookie_parsesIntoTheCallbackType() throws Exception {
        CookieUtils.AddCookie("xx_n_t", "tok1");
        Cb<Echo> cb = new Cb<Echo>() {};
        ProRequest.get().setUrl(url("/echo")).addParam("taskKey", "sign in").addParam("p", 2).build().getAsync(cb);
        await(cb);
        assertEquals("GET", cb.value.method);
        // getQuery returns the decoded query, so the space in sign in shows as is, and the int 2
        // arrives as p=2.
        assertEquals("taskKey=sign in&p=2", cb.value.query);
        assertEquals("aiqiu", cb.value.app);
        // The cookie set through CookieUtils is sent as a Cookie header.
        assertEquals("xx_n_t=tok1", cb.value.cookie);
        // The interceptor sees the parsed Echo with code 0 and lets it through.
        assertEquals(1, intercepted.size());

        CookieUtils.removeCookie("xx_n_t");
        Cb<List<Echo>> list = new Cb<List<Echo>>() {};
        ProRequest.get().setUrl(url("/list")).build().getAsync(list);
        await(list);
        assertEquals(2, list.value.size());
        assertEquals("GET", list.value.get(1).method);
        // After removal the next request carries no Cookie header.
        assertNull(list.value.get(0).cookie);
    }

    @Test
    public void postSendsFormFields_andPostBodySendsJson() throws Exception {
        Cb<Echo> form = new Cb<Echo>() {};
        ProRequest.get().setUrl(url("/echo")).addParam("code", "1234").addParam("mobile", "13800000000").build().postAsync(form);
        await(form);
        assertEquals("POST", form.value.method);
        // addParam on a POST becomes a url-encoded form body, in insertion order.
        assertEquals("code=1234&mobile=13800000000", form.value.body);
        assertEquals("aiqiu", form.value.app);

        Cb<Echo> json = new Cb<Echo>() {};
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"channelId\":\"7\"}");
        // postBodyAsync sends the given body, with its own media type.
        ProRequest.get().setUrl(url("/echo")).setBody(body).build().postBodyAsync(json);
        await(json);
        assertEquals("POST", json.value.method);
        assertEquals("{\"channelId\":\"7\"}", json.value.body);
        assertTrue(json.value.contentType.startsWith("application/json"));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void uploadCarriesFileAndParams_rawCallbackGetsText() throws Exception {
        File file = File.createTempFile("shot", ".jpg");
        Files.write(file.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        // A raw Cb has no type argument, so the callback gets the response text, which the test
        // parses itself.
        Cb raw = new Cb() {};
        ProRequest.get().setUrl(url("/echo")).addParam("uploadType", "OPERATION")
                .addUploadFiles(Collections.singletonList(file.getPath())).build().uploadFiles(raw);
        await(raw);
        Echo echo = new Gson().fromJson((String) raw.value, Echo.class);
        assertTrue(echo.contentType.startsWith("multipart/form-data"));
        assertTrue(echo.body.contains("name=\"uploadType\"") && echo.body.contains("OPERATION"));
        // The file part is named file and carries the file's own name.
        assertTrue(echo.body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(echo.body.contains("JPEGDATA"));
    }

    @Test
    public void interceptorConsumes403_callbackNotCalled() throws Exception {
        Cb<Echo> cb = new Cb<Echo>() {};
        ProRequest.get().setUrl(url("/403")).build().postAsync(cb);
        // The callback is expected never to fire here, so the loop waits on the interceptor
        // instead of using await.
        for (int i = 0; i < 500 && intercepted.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(403, ((Echo) intercepted.get(0)).code);
        // One more idle lets any late callback run before checking that it did not.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cb.done);
    }

    @Test
    public void refusedConnection_http500_andUnparsableBody_reachOnFail() throws Exception {
        int closedPort;
        // Binding and then closing a socket gives a port with nothing listening, so the connection
        // is refused.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = s.getLocalPort();
        }
        Cb<Echo> refused = new Cb<Echo>() {};
        ProRequest.get().setUrl("http://127.0.0.1:" + closedPort + "/echo").build().getAsync(refused);
        await(refused);
        assertNull(refused.value);
        // The exact code for a connection failure is not pinned, only that it is non-zero.
        assertNotEquals(0, refused.failCode);

        Cb<Echo> error = new Cb<Echo>() {};
        ProRequest.get().setUrl(url("/500")).build().getAsync(error);
        await(error);
        assertNull(error.value);
        // The HTTP status is passed through as failCode.
        assertEquals(500, error.failCode);

        Cb<Echo> bad = new Cb<Echo>() {};
        ProRequest.get().setUrl(url("/bad")).build().getAsync(bad);
        await(bad);
        assertNull(bad.value);
        // failMsg doubles as the assertion message, so a mismatch shows the actual text.
        assertTrue(bad.failMsg, bad.failMsg.startsWith("unparsable"));
        // None of these three failures reaches the interceptor.
        assertTrue(intercepted.isEmpty());
    }
}
