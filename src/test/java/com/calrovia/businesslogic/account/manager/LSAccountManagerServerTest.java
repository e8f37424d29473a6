/*
 * Registers a fresh mobile number through the user component's HTTP calls, which are posted
 * through LogWriter's queue, and reads the SMS code from the server's log. It then drives
 * LSAccountManager's password login three times: with a wrong password, with the right one, and
 * again after a logout. Every answer arrives through callbacks that the test thread lets run by
 * idling Robolectric's main looper, polling a flag for up to 15 s. The LSAccountManager singleton
 * carries the login state from step to step, so the order matters: the logout must answer before
 * the last login.
 */
package com.calrovia.businesslogic.account.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.callback.LogoutCallback;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.request.JsonRequest;
import com.calrovia.component.usermanager.net.api.ApiUrls;
import com.calrovia.component.usermanager.net.constant.UMUrlInfo;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.server.CalroviaServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The account chain against the backend stand-in: a mobile gets an SMS code and registers with
 * the code the server printed (the user component's calls: ApiUrls / UMUrlInfo paths, encoded
 * password, sent through LogWriter), then the app's password login (LSAccountManager ->
 * LSLoginRequest, path from ProtocolInfo.xml) refuses a wrong password with the server's message,
 * signs the account in with the right one, logs out (LogoutRequest) and in again.
 */
@RunWith(RobolectricTestRunner.class)
public class LSAccountManagerServerTest {

    @Before
    public void setUp() {
        // The Robolectric application goes into ApplicationHolder before the server starts and
        // before any request is built.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        CalroviaServer.startInBackground();
    }

    /**
     * Records whichever outcome arrives. On failure info stays null, and on success code and msg
     * keep 0 and null. done is volatile, so the polling loop sees a write made from any thread.
     */
    static class Login implements LoginCallback {
        volatile boolean done;
        AccountInfo info;
        int code;
        String msg;

        @Override
        public void onLoginSuccess(AccountInfo info) {
            this.info = info;
            done = true;
        }

        @Override
        public void onLoginFailed(int errCode, String errReason) {
            code = errCode;
            msg = errReason;
            done = true;
        }
    }

    @Test
    public void registeredMobileLogsInWithItsPasswordAndAWrongOneIsRefused() throws Exception {
        // "139" plus the last eight digits of the clock, zero-padded, gives an 11-digit number
        // that changes between runs. For example, 1234567890123 ms % 100000000 = 67890123, giving
        // "13967890123".
        String mobile = "139" + String.format("%08d", System.currentTimeMillis() % 100000000L);

        // An error answer comes back as an empty object, so getInt throws instead of comparing.
        // The body is the assertion message, so a refusal shows the server's reply.
        JSONObject sent = post(ApiUrls.sendVerifyCodeUrl(), new JSONObject().put("mobile", mobile));
        assertEquals(sent.toString(), 200, sent.getInt("code"));
        // The code is read only after the send succeeded, since the server prints it while
        // answering that request.
        String authCode = printedSmsCode(mobile);

        // The clientId goes both in the query string and in the body. The password is encoded
        // here, while the logins below hand "secret88" to LSLoginInfo as typed.
        JSONObject registered = post(ProtocolConfig.getUrlDomain() + UMUrlInfo.URL_REGISTER_ACCOUNT + "?clientId=c-" + mobile,
                new JSONObject().put("mobile", mobile).put("password", PasswordEncoder.encode("secret88"))
                        .put("authCode", authCode).put("clientId", "c-" + mobile));
        assertEquals(registered.toString(), 200, registered.getInt("code"));
        // Kept as a long and compared as its decimal string with getUserId() after each successful
        // login.
        long userId = registered.getJSONObject("data").getLong("userId");

        Login wrong = new Login();
        // The password differs from the registered one by a single character. The test expects
        // code 412, the server's message and no login state.
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(mobile, "secret89"), wrong);
        await(wrong);
        assertEquals(412, wrong.code);
        assertEquals("Incorrect account or password", wrong.msg);
        assertFalse(LSAccountManager.getInstance().haslogin());

        Login right = new Login();
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(mobile, "secret88"), right);
        await(right);
        assertNotNull("refused: " + right.code + " " + right.msg, right.info);
        assertEquals(String.valueOf(userId), right.info.getUserId());
        assertTrue(LSAccountManager.getInstance().haslogin());

        // A one-element array lets the anonymous callback write the result. 0 means no answer yet,
        // so a callback reporting code 0 would look like silence and the loop would run the full
        // 15 s.
        final int[] logout = {0};
        LSAccountManager.getInstance().logOut(new LogoutCallback() {
            @Override
            public void onLogoutResult(int errCode, String errReason) {
                logout[0] = errCode;
            }
        });
        // Same wait as await(): idle the main looper so queued callbacks run, then sleep 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (logout[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(200, logout[0]);

        // A second successful login after the logout must map to the same userId as the first.
        Login again = new Login();
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(mobile, "secret88"), again);
        await(again);
        assertNotNull("refused: " + again.code + " " + again.msg, again.info);
        assertEquals(String.valueOf(userId), again.info.getUserId());
    }

    /** Posts as the user component's NetRequestHelper does: a JSON body through LogWriter's queue. */
    private static JSONObject post(String url, JSONObject body) throws Exception {
        // null means still pending; any answer, including an error, replaces it and ends the wait.
        final JSONObject[] answer = new JSONObject[1];
        LogWriter.getInstance().sendVolleyRequest(new JsonRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(Request<JSONObject> request, JSONObject response) {
                        answer[0] = response;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError error) {
                        // An empty object, not null, so the loop stops at once and the caller's
                        // getInt fails with the URL's answer visible.
                        answer[0] = new JSONObject();
                    }
                }));
        // Each pass runs whatever the network thread has posted to the main looper, then sleeps 20
        // ms. After 15 s the assertion below fails with the URL.
        long end = System.currentTimeMillis() + 15000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer within 15 s from " + url, answer[0]);
        return answer[0];
    }

    /**
     * Polls login.done the same way as post(). A callback that never fires fails the test after 15
     * s instead of hanging.
     */
    private static void await(Login login) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!login.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer within 15 s", login.done);
    }

    /** The code the server printed to its log for the mobile, as a user would read it there. */
    private static String printedSmsCode(String mobile) throws Exception {
        // Delegates to Journey, which looks the code up for this mobile.
        return gz.calrovia.weidong.start.Journey.printedSmsCode(mobile); // whichever checkout's server answered
    }
}
