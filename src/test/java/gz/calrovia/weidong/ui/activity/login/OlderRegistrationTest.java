package gz.calrovia.weidong.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.guide.GuideActivity;
import gz.calrovia.weidong.ui.activity.guide.GuideThreeFragment;

/**
 * The older login screens, from the older guide page's start button (GuideThreeFragment,
 * which no pager of this release hosts: the test puts it on the guide screen). A mobile
 * registers there with the SMS code, then resets its password through "forgot key": the old
 * password is refused, the new one logs in. Empty or wrong fields get the screens' own messages.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderRegistrationTest {

    /** The older guide page's start button, on the guide screen (no pager of this release hosts the page). */
    private static LoginAndRegisterActivity openLoginScreen() {
        Activity launch = Journey.agreeConsent();
        Journey.idle(5);
        GuideActivity guide = Journey.open(GuideActivity.class, Journey.next(launch));
        GuideThreeFragment page = new GuideThreeFragment();
        guide.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.guideButton).performClick();
        return Journey.open(LoginAndRegisterActivity.class, Journey.next(guide));
    }

    private static LoginAndRegisterActivity open() {
        return Journey.open(LoginAndRegisterActivity.class, LoginAndRegisterActivity.createIntent(RuntimeEnvironment.getApplication()));
    }

    /** On a registration screen with the mobile given: the SMS code the server printed for the account and the password typed, registered; the screen that follows. */
    public static Activity registerWithTheSmsCode(final Activity screen, String account, String password) {
        type(screen, R.id.GraphValidateCode_et, "1234"); // a fresh mobile's first code needs no image code
        screen.findViewById(R.id.afk_getCode_btn).performClick();
        type(screen, R.id.afk_VerifyCode_et, Journey.printedSmsCode(account));
        type(screen, R.id.al_key_Cet, password);
        screen.findViewById(R.id.ar_registerBtn).performClick();
        return Journey.openNext(Journey.until("the registration answers", () -> Journey.nextOrNull(screen)));
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        Journey.idle(1);
    }

    private static String toastAfterClick(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        return Journey.until("a message", Journey::toastText);
    }

    @Test
    public void registerThenResetThePassword() {
        String mobile = Journey.freshMobile();
        LoginAndRegisterActivity login = openLoginScreen();
        assertTrue(login.findViewById(R.id.tv_phone_register).getHeight() > 0); // drawn, not squeezed out by a bare View
        login.findViewById(R.id.tv_phone_register).performClick();
        RegisterActivity register = Journey.open(RegisterActivity.class, Journey.next(login));
        assertEquals(login.getString(R.string.hint_error_invalid_phone_format), toastAfterClick(register, R.id.ar_registerBtn));
        type(register, R.id.al_phone_Cet, mobile);
        Activity info = registerWithTheSmsCode(register, mobile, "first123");
        assertEquals(RegisterUserInfoActivity.class, info.getClass());
        assertTrue(CalroviaApplication.isLogin());

        login = open();
        login.findViewById(R.id.tv_forgot_key).performClick();
        ForgotKeyActivity forgot = Journey.open(ForgotKeyActivity.class, Journey.next(login));
        assertEquals(login.getString(R.string.hint_error_invalid_phone_format), toastAfterClick(forgot, R.id.ark_NextStep_btn));
        type(forgot, R.id.afk_phone_et, mobile);
        type(forgot, R.id.GraphValidateCode_et, "1234");
        ShadowToast.reset();
        forgot.findViewById(R.id.afk_getCode_btn).performClick();
        Journey.until("the code is sent", () -> forgot.getString(R.string.hint_send_success).equals(Journey.toastText()));
        String code = Journey.smsCodeAfter(mobile, 1);
        type(forgot, R.id.afk_VerifyCode_et, code.equals("000000") ? "111111" : "000000");
        assertEquals("Verification code is wrong or expired", toastAfterClick(forgot, R.id.ark_NextStep_btn));
        type(forgot, R.id.afk_VerifyCode_et, code);
        forgot.findViewById(R.id.ark_NextStep_btn).performClick();
        ResetPasswordActivity reset = Journey.open(ResetPasswordActivity.class, Journey.until("the code is checked", () -> Journey.nextOrNull(forgot)));
        assertTrue(reset.findViewById(R.id.rpa_finish_btn).getHeight() > 0);
        type(reset, R.id.rpa_newPassword_pe, "second45");
        reset.findViewById(R.id.rpa_finish_btn).performClick();
        login = Journey.open(LoginAndRegisterActivity.class, Journey.until("the password is reset", () -> Journey.nextOrNull(reset)));

        type(login, R.id.al_phone_Cet, mobile);
        type(login, R.id.al_key_Cet, "first123");
        String refused = toastAfterClick(login, R.id.al_user_login_tv);
        assertTrue(refused, refused.toLowerCase().contains("password"));
        assertNull(Journey.nextOrNull(login));
        type(login, R.id.al_key_Cet, "second45");
        final LoginAndRegisterActivity screen = login;
        screen.findViewById(R.id.al_user_login_tv).performClick();
        Activity after = Journey.openNext(Journey.until("the new password logs in", () -> Journey.nextOrNull(screen)));
        assertTrue(after.getClass().getSimpleName(), after instanceof RegisterUserInfoActivity
                || after instanceof gz.calrovia.weidong.ui.activity.main.MainActivityNew);
    }
}
