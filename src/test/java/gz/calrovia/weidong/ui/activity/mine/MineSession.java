package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.net.callback.LoginCallback;
import com.calrovia.component.usermanager.protocol.LoginResponse;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.application.CalroviaApplication;

/** A fresh user signed in through the user component's QQ sign-in against the server stand-in. */
final class MineSession {

    static void signIn() throws Exception {
        CalroviaServer.startInBackground();
        String openId = "qq-mine-" + System.nanoTime();
        final Object[] result = new Object[1];
        UserManager.getInstance().qqAccountLogin(openId, "token-" + openId, System.currentTimeMillis() + 7776000000L, new LoginCallback() {
            @Override public void onSuccess(LoginResponse r) { result[0] = r; }
            @Override public void onFailed(int code, String msg) { result[0] = code + " " + msg; }
            @Override public void onStatusChanged(boolean b) { }
        });
        await(result);
        assertTrue("not signed in: " + result[0], CalroviaApplication.isLogin());
    }

    static void await(Object[] result) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer within 15 s", result[0]);
    }

    /** The text of the app's latest toast (ToastUtils shows it in its own view). */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(gz.calrovia.weidong.R.id.td_content_tv)).getText().toString();
    }

    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
