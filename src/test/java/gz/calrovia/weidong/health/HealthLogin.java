package gz.calrovia.weidong.health;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.api.ApiUrls;
import com.calrovia.component.usermanager.net.callback.JsonResponseCallback;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.net.bean.RespondData;
import com.calrovia.component.usermanager.net.NetRequestHelper;
import com.calrovia.component.usermanager.protocol.LoginResponse;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.start.Journey;

import java.util.concurrent.Callable;

/**
 * A fresh user signed in the way the register screen does it (SMS code from the server stand-in,
 * then UserManager.registerAccount, then the app's password login LSAccountManager), for the health tests; and a wait that keeps the main looper
 * running.
 */
public final class HealthLogin {
    private HealthLogin() {
    }

    /** Registers and signs in a new mobile; returns its user id. */
    public static long freshUser() throws Exception {
        CalroviaServer.startInBackground();
        final String mobile = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        final boolean[] sent = {false};
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        NetRequestHelper.post(ApiUrls.sendVerifyCodeUrl(), body.toJSONString(), new JsonResponseCallback() {
            @Override
            public void onData(RespondData response) {
                sent[0] = true;
            }
        });
        await(() -> sent[0]);
        final LoginResponse[] login = {null};
        UserManager.getInstance().registerAccount(mobile, "secret88", smsCode(mobile), new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                login[0] = loginResponse;
            }

            @Override
            public void onFailed(int code, String msg) {
            }

            @Override
            public void onStatusChanged(boolean isLocked) {
            }
        });
        await(() -> login[0] != null);
        final boolean[] signedIn = {false};
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(mobile, "secret88"),
                new com.calrovia.businesslogic.account.callback.LoginCallback() {
                    @Override
                    public void onLoginSuccess(AccountInfo info) {
                        signedIn[0] = true;
                    }

                    @Override
                    public void onLoginFailed(int errCode, String errReason) {
                    }
                });
        await(() -> signedIn[0]);
        return login[0].userId;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer within 15 s", done.call());
    }

    private static String smsCode(String mobile) {
        return Journey.printedSmsCode(mobile);
    }
}
