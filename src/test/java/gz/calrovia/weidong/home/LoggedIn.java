package gz.calrovia.weidong.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;

import java.time.Duration;
import java.util.concurrent.Callable;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.application.CalroviaApplication;

/** A fresh user signed in with a new QQ identity (QQ sign-in stand-in) through the app's own user manager, against the server stand-in. */
final class LoggedIn {

    private LoggedIn() {
    }

    static long newUser() throws Exception {
        CalroviaServer.startInBackground();
        final String[] state = {null};
        String openId = "home-" + System.nanoTime();
        UserManager.getInstance().qqAccountLogin(openId, "token-" + openId, System.currentTimeMillis() + 86400000L, new LoginCallback() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                state[0] = "in";
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                state[0] = "failed " + errorCode + " " + msg;
            }

            @Override
            public void onStatusChanged(boolean isLocked) {
            }
        });
        waitFor(() -> state[0] != null);
        assertTrue(state[0], CalroviaApplication.isLogin());
        return CalroviaApplication.getLoginUserId2();
    }

    /** Runs the main looper and the clock until the condition holds (30 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}
