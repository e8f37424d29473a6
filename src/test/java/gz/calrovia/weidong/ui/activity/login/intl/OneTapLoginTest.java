package gz.calrovia.weidong.ui.activity.login.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calrovia.component.usermanager.UserManager;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

import gz.calrovia.server.CalroviaServer;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;

/**
 * One-tap login on the login screen. The carrier SDK (its stand-in) shows its sign-in
 * screen for the SIM's number the run chose; its button logs that number in, making an account for
 * a new one. The screen's other entries hand over to the third-party sign-in (LoginTransActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {

    @After
    public void tearDown() {
        System.clearProperty("standin.shanyan.token");
        System.clearProperty("standin.qq.login");
    }

    @Test
    public void oneTapLoginRegistersTheSimsNumberThenLogsItInAgain() throws InterruptedException {
        String mobile = Journey.freshMobile();
        System.setProperty("standin.shanyan.token", mobile);
        LoginActivity login = Journey.toLogin();
        oneTapScreen(login).findViewById(android.R.id.button1).performClick();
        Activity form = Journey.openNext(Journey.until("the one-tap login answers", () -> Journey.nextOrNull(login)));
        assertEquals(RegisterInfoActivity.class, form.getClass());
        assertEquals(mobile, UserManager.getInstance().getLoginUser().getMobile());
        form.findViewById(R.id.tv_next).performClick();
        MainActivityNew main = Journey.open(MainActivityNew.class, Journey.until("the profile is saved", () -> Journey.nextOrNull(form)));
        long userId = UserManager.getInstance().getLoginUserId();

        // logged out, the same SIM logs into the same account, straight to the main screen
        SettingActivity.performLogout(main, true, false);
        LoginActivity again = Journey.open(LoginActivity.class, Journey.until("logged out", () -> Journey.nextOrNull(main)));
        // the main screen's requests still on their way are answered 401 (and handled) before the next
        // login: the server stand-in's log stays unchanged for 3 s
        File serverLog = new File(CalroviaServer.dataDir(), "server.log");
        long size = -1;
        long quietSince = 0;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Journey.idle(0);
            if (serverLog.length() != size) {
                size = serverLog.length();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 3000) {
                break;
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        oneTapScreen(again).findViewById(android.R.id.button1).performClick();
        Journey.open(MainActivityNew.class, Journey.until("the one-tap login answers", () -> Journey.nextOrNull(again)));
        assertEquals(userId, UserManager.getInstance().getLoginUserId());
    }

    /** QQ on the one-tap screen: the hand-over screen signs in with QQ (the account the run chose). */
    @Test
    public void qqOnTheOneTapScreenSignsInThroughTheHandOverScreen() {
        System.setProperty("standin.shanyan.token", Journey.freshMobile());
        System.setProperty("standin.qq.login", "qq-" + System.nanoTime() + ":token");
        LoginActivity login = Journey.toLogin();
        oneTapScreen(login).findViewById(R.id.tv_qq_auth).performClick();
        LoginTransActivity trans = Journey.open(LoginTransActivity.class, Journey.next(login));
        Activity form = Journey.openNext(Journey.until("the QQ sign-in answers", () -> Journey.nextOrNull(trans)));
        assertEquals(RegisterInfoActivity.class, form.getClass());
        assertTrue(trans.isFinishing());
    }

    /** WeChat on the one-tap screen: the hand-over screen asks WeChat, which this device lacks. */
    @Test
    public void weChatOnTheOneTapScreenReachesTheHandOverScreen() {
        System.setProperty("standin.shanyan.token", Journey.freshMobile());
        LoginActivity login = Journey.toLogin();
        oneTapScreen(login).findViewById(R.id.tv_wechat_auth).performClick();
        LoginTransActivity trans = Journey.open(LoginTransActivity.class, Journey.next(login));
        Journey.until("the hand-over screen closes", trans::isFinishing);
        assertEquals(trans.getString(com.calrovia.component.usermanager.R.string.wechat_client_inavailable), Journey.toastText());
    }

    /** A login screen started for a kicked-out user (createIntentWithFlags) shows the kick notice. */
    @Test
    public void theLoginScreenOfAKickedOutUserShowsTheKickNotice() {
        Journey.toLogin();
        LoginActivity login = Journey.open(LoginActivity.class, LoginActivity.createIntentWithFlags(RuntimeEnvironment.getApplication(), true, true));
        boolean shown = false;
        for (android.support.v4.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            shown |= f instanceof gz.calrovia.weidong.ui.activity.login.UserKickOffDialog;
        }
        assertTrue(shown);
    }

    /** The one-tap entry of the login screen opens the carrier SDK's sign-in screen. */
    static ShanYanOneKeyActivity oneTapScreen(LoginActivity login) {
        login.findViewById(R.id.tv_onekeylogin).performClick();
        return Journey.open(ShanYanOneKeyActivity.class, Journey.until("the sign-in screen opens", () -> Journey.nextOrNull(login)));
    }
}
