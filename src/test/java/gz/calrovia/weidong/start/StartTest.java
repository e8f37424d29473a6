/*
 * Robolectric tests that drive the app's start screens with clicks and check which screen is
 * started next. The first test walks the consent path by hand: the launcher's splash shows a
 * dialog, confirming it starts the privacy screen for a result, and that result sends the splash
 * on to the launch screen. The other tests use the Journey helpers to register or log in, then
 * check the signed-in user in the UserManager singleton, CalroviaApplication.isLogin, the main
 * screen's views, and the sex kept in the static PersonalInfoSlogans.currentUser.
 */
package gz.calrovia.weidong.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.login.personalinfo.GenderAgeActivity;
import gz.calrovia.weidong.ui.activity.login.personalinfo.HeightWeightActivity;
import gz.calrovia.weidong.ui.activity.login.personalinfo.PersonalInfoSlogans;
import gz.calrovia.weidong.ui.activity.main.LaunchActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.main.SplashActivity;
import gz.calrovia.weidong.ui.activity.mine.PrivacyManageActivity;

/** The program's start: the launcher asks for consent, and agreeing leads on to the launch screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void consentLeadsFromTheLauncherOn() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CalroviaApplication);
        // The launcher's intent for this package must name the splash, so a wrong launcher
        // activity in the manifest fails here first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvConfirm).performClick();

        // Confirming the dialog makes the splash start the privacy screen for a result, and the
        // test needs that same intent to hand the result back later.
        ShadowActivity.IntentForResult manageIntent = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyManageActivity.class.getName(), manageIntent.intent.getComponent().getClassName());
        PrivacyManageActivity manage = Robolectric.buildActivity(PrivacyManageActivity.class, manageIntent.intent).setup().get();
        ((CompoundButton) manage.findViewById(R.id.sw_base_agree)).setChecked(true);
        // Each of the five consent rows holds its own switch with the shared id sw_consent, so the
        // lookup starts inside the row to reach that row's switch.
        for (int item : new int[]{R.id.item_analytics, R.id.item_social, R.id.item_one_key, R.id.item_push, R.id.item_ads}) {
            ((CompoundButton) manage.findViewById(item).findViewById(R.id.sw_consent)).setChecked(true);
        }
        manage.findViewById(R.id.btn_setup_complete).performClick();
        // With the base switch and all five rows on, completing setup must finish the privacy
        // screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());

        // Hands RESULT_OK back to the splash as if the privacy screen had returned, and only then
        // does the splash start LaunchActivity.
        shadowOf(splash).receiveResult(manageIntent.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        Activity launchScreen = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        // Advances the main looper by five seconds so tasks the launch screen posted with a delay
        // get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent after = shadowOf(launchScreen).getNextStartedActivity();
        // The screen started after the wait is only printed, so this test passes whatever it is,
        // null included.
        System.out.println("[start] after launch: " + after);
    }

    @Test
    public void newUserRegistersWithTheSmsCodeFillsInTheProfileAndReachesTheMainScreen() {
        String mobile = Journey.freshMobile();
        MainActivityNew main = Journey.registerNewUser(mobile);
        // The logged-in user must carry the same mobile number that was registered.
        User user = UserManager.getInstance().getLoginUser();
        assertEquals(mobile, user.getMobile());
        assertTrue(CalroviaApplication.isLogin());
        assertNotNull(main.findViewById(R.id.mTabBar));
    }

    @Test
    public void theProfileFormRefusesAnEmptyNicknameWithItsOwnMessage() {
        Activity form = Journey.smsLogin(Journey.toLogin(), Journey.freshMobile());
        ((EditText) form.findViewById(R.id.et_nick)).setText("");
        form.findViewById(R.id.tv_next).performClick();
        // An empty nickname must bring up this resource's toast text, and nextOrNull staying null
        // shows no screen was started.
        assertEquals(form.getString(R.string.enter_nikname_length), Journey.toastText());
        assertNull(Journey.nextOrNull(form));

        ((EditText) form.findViewById(R.id.et_nick)).setText("Runner");
        form.findViewById(R.id.tv_next).performClick();
        // After a valid nickname the test waits, under the given label, for the next intent, and
        // that intent must open the main screen.
        Journey.open(MainActivityNew.class, Journey.until("the profile is saved", () -> Journey.nextOrNull(form)));
        assertEquals("Runner", UserManager.getInstance().getLoginUser().getName());
    }

    /** "Look around first" on the login screen opens the main screen, with the home tab and the me tab, as the experience user. */
    @Test
    public void visitorModeOpensTheMainScreen() {
        gz.calrovia.weidong.ui.activity.login.intl.LoginActivity login = Journey.toLogin();
        login.findViewById(R.id.tv_sightseer).performClick();
        Intent main = Journey.until("the main screen started", () -> Journey.nextOrNull(login));
        MainActivityNew screen = Journey.open(MainActivityNew.class, main);
        // The home tab counts as ready only once fragments[0] exists and has built its view.
        Journey.until("the home tab shown", () -> screen.fragments[0] != null && screen.fragments[0].getView() != null);
        // the me tab without an account: its entries are rows a visitor can see
        android.view.View mine = Journey.openMineTab(screen).getView();
        Journey.idle(1);
        // isShown and a height above zero check the settings row is laid out and visible to a
        // visitor, not merely present in the view tree.
        assertTrue(mine.findViewById(R.id.fm_setting).isShown() && mine.findViewById(R.id.fm_setting).getHeight() > 0);
    }

    /** The profile step (GenderAgeActivity, opened as the home screen opens it): Next is a labelled button, the birthday wheels have a size, and male + Next leads on to height and weight. */
    @Test
    public void theProfileStepShowsNextAndTheBirthdayWheels() {
        MainActivityNew main = Journey.registerNewUser();
        GenderAgeActivity step = Journey.open(GenderAgeActivity.class, GenderAgeActivity.newIntent(main));
        android.widget.TextView next = step.findViewById(R.id.tv_next);
        assertEquals(step.getString(R.string.login_next), next.getText().toString());
        // A height above zero shows the Next button and the birthday wheels were measured and laid
        // out.
        assertTrue(next.getHeight() > 0 && step.findViewById(R.id.view_birth).getHeight() > 0);
        step.findViewById(R.id.tv_male).performClick();
        next.performClick();
        Journey.open(HeightWeightActivity.class, Journey.next(step));
        // Tapping male before Next leaves sex 1 in the shared static user, which the next step
        // reads.
        assertEquals(1, PersonalInfoSlogans.currentUser.getSex());
    }
}
