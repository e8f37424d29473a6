package gz.calrovia.weidong.ui.activity.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.calrovia.component.usermanager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.login.intl.LoginActivity;
import gz.calrovia.weidong.ui.activity.login.intl.RegisterInfoActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;

/** The account jobs from the start: a user registered through the login screens sets a password, logs out, logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void aPasswordSetInTheAccountSettingsLogsOutAndThenLogsTheUserIn() {
        String mobile = Journey.freshMobile();
        MainActivityNew main = Journey.registerNewUser(mobile);
        long userId = UserManager.getInstance().getLoginUserId();
        SettingActivity settings = Journey.openSettings(main);
        settings.findViewById(R.id.as_accountManage_ll).performClick();
        AccountManagerActivity account = Journey.open(AccountManagerActivity.class, Journey.next(settings));
        account.findViewById(R.id.tv_change_cipher).performClick();
        ChangeCipherActivity cipher = Journey.open(ChangeCipherActivity.class, Journey.next(account));
        ((EditText) cipher.findViewById(R.id.et_cipher)).setText("secret88");
        ((EditText) cipher.findViewById(R.id.et_new_cipher)).setText("secret89");
        cipher.findViewById(R.id.tv_confirm).performClick();
        assertEquals(cipher.getString(R.string.s_twice_cipher_not_equal), Journey.toastText());

        ((EditText) cipher.findViewById(R.id.et_new_cipher)).setText("secret88");
        cipher.findViewById(R.id.tv_confirm).performClick();
        LoginActivity login = Journey.open(LoginActivity.class, Journey.until("logged out to the login screen", () -> Journey.nextOrNull(cipher)));
        assertFalse(CalroviaApplication.isLogin());

        Activity after = Journey.passwordLogin(login, mobile, "secret88");
        assertEquals(MainActivityNew.class, after.getClass());
        assertEquals(userId, UserManager.getInstance().getLoginUserId());
        assertTrue(CalroviaApplication.isLogin());
    }

    @Test
    public void deletingTheAccountWithTheSmsCodeLogsOutAndTheAccountIsGone() {
        String mobile = Journey.freshMobile();
        MainActivityNew main = Journey.registerNewUser(mobile);
        long userId = UserManager.getInstance().getLoginUserId();
        SettingActivity settings = Journey.openSettings(main);
        settings.findViewById(R.id.as_accountManage_ll).performClick();
        AccountManagerActivity account = Journey.open(AccountManagerActivity.class, Journey.next(settings));
        account.findViewById(R.id.tv_logoff).performClick();
        LogoffTipsActivity tips = Journey.open(LogoffTipsActivity.class, Journey.next(account));
        tips.findViewById(R.id.btn_confirm).performClick();
        AccountLogoffActivity logoff = Journey.open(AccountLogoffActivity.class,
                Journey.until("the code is sent", () -> Journey.nextOrNull(tips)));
        Journey.find(logoff.findViewById(R.id.scv_code), EditText.class).setText(Journey.smsCodeAfter(mobile, 1));
        logoff.findViewById(R.id.btn_confirm).performClick();
        LogoffFinishActivity finish = Journey.open(LogoffFinishActivity.class,
                Journey.until("the account is closed", () -> Journey.nextOrNull(logoff)));
        finish.findViewById(R.id.btn_finish).performClick();
        LoginActivity login = Journey.open(LoginActivity.class, Journey.until("logged out", () -> Journey.nextOrNull(finish)));
        assertFalse(CalroviaApplication.isLogin());

        // the mobile is free again: an SMS login with it makes a new account, not the closed one
        assertEquals(RegisterInfoActivity.class, Journey.smsLogin(login, mobile).getClass());
        assertTrue(UserManager.getInstance().getLoginUserId() != userId);
    }
}
