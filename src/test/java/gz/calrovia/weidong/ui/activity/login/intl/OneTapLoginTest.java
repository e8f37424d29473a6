package gz.calrovia.weidong.ui.activity.login.intl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calrovia.component.usermanager.UserManager;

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
 * Job 6: one-tap login on the login screen. The carrier SDK (its stand-in) confirms the SIM's
 * number the run chose; the server logs that number in, making an account for a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {

    @After
    public void tearDown() {
        System.clearProperty("standin.shanyan.token");
    }

    @Test
    public void oneTapLoginRegistersTheSimsNumberThenLogsItInAgain() throws InterruptedException {
        String mobile = Journey.freshMobile();
        System.setProperty("standin.shanyan.token", mobile);
        LoginActivity login = Journey.toLogin();
        login.findViewById(R.id.tv_onekeylogin).performClick();
        Activity form = Journey.openNext(Journey.until("the one-tap login answers", () -> Journey.nextOrNull(login)));
        assertEquals(RegisterInfoActivity.class, form.getClass());
        assertEquals(mobile, UserManager.getInstance().getLoginUser().getMobile());
        form.findViewById(R.id.tv_next).performClick();
        MainActivityNew main = Journey.open(MainActivityNew.class, Journey.until("the profile is saved", () -> Journey.nextOrNull(form)));
        long userId = UserManager.getInstance().getLoginUserId();

        // logged out, the same SIM logs into the same account, straight to the main screen
        SettingActivity.performLogout(main, true, false);
        LoginActivity again = Journey.open(LoginActivity.class, Journey.until("logged out", () -> Journey.nextOrNull(main)));
        // the main screen's requests still on their way are answered 401 (and handled) before the next login
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Journey.idle(0);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        again.findViewById(R.id.tv_onekeylogin).performClick();
        Journey.open(MainActivityNew.class, Journey.until("the one-tap login answers", () -> Journey.nextOrNull(again)));
        assertEquals(userId, UserManager.getInstance().getLoginUserId());
    }
}
