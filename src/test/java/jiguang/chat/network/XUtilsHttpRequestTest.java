/*
 * Checks that an xUtils HttpUtils POST with a body parameter and a sessionId header reaches a
 * server, and that the callback gets the answer on the main looper. A JDK HttpServer on a loopback
 * port chosen at bind time echoes the method, the form body and the header as one line. A single
 * string assertion therefore covers all three. The test pumps Robolectric's main looper until both
 * callback events arrive or ten seconds pass.
 */
package jiguang.chat.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The xUtils request path HttpUtil takes (a POST of body parameters with a session header, the
 * answer handed to a RequestCallBack), against a local server. Goes through HttpUtils directly
 * until jiguang.chat.network.HttpUtil compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class XUtilsHttpRequestTest {
    /**
     * Started before each test and stopped after it; its port is known only once it is bound.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/phone/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                // The loop reads the whole body before answering; n is the number of bytes each
                // read returned, and -1 ends it.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // With body userId=u1 and header s1, the answer is "POST userId=u1 s1".
            byte[] answer = (exchange.getRequestMethod() + " " + body.toString("UTF-8") + " "
                    + exchange.getRequestHeaders().getFirst("sessionId")).getBytes(StandardCharsets.UTF_8);
            // The length is sent in advance, so the body written next must be exactly
            // answer.length bytes.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    @Test
    public void postAnswerReachesCallbackOnMainThread() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", "u1");
        params.addHeader("sessionId", "s1");
        List<String> events = new ArrayList<>();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/phone/echo";

        // 5000 is the timeout in milliseconds.
        new HttpUtils(5000).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The prefix records which looper ran the callback, and the test expects main.
                events.add((Looper.myLooper() == Looper.getMainLooper() ? "main: " : "other: ") + responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                events.add("failure: " + msg);
            }
        });

        // Callbacks queued for the main looper run only when the test idles it, so the loop idles
        // it repeatedly while the request runs on another thread, for up to ten seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (events.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly two events are expected: start first, then the success, which a failure would
        // replace.
        assertEquals(2, events.size());
        assertEquals("start", events.get(0));
        assertEquals("main: POST userId=u1 s1", events.get(1));
    }
}
