package gz.calrovia.weidong.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.businesslogic.account.manager.LSAccountManager;
import com.calrovia.businesslogic.account.module.LSLoginInfo;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.sdk.account.bean.account.AccountInfo;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.net.callback.OperationListener;
import com.calrovia.component.usermanager.protocol.LoginResponse;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.start.Journey;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicLong;

/** Signs a fresh mobile in through the app's account manager against the server stand-in. */
public final class GroupUsers {
    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100000000L);

    public static long signIn() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        startServer();
        String mobile = "137" + String.format("%08d", SEQ.incrementAndGet() % 100000000L);
        final boolean[] sent = new boolean[1];
        UserManager.getInstance().sendSmsAuthCode(mobile, "", new OperationListener() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        idleUntil(() -> sent[0]);
        final int[] done = new int[1];
        UserManager.getInstance().registerAccount(mobile, "secret88", smsCode(mobile), new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                done[0] = 200;
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                done[0] = errorCode;
            }

            @Override
            public void onStatusChanged(boolean isLocked) {
            }
        });
        idleUntil(() -> done[0] != 0);
        assertEquals(200, done[0]);
        // then signs in with the password, as the login screen does
        final boolean[] in = new boolean[1];
        LSAccountManager.getInstance().requestLSlogin(new LSLoginInfo(mobile, "secret88"), new com.calrovia.businesslogic.account.callback.LoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo info) {
                in[0] = true;
            }

            @Override
            public void onLoginFailed(int errCode, String errReason) {
            }
        });
        idleUntil(() -> in[0]);
        return UserManager.getInstance().getLoginUserId();
    }

    static void startServer() {
        CalroviaServer.startInBackground();
    }

    public interface Cond { boolean met(); }

    public static void idleUntil(Cond cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("not within 15 s", cond.met());
    }

    private static String smsCode(String mobile) {
        return Journey.printedSmsCode(mobile);
    }
}
