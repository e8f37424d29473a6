package gz.calrovia.weidong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.request.JsonRequest;
import com.calrovia.component.usermanager.net.api.ApiUrls;
import com.calrovia.component.usermanager.net.constant.UMUrlInfo;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import gz.calrovia.server.CalroviaServer;

/** A fresh user registered with an SMS code on the server stand-in and logged in through the app's account manager. */
public class ServerLogin {

    public static AccountInfo freshUser() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        CalroviaServer.startInBackground();
        String mobile = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        post(ApiUrls.sendVerifyCodeUrl(), new JSONObject().put("mobile", mobile));
        JSONObject registered = post(ProtocolConfig.getUrlDomain() + UMUrlInfo.URL_REGISTER_ACCOUNT + "?clientId=c-" + mobile,
                new JSONObject().put("mobile", mobile).put("password", PasswordEncoder.encode("secret88"))
                        .put("authCode", printedSmsCode(mobile)).put("clientId", "c-" + mobile));
        assertEquals(registered.toString(), 200, registered.getInt("code"));
        final AccountInfo[] info = new AccountInfo[1];
        final boolean[] done = new boolean[1];
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(mobile, "secret88"), new LoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                info[0] = accountInfo;
                done[0] = true;
            }

            @Override
            public void onLoginFailed(int errCode, String errReason) {
                done[0] = true;
            }
        });
        await(() -> done[0]);
        assertNotNull("login refused", info[0]);
        return info[0];
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("not within 15 s", condition.call());
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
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
                        answer[0] = new JSONObject();
                    }
                }));
        await(() -> answer[0] != null);
        return answer[0];
    }

    private static String printedSmsCode(String mobile) throws Exception {
        return gz.calrovia.weidong.start.Journey.printedSmsCode(mobile);
    }
}
