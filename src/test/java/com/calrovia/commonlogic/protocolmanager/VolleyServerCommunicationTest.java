/*
 * Sends a real A/B test request end to end to an HTTP server running inside the test. setUp points
 * the config's override domain at that server. answer records each request and replies with the
 * current reply text and status. A Result callback records what arrives and on which looper it
 * ran. The test thread runs the main looper inside await until the callback fires, because results
 * are delivered on the main thread. The tests then check the request's path and parameters, the
 * parsed success data, the kept settings, and the failure codes for a refused, unreadable or
 * HTTP-error reply.
 */
package com.calrovia.commonlogic.protocolmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.businesslogic.abtest.callback.AbTestCallback;
import com.calrovia.businesslogic.abtest.manage.AbTestManage;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.foundation.ApplicationHolder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A request of the first commit (AbTestRequest), sent by its logic manager through
 * VolleyServerCommunication to a small HTTP server on this machine, comes back parsed into the
 * response class ProtocolInfo.xml names, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class VolleyServerCommunicationTest {

    private HttpServer server;
    /**
     * Filled on the server's handler thread and read on the test thread, so both sides lock on
     * requests; queries is guarded by the same lock.
     */
    private final List<String> requests = new ArrayList<>();
    private final List<String> queries = new ArrayList<>();
    /**
     * volatile because the test thread sets reply and status while the server thread reads them in
     * answer.
     */
    private volatile String reply;
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, which is read back below. A backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
        // Sends requests to this server through the config override; tearDown switches the
        // override off again.
        ConfigDefaults.overrideDomain = "http://127.0.0.1:" + server.getAddress().getPort();
        ConfigDefaults.useOverrideDomain = true;
    }

    @After
    public void tearDown() {
        ConfigDefaults.useOverrideDomain = false;
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws java.io.IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads the whole request body in 1 KB chunks until end of stream, and only then replies.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        synchronized (requests) {
            // Stored as method, path and body separated by spaces, so a test can check the prefix
            // with startsWith and then parse the JSON from the first brace.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + body.toString("UTF-8"));
            queries.add(exchange.getRequestURI().getRawQuery());
        }
        byte[] data = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // Sends the status and a fixed content length before the body. The status field lets a
        // test return an HTTP error that still carries a JSON body.
        exchange.sendResponseHeaders(status, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /**
     * Records whichever callback arrives and the looper it ran on. done is volatile and set last,
     * so once the polling loop sees it true the other fields are already written.
     */
    private static class Result implements AbTestCallback {
        volatile boolean done;
        int source;
        JSONObject data;
        String errorMsg;
        int errorCode;
        Looper looper;

        @Override
        public void onGetAbtestSucceed(int source, JSONObject data) {
            this.source = source;
            this.data = data;
            // myLooper returns the main looper only when this runs from the main thread's queue,
            // which is what the tests assert.
            this.looper = Looper.myLooper();
            done = true;
        }

        @Override
        public void onGetAbtestFail(String errorMsg, int errorCode) {
            this.errorMsg = errorMsg;
            this.errorCode = errorCode;
            this.looper = Looper.myLooper();
            done = true;
        }
    }

    /**
     * Polls for up to 15 seconds. Each round runs the main looper's pending tasks, so a result
     * posted to the main thread can reach the callback, then sleeps 20 ms to give the network
     * thread time to work.
     */
    private static void await(Result result) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!result.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer within 15 s", result.done);
    }

    @Test
    public void abTestRequestIsPostedAndItsReplyParsedOnTheMainThread() throws Exception {
        reply = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"newHome\":1}}";
        Result result = new Result();

        AbTestManage.getInstance().requestAbtest(result);
        await(result);

        assertSame(Looper.getMainLooper(), result.looper);
        assertEquals(AbTestManage.NETWORK, result.source);
        assertNotNull(result.data);
        assertEquals(1, result.data.getInt("newHome"));
        String request;
        synchronized (requests) {
            assertEquals(1, requests.size());
            request = requests.get(0);
        }
        assertTrue(request, request.startsWith("POST /api/AbTestRequest "));
        // The JSON body starts at the first brace, after the method and path.
        JSONObject body = new JSONObject(request.substring(request.indexOf('{')));
        assertEquals(2, body.getInt("systemType"));
        // the common parameters carry a request token made of their rnd and ts
        android.net.Uri query = android.net.Uri.parse("http://h/?" + queries.get(0));
        // The expected token is the digest of rnd, the fixed text and ts, joined in that order.
        assertEquals(com.calrovia.common.Digest.hash(query.getQueryParameter("rnd") + "<REQUEST_TOKEN_SALT>"
                + query.getQueryParameter("ts")), query.getQueryParameter("requestToken"));
        assertEquals("android", query.getQueryParameter("platform"));
        // the settings are kept for later
        assertEquals(1, AbTestManage.getInstance().getLocationAbtest().getInt("newHome"));
    }

    @Test
    public void refusalReachesTheCallbackWithTheServersCodeAndMessage() throws Exception {
        // The HTTP status is 200, but the JSON code 412 still sends the result to the fail
        // callback with that code and msg.
        reply = "{\"code\":412,\"msg\":\"not allowed\"}";
        Result result = new Result();

        AbTestManage.getInstance().requestAbtest(result);
        await(result);

        assertSame(Looper.getMainLooper(), result.looper);
        assertEquals(412, result.errorCode);
        assertEquals("not allowed", result.errorMsg);
    }

    @Test
    public void unreadableReplyAndHttpErrorFailWithTheirCodes() throws Exception {
        // A body that is not JSON maps to the converter's parse error code.
        reply = "<html>busy</html>";
        Result unreadable = new Result();
        AbTestManage.getInstance().requestAbtest(unreadable);
        await(unreadable);
        assertEquals(com.calrovia.commonlogic.protocolmanager.volley.VolleyErrorConverter.ERROR_PARSE, unreadable.errorCode);

        // HTTP 500 with a well-formed body fails with 500 as the error code, so the HTTP status
        // wins over the JSON code 200.
        status = 500;
        reply = "{\"code\":200,\"data\":{}}";
        Result serverError = new Result();
        AbTestManage.getInstance().requestAbtest(serverError);
        await(serverError);
        assertEquals(500, serverError.errorCode);
        assertSame(Looper.getMainLooper(), serverError.looper);
    }
}
