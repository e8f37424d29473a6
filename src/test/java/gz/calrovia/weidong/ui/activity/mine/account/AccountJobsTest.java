/*
 * Walks the account screens as a user does, checking each result against login state and the
 * server's answers. A registered user sets a password from the settings, which logs out, and then
 * logs in with it. Other tests change the password using the current one, delete the account with
 * an SMS code, edit the nickname, height and units, open the keep-alive guide and confirm log-out.
 * openPasswordPage and setPassword are shared steps: the first reaches the password page from the
 * main screen, the second confirms a password and returns the login screen it logs out to. Tests
 * chain them with Journey.passwordLogin to get a user with a password signed in. Login state is
 * read back through CalroviaApplication.isLogin and UserManager's login user id.
 */
package gz.calrovia.weidong.ui.activity.mine.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.account.AccountStateActivity;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.HeartLevelUtils;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.login.intl.AccountLoginActivity;
import gz.calrovia.weidong.ui.activity.login.intl.LoginActivity;
import gz.calrovia.weidong.ui.activity.login.intl.MobileLoginActivity;
import gz.calrovia.weidong.ui.activity.login.intl.RegisterInfoActivity;
import gz.calrovia.weidong.ui.activity.base.KeepAliveSettingActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.login.personalinfo.PersonalInfoDialog;
import gz.calrovia.weidong.ui.activity.mine.ChangePasswordActivity;
import gz.calrovia.weidong.ui.activity.mine.PersonalInfoActivity;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.ui.activity.mine.setting.UnitsActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.utils.UnitUtil;

