package gz.calrovia.weidong.sport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.component.usermanager.protocol.LoginResponse;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.start.Journey;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * A fresh user registered the way the app's SMS registration does it (UserManager: code sent,
 * read from the stand-in server's log, account registered and logged in), for the sport tests.
 */
public final class SportUser {
    private SportUser() {
    }

    /** Registers a new mobile and logs it in; returns the user id. */
    public static long register() throws Exception {
        CalroviaServer.startInBackground();
        final String mobile = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        final String[] failed = {null};
        final boolean[] sent = {false};
        UserManager.getInstance().sendSmsAuthCode(mobile, null, new OperationListener() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }

            @Override
            public void onFailed(int code, String msg) {
                failed[0] = code + " " + msg;
            }
        });
        waitFor(() -> sent[0] || failed[0] != null);
        assertTrue("SMS code not sent: " + failed[0], sent[0]);
        final LoginResponse[] login = {null};
        UserManager.getInstance().registerAccount(mobile, "secret88", smsCode(mobile), new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                login[0] = loginResponse;
            }

            @Override
            public void onFailed(int code, String msg) {
                failed[0] = code + " " + msg;
            }

            @Override
            public void onStatusChanged(boolean changed) {
            }
        });
        waitFor(() -> login[0] != null || failed[0] != null);
        assertNotNull("not registered: " + failed[0], login[0]);
        // and signs in with the password, as the login screen does
        login[0] = null;
        UserManager.getInstance().login(mobile, "secret88", new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                login[0] = loginResponse;
            }

            @Override
            public void onFailed(int code, String msg) {
                failed[0] = code + " " + msg;
            }

            @Override
            public void onStatusChanged(boolean changed) {
            }
        });
        waitFor(() -> login[0] != null || failed[0] != null);
        assertNotNull("not logged in: " + failed[0], login[0]);
        // as MainActivityNew does on its start, before any sport screen opens
        AMapLocationClient.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true);
        AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        return login[0].userId;
    }

    /** Lets the app's database threads finish what was handed to them. */
    public static void drain() throws Exception {
        final boolean[] done = {false, false};
        DatabaseExecutor.getInstance().postRead(() -> done[0] = true);
        DatabaseExecutor.getInstance().postWrite(() -> done[1] = true);
        waitFor(() -> done[0] && done[1]);
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String smsCode(String mobile) {
        return Journey.printedSmsCode(mobile);
    }
}
