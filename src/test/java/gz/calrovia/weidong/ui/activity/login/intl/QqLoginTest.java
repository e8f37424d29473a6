/*
 * Signs in with QQ from the login screen, fills the new account's profile form and then binds a
 * fresh mobile in the account security page. The QQ answer comes from the account named in a
 * system property, which the teardown clears. A small recursive helper finds the dialog button by
 * its text, as the dialog gives the test no id for it.
 */
package gz.calrovia.weidong.ui.activity.login.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.ui.activity.mine.account.AccountManagerActivity;
import gz.calrovia.weidong.ui.activity.mine.account.MobileChangeActivity;

/**
 * QQ sign-in from the login screen (the QQ stand-in answers with the account the run chose),
 * the profile form of the new account, then a mobile bound to it in the account security page.
 */
@RunWith(RobolectricTestRunner.class)
public class QqLoginTest {

    @After
    public void tearDown() {
        // Cleared after each test so that no later test signs in with this QQ account.
        System.clearProperty("standin.qq.login");
    }

    @Test
    public void aQqSignInMakesAnAccountThatThenBindsAMobile() {
        // The nano time makes the QQ account unique to this run, so the sign-in creates a new
        // account rather than finding an old one.
        System.setProperty("standin.qq.login", "qq-" + System.nanoTime() + ":token");
        LoginActivity login = Journey.toLogin();
        login.findViewById(R.id.tv_qq_auth).performClick();
        // Idling lets the notice dialog appear before the test reads the latest dialog.
        Journey.idle(0);
        // the real-name notice before a third-party sign-in: its QQ button
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "QQ\u767b\u5f55");
        Activity form = Journey.openNext(Journey.until("the QQ sign-in answers", () -> Journey.nextOrNull(login)));
        assertEquals(RegisterInfoActivity.class, form.getClass());
        // An account made through QQ starts with no mobile, which is why the security page offers
        // to bind one.
        assertNull(UserManager.getInstance().getLoginUser().getMobile());
        form.findViewById(R.id.tv_next).performClick();
        MainActivityNew main = Journey.open(MainActivityNew.class, Journey.until("the profile is saved", () -> Journey.nextOrNull(form)));

        SettingActivity settings = Journey.openSettings(main);
        settings.findViewById(R.id.as_accountManage_ll).performClick();
        AccountManagerActivity account = Journey.open(AccountManagerActivity.class, Journey.next(settings));
        TextView bind = account.findViewById(R.id.tv_change_mobile);
        // The label reaches this exact text only once the page has loaded the account's status, so
        // the test waits for it before clicking.
        Journey.until("the account status is shown", () -> "\u7ed1\u5b9a\u624b\u673a\u53f7".equals(bind.getText().toString()));
        bind.performClick();
        MobileChangeActivity change = Journey.open(MobileChangeActivity.class, Journey.next(account));
        String mobile = Journey.freshMobile();
        ((EditText) change.findViewById(R.id.et_mobile)).setText(mobile);
        // Requesting the code makes the server print it, so the next line can read it for this
        // mobile.
        change.findViewById(R.id.tv_gain_code).performClick();
        ((EditText) change.findViewById(R.id.et_sms_code)).setText(Journey.printedSmsCode(mobile));
        change.findViewById(R.id.tv_submit).performClick();
        // The change screen closes once the server accepts the binding, and only then is the
        // logged-in user's mobile checked.
        Journey.until("the mobile is bound", change::isFinishing);
        assertEquals(mobile, UserManager.getInstance().getLoginUser().getMobile());
    }

    /**
     * Searches depth first and clicks every TextView whose text matches exactly; it does nothing
     * when no view matches.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