/** The account jobs from the start: a user registered through the login screens sets a password, logs out, logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Test
    public void aPasswordSetInTheAccountSettingsLogsOutAndThenLogsTheUserIn() {
        // The mobile is kept because it is typed again on the password login screens later in the
        // test.
        String mobile = Journey.freshMobile();
        MainActivityNew main = Journey.registerNewUser(mobile);
        // The id is kept to prove that each later password login reaches this same account, not a
        // new one.
        long userId = UserManager.getInstance().getLoginUserId();
        ChangeCipherActivity cipher = openPasswordPage(main);
        ((EditText) cipher.findViewById(R.id.et_cipher)).setText("secret88");
        ((EditText) cipher.findViewById(R.id.et_new_cipher)).setText("secret89");
        cipher.findViewById(R.id.tv_confirm).performClick();
        // Two different entries are refused by the page itself, so the mismatch toast is asserted
        // at once with no wait.
        assertEquals(cipher.getString(R.string.s_twice_cipher_not_equal), Journey.toastText());

        // Setting the password ends the session, so the test continues from the login screen that
        // setPassword returns.
        LoginActivity login = setPassword(cipher, "secret88");

        // the password screen's own message for a short password, the server's for a wrong one
        login.findViewById(R.id.tv_account_login).performClick();
        AccountLoginActivity passwordScreen = Journey.open(AccountLoginActivity.class, Journey.next(login));
        ((EditText) passwordScreen.findViewById(R.id.cet_mobile)).setText(mobile);
        ((EditText) passwordScreen.findViewById(R.id.cetPwd)).setText("12345");
        passwordScreen.findViewById(R.id.tv_login).performClick();
        // Five characters fail the screen's own format check, so its toast is read at once.
        // "secret87" passes the format but is wrong, and the server's refusal is waited for below.
        assertEquals(passwordScreen.getString(R.string.account_pwd_format_error), Journey.toastText());
        ((EditText) passwordScreen.findViewById(R.id.cetPwd)).setText("secret87");
        passwordScreen.findViewById(R.id.tv_login).performClick();
        // until's result is the supplier's value: here the toast text once it equals the refusal.
        // While the supplier returns null, the wait goes on.
        assertEquals("Incorrect account or password", Journey.until("the server refuses",
                () -> "Incorrect account or password".equals(Journey.toastText()) ? Journey.toastText() : null));
        assertFalse(CalroviaApplication.isLogin());
        // The password screen is finished, and a login screen made with createIntent becomes the
        // start for passwordLogin with the right password.
        passwordScreen.finish();

        Activity after = Journey.passwordLogin(Journey.open(LoginActivity.class, LoginActivity.createIntent(passwordScreen)), mobile, "secret88");
        assertEquals(MainActivityNew.class, after.getClass());
        // The same user id after the password login shows the password belongs to the account
        // registered by SMS.
        assertEquals(userId, UserManager.getInstance().getLoginUserId());
        assertTrue(CalroviaApplication.isLogin());

        // the password changed again: the old one is refused from then on, the new one logs in
        login = setPassword(openPasswordPage((MainActivityNew) after), "secret99");
        login.findViewById(R.id.tv_account_login).performClick();
        AccountLoginActivity oldPassword = Journey.open(AccountLoginActivity.class, Journey.next(login));
        ((EditText) oldPassword.findViewById(R.id.cet_mobile)).setText(mobile);
        ((EditText) oldPassword.findViewById(R.id.cetPwd)).setText("secret88");
        // Toasts are reset first, so the earlier refusal toast cannot satisfy the wait below
        // before the server has answered this attempt.
        ShadowToast.reset();
        oldPassword.findViewById(R.id.tv_login).performClick();
        Journey.until("the server refuses the old password", () -> "Incorrect account or password".equals(Journey.toastText()));
        assertFalse(CalroviaApplication.isLogin());
        oldPassword.finish();
        // The new password logs in to the same account id, so the change kept the user and
        // replaced only the password.
        after = Journey.passwordLogin(Journey.open(LoginActivity.class, LoginActivity.createIntent(oldPassword)), mobile, "secret99");
        assertEquals(MainActivityNew.class, after.getClass());
        assertEquals(userId, UserManager.getInstance().getLoginUserId());
    }

    /** Settings, account and security, the password entry. */
    private static ChangeCipherActivity openPasswordPage(MainActivityNew main) {
        // The route is settings, then the as_accountManage_ll row to AccountManagerActivity, then
        // tv_change_cipher. Each screen is built from the start request the previous click queued.
        SettingActivity settings = Journey.openSettings(main);
        settings.findViewById(R.id.as_accountManage_ll).performClick();
        AccountManagerActivity account = Journey.open(AccountManagerActivity.class, Journey.next(settings));
        account.findViewById(R.id.tv_change_cipher).performClick();
        return Journey.open(ChangeCipherActivity.class, Journey.next(account));
    }

    /** Types the password twice and confirms; the page logs the user out to the login screen. */
    private static LoginActivity setPassword(ChangeCipherActivity cipher, String password) {
        ((EditText) cipher.findViewById(R.id.et_cipher)).setText(password);
        ((EditText) cipher.findViewById(R.id.et_new_cipher)).setText(password);
        cipher.findViewById(R.id.tv_confirm).performClick();
        // The logout does not start the login screen at once, so the wait polls nextOrNull until a
        // start request appears. isLogin must be false by then.
        LoginActivity login = Journey.open(LoginActivity.class, Journey.until("logged out to the login screen", () -> Journey.nextOrNull(cipher)));
        assertFalse(CalroviaApplication.isLogin());
        return login;
    }

    /** Settings, account management, change password: the current password must be right; the new one logs in. */
    /** The account page's change button opens the screen that binds another mobile number. */
    @Test
    public void theAccountPagesChangeButtonOpensTheMobileBinding() {
        MainActivityNew main = Journey.registerNewUser();
        AccountStateActivity page = Journey.open(AccountStateActivity.class, new Intent(main, AccountStateActivity.class));
        page.findViewById(R.id.tv_change).performClick();
        // Both the target screen and the bindMobile extra are checked, since the same login screen
        // is opened here to bind a number.
        Intent bind = Journey.next(page);
        assertEquals(MobileLoginActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("bindMobile", false));
    }

    @Test
    public void theChangePasswordPageWantsTheCurrentPassword() {
        String mobile = Journey.freshMobile();
        // This page needs a current password, so the user is registered, given secret88 through
        // setPassword and logged in with it before the settings are opened again.
        MainActivityNew main = (MainActivityNew) Journey.passwordLogin(setPassword(openPasswordPage(Journey.registerNewUser(mobile)), "secret88"), mobile, "secret88");
        SettingActivity settings = Journey.openSettings(main);
        // A different row and screen from openPasswordPage's: tv_account_manage opens
        // AccountManageActivity, whose change entry asks for the current password.
        settings.findViewById(R.id.tv_account_manage).performClick();
        AccountManageActivity account = Journey.open(AccountManageActivity.class, Journey.next(settings));
        account.findViewById(R.id.tv_change_password).performClick();
        ChangePasswordActivity change = Journey.open(ChangePasswordActivity.class, Journey.next(account));
        ((EditText) change.findViewById(R.id.cpa_oldPassword_pet)).setText("secret87");
        ((EditText) change.findViewById(R.id.cpa_newPassword_pet)).setText("secret90");
        change.findViewById(R.id.tv_finish).performClick();
        // A wrong current password is refused by the server, and the user stays logged in.
        Journey.until("the server refuses the wrong current password", () -> "The current password is incorrect".equals(Journey.toastText()));
        assertTrue(CalroviaApplication.isLogin());

        ((EditText) change.findViewById(R.id.cpa_oldPassword_pet)).setText("secret88");
        change.findViewById(R.id.tv_finish).performClick();
        // With the right current password the change goes through and logs out; secret90 then logs
        // in to the main screen.
        LoginActivity login = Journey.open(LoginActivity.class, Journey.until("logged out to the login screen", () -> Journey.nextOrNull(change)));
        assertEquals(MainActivityNew.class, Journey.passwordLogin(login, mobile, "secret90").getClass());
    }

    @Test
    public void deletingTheAccountWithTheSmsCodeLogsOutAndTheAccountIsGone() {
        String mobile = Journey.freshMobile();
        // The account is given a password first, the same way as above, so a password login can be
        // tried after the deletion.
        MainActivityNew main = (MainActivityNew) Journey.passwordLogin(setPassword(openPasswordPage(Journey.registerNewUser(mobile)), "secret88"), mobile, "secret88");
        long userId = UserManager.getInstance().getLoginUserId();
        SettingActivity settings = Journey.openSettings(main);
        settings.findViewById(R.id.as_accountManage_ll).performClick();
        AccountManagerActivity account = Journey.open(AccountManagerActivity.class, Journey.next(settings));
        account.findViewById(R.id.tv_logoff).performClick();
        LogoffTipsActivity tips = Journey.open(LogoffTipsActivity.class, Journey.next(account));
        tips.findViewById(R.id.btn_confirm).performClick();
        AccountLogoffActivity logoff = Journey.open(AccountLogoffActivity.class,
                Journey.until("the code is sent", () -> Journey.nextOrNull(tips)));
        // The code input sits inside the scv_code view, so the EditText is found by type.
        // smsCodeAfter supplies the code sent to this mobile.
        Journey.find(logoff.findViewById(R.id.scv_code), EditText.class).setText(Journey.smsCodeAfter(mobile, 1));
        logoff.findViewById(R.id.btn_confirm).performClick();
        Intent next = Journey.until("the account is closed", () -> Journey.nextOrNull(logoff));
        // a background sync the server refuses once the account is gone (401) can log out first,
        // straight to the login screen
        if (LogoffFinishActivity.class.getName().equals(next.getComponent().getClassName())) {
            LogoffFinishActivity finish = Journey.open(LogoffFinishActivity.class, next);
            finish.findViewById(R.id.btn_finish).performClick();
            next = Journey.until("logged out", () -> Journey.nextOrNull(finish));
        }
        // Either path ends in a start request for the login screen, and the assertion below checks
        // the class named in it.
        LoginActivity login = Journey.open(LoginActivity.class, next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(CalroviaApplication.isLogin());

        // its password no longer logs in
        login.findViewById(R.id.tv_account_login).performClick();
        AccountLoginActivity passwordScreen = Journey.open(AccountLoginActivity.class, Journey.next(login));
        ((EditText) passwordScreen.findViewById(R.id.cet_mobile)).setText(mobile);
        ((EditText) passwordScreen.findViewById(R.id.cetPwd)).setText("secret88");
        // Cleared so that the earlier toasts in this run cannot satisfy the refusal wait.
        ShadowToast.reset();
        passwordScreen.findViewById(R.id.tv_login).performClick();
        Journey.until("the server refuses the closed account", () -> "Incorrect account or password".equals(Journey.toastText()));
        assertFalse(CalroviaApplication.isLogin());
        passwordScreen.finish();

        // the mobile is free again: an SMS login with it makes a new account, not the closed one
        assertEquals(RegisterInfoActivity.class, Journey.smsLogin(login, mobile).getClass());
        assertTrue(UserManager.getInstance().getLoginUserId() != userId);
    }

    @Test
    public void aNicknameEditedInThePersonalInfoIsThereAfterARestart() {
        MainActivityNew main = Journey.registerNewUser();
        PersonalInfoActivity info = Journey.openPersonalInfo(main);
        // The name click handler is called directly with the name view. idle(0) lets the dialog
        // fragment attach before it is fetched as the only fragment.
        info.onNameClick(info.findViewById(R.id.api_name_tv));
        Journey.idle(0);
        PersonalInfoDialog dialog = (PersonalInfoDialog) info.getSupportFragmentManager().getFragments().get(0);
        Journey.find(dialog.getDialog().getWindow().getDecorView(), EditText.class).setText("Runner Li");
        // Confirming sends the name to the server. UserManager's login user is polled because the
        // stored name changes only after that reply.
        dialog.getDialog().findViewById(R.id.sw_ok_tv).performClick();
        Journey.until("the server has taken the name (then the user component stores it)",
                () -> "Runner Li".equals(UserManager.getInstance().getLoginUser().getName()));

        // a restart: the launcher again, the main screen, the me tab, the personal info
        MainActivityNew again = Journey.restart();
        PersonalInfoActivity shown = Journey.openPersonalInfo(again);
        // The supplier returns null until the label equals the edited name, so until keeps waiting
        // while the page still shows the old or an empty name.
        assertEquals("Runner Li", Journey.until("the name is shown", () -> {
            String name = ((TextView) shown.findViewById(R.id.api_name_tv)).getText().toString();
            return name.equals("Runner Li") ? name : null;
        }));
    }

    /** A user who keeps the profile form's height is saved with it (personal info, the weigh-in's BMI). */
    @Test
    public void theHeightTheProfileFormShowsIsTheHeightSaved() {
        Activity form = Journey.smsLogin(Journey.toLogin(), Journey.freshMobile());
        // The form's preset height is 175 cm, and the test saves the form without changing it.
        assertEquals("175 cm", ((TextView) form.findViewById(R.id.tv_height)).getText().toString());
        // One idle pass before saving, so the weigh-in below is recorded for this user.
        Journey.idle(1); // the login setup has given the weight component the user
        form.findViewById(R.id.tv_next).performClick();
        MainActivityNew main = Journey.open(MainActivityNew.class, Journey.until("the profile is saved", () -> Journey.nextOrNull(form)));
        WeightRecord weighIn = Journey.until("the profile's weigh-in", HeartLevelUtils::getLatestWeightRecord);
        // The BMI must use the kept height: 65 / (1.75 × 1.75) ≈ 21.2, accepted within 0.1, where
        // 65 is the weight the assertion expects the form to have saved.
        assertEquals(65 / (1.75 * 1.75), weighIn.getBmi(), 0.1);
        TextView height = Journey.openPersonalInfo(main).findViewById(R.id.api_height_tv);
        // The personal info page shows the saved height with one decimal, 175.0 cm, unlike the
        // form's 175 cm. The wait returns only once the label is non-empty.
        assertEquals("175.0 cm", Journey.until("the height is shown", () -> height.getText().length() > 0 ? height.getText().toString() : null));
    }

    @Test
    public void unitsChosenInTheSettingsAreStoredForTheUserAndTheApp() {
        MainActivityNew main = Journey.registerNewUser();
        SettingActivity settings = Journey.openSettings(main);
        settings.findViewById(R.id.tvUnitSwitch).performClick();
        UnitsActivity units = Journey.open(UnitsActivity.class, Journey.next(settings));
        units.findViewById(R.id.tvLb).performClick();
        units.findViewById(R.id.tvInFt).performClick();
        // Going back is what finishes the units page. The server's answer is waited for through
        // UnitUtil's weight unit; the length unit is then read directly.
        units.onBackPressed();
        assertTrue(units.isFinishing());
        Journey.until("the server has taken the units", () -> UnitUtil.getWeightUnit() == UnitUtil.WeightUnit.LB);
        assertEquals(UnitUtil.LengthUnit.IMPERIAL, UnitUtil.getLengthUnit());
        // The login user's stored weight unit reads 3 once LB has been picked, so the choice is
        // kept for the user as well as in UnitUtil.
        assertEquals(3, UserManager.getInstance().getLoginUser().getWeightUnit());
    }

    @Test
    public void theKeepAliveGuideShowsTheStepsOfThePhonesSystem() {
        MainActivityNew main = Journey.registerNewUser();
        SettingActivity settings = Journey.openSettings(main);
        // The click handler is called directly with a null view.
        settings.onAutoStartMangeClick(null);
        KeepAliveSettingActivity guide = Journey.open(KeepAliveSettingActivity.class, Journey.next(settings));
        // this phone's maker has no guide of its own: the general one
        assertEquals(guide.getString(R.string.setting_method, "Android"), ((TextView) guide.findViewById(R.id.tvOsName)).getText().toString());
        // With no guide for this phone's maker, the general "Android" guide shows three steps.
        // After "Flyme" is picked from the switch list, it shows two.
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.llItem)).getChildCount());

        guide.findViewById(R.id.tvSwitch).performClick();
        Journey.pick(guide, "Flyme");
        assertEquals(guide.getString(R.string.setting_method, "Flyme"), ((TextView) guide.findViewById(R.id.tvOsName)).getText().toString());
        assertEquals(2, ((ViewGroup) guide.findViewById(R.id.llItem)).getChildCount());
    }

    @Test
    public void logOutInTheSettingsAsksFirstAndThenOpensTheLoginScreen() {
        MainActivityNew main = Journey.registerNewUser();
        SettingActivity settings = Journey.openSettings(main);
        settings.onExitClick(null);
        Journey.idle(0);
        // idle(0) lets the confirm dialog attach. The user is still logged in until the dialog's
        // confirm button is clicked.
        ConfirmDialog confirm = (ConfirmDialog) settings.getSupportFragmentManager().getFragments().get(0);
        assertTrue(CalroviaApplication.isLogin());
        confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming starts the login screen without waiting on a click, so the next start request
        // is polled; after it, isLogin must be false.
        Journey.open(LoginActivity.class, Journey.until("the login screen opens", () -> Journey.nextOrNull(settings)));
        assertFalse(CalroviaApplication.isLogin());
    }
}
