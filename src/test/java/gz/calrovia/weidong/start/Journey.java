package gz.calrovia.weidong.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.home.datablock.manager.HomeDataBlockManager;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.ui.activity.guide.GuideActivity;
import gz.calrovia.weidong.ui.activity.login.intl.AccountLoginActivity;
import gz.calrovia.weidong.ui.activity.login.intl.LoginActivity;
import gz.calrovia.weidong.ui.activity.login.intl.MobileLoginActivity;
import gz.calrovia.weidong.ui.activity.login.intl.RegisterInfoActivity;
import gz.calrovia.weidong.ui.activity.login.intl.SmsCheckActivity;
import gz.calrovia.weidong.ui.activity.main.LaunchActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.main.SplashActivity;
import gz.calrovia.weidong.ui.activity.mine.PrivacyManageActivity;
import gz.calrovia.weidong.ui.activity.mine.PersonalInfoActivity;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.ui.view.tab.TabBar;
import gz.calrovia.weidong.utils.DialogHelper;

/**
 * The program's start as a user goes through it, for every test that needs the app in a given state:
 * consent at the launcher, the first-run guide, the login screen, SMS-code registration of a new user
 * against the server stand-in (the code is read from the server's log, where a user would read the
 * SMS), the profile form, and the main screen. Each step goes through the app's own screens and the
 * intents they start.
 */
public final class Journey {
    /** The screens the journey opened, in order (AppStart prints them). */
    public static final List<Activity> OPENED = new ArrayList<>();
    private static final AtomicLong MOBILES = new AtomicLong(System.nanoTime() % 100000000L);

    private Journey() {
    }

    /** A mobile no test has used yet (mainland format, 11 digits). */
    public static String freshMobile() {
        return "138" + String.format("%08d", MOBILES.incrementAndGet() % 100000000L);
    }

    /** Launcher -> privacy dialog (agree) -> PrivacyManageActivity (every switch on) -> the launch screen. */
    public static LaunchActivity agreeConsent() {
        CalroviaServer.startInBackground();
        // a new process has opened no screen: an earlier test's screens, kept here, would stay
        // registered with the app's singletons and answer their callbacks during this test
        OPENED.clear();
        // frames only as the clock moves, one per 16 ms as on a device: the login screen's
        // background list scrolls without end, so frames that come at once would never let a
        // looper run come back
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // a fresh install: a user that an earlier test in this JVM left in the user component's
        // memory is logged out the component's own way
        if (UserManager.getInstance().getLoginUser() != null) UserManager.getInstance().logout();
        // and not in the visitor mode an earlier test chose (a new process starts without it)
        LSConstant.registerFlag = false;
        // and no dialog of an earlier test's (gone) window is left in the app's dialog helper
        for (java.lang.reflect.Field field : DialogHelper.class.getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) && Dialog.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    field.set(DialogHelper.getInstance(), null);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // and the home page's data block manager is made anew, as in a new process: an earlier
        // test that ended with its home step or card request in flight had the answer dropped
        // with that test's main looper, so the old one would skip every later request as "loading"
        // (so are the database threads and the weight component's thread: an event report an earlier test queued as it ended may run
        // there while the sandbox is reset between tests and end the thread)
        try {
            java.lang.reflect.Field home = HomeDataBlockManager.class.getDeclaredField("instance");
            home.setAccessible(true);
            home.set(null, null);
            java.lang.reflect.Field db = com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor.class.getDeclaredField("instance");
            db.setAccessible(true);
            db.set(null, null);
            java.lang.reflect.Field weight = com.calrovia.component.weightmanager.manager.ManagerHub.class.getDeclaredField("sInstance");
            weight.setAccessible(true);
            weight.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // and the local broadcast manager (a static of the support library) drops the receivers
        // that earlier tests' Applications registered: the first of them took a 401 logout for
        // its gone app, whose login screen no test saw
        try {
            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
            java.lang.reflect.Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
            receivers.setAccessible(true);
            for (Object receiver : new java.util.ArrayList<>(((java.util.Map<?, ?>) receivers.get(broadcasts)).keySet())) {
                for (java.lang.reflect.Field field : receiver.getClass().getDeclaredFields()) {
                    field.setAccessible(true);
                    Object owner = field.get(receiver);
                    if (owner instanceof Application && owner != app) broadcasts.unregisterReceiver((BroadcastReceiver) receiver);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        OPENED.add(splash);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvConfirm).performClick();

        ShadowActivity.IntentForResult manageIntent = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PrivacyManageActivity.class.getName(), manageIntent.intent.getComponent().getClassName());
        shadowOf(app).clearNextStartedActivities(); // taken as the splash screen's request above
        PrivacyManageActivity manage = Robolectric.buildActivity(PrivacyManageActivity.class, manageIntent.intent).setup().get();
        OPENED.add(manage);
        ((CompoundButton) manage.findViewById(R.id.sw_base_agree)).setChecked(true);
        for (int item : new int[]{R.id.item_analytics, R.id.item_social, R.id.item_one_key, R.id.item_push, R.id.item_ads}) {
            ((CompoundButton) manage.findViewById(item).findViewById(R.id.sw_consent)).setChecked(true);
        }
        manage.findViewById(R.id.btn_setup_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        shadowOf(splash).receiveResult(manageIntent.intent, Activity.RESULT_OK, null);
        return open(LaunchActivity.class, next(splash));
    }

    /** Consent, then the first-run guide to its last page, whose button leads to the login screen. */
    public static LoginActivity toLogin() {
        LaunchActivity launch = agreeConsent();
        idle(5);
        GuideActivity guide = open(GuideActivity.class, next(launch));
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle(1);
        guide.findViewById(R.id.bt_entrance_app).performClick();
        return open(LoginActivity.class, next(guide));
    }

    /**
     * From the login screen: one-tap login finds no carrier number and falls back to the mobile
     * screen, the mobile gets an SMS code, the code is typed in, and the server registers the
     * mobile. Returns the screen that follows (the profile form for a new user).
     */
    public static Activity smsLogin(LoginActivity login, String mobile) {
        SmsCheckActivity sms = toSmsCheck(login, mobile);
        find(sms.findViewById(R.id.scv_edittext), EditText.class).setText(printedSmsCode(mobile));
        return openNext(until("the login answers", () -> nextOrNull(sms)));
    }

    /** From the login screen to the SMS check screen, with the code sent to the mobile. */
    public static SmsCheckActivity toSmsCheck(LoginActivity login, String mobile) {
        login.findViewById(R.id.tv_onekeylogin).performClick();
        MobileLoginActivity mobileScreen = open(MobileLoginActivity.class, next(login));
        final TextView button = mobileScreen.findViewById(R.id.tv_login);
        mobileScreen.findViewById(R.id.tv_mobile_prefix).performClick();
        pick(mobileScreen, "(86)"); // China, the numbers the server stand-in registers
        ((EditText) mobileScreen.findViewById(R.id.cet_mobile)).setText(mobile);
        until("the mobile screen lets the code be sent", button::isEnabled);
        button.performClick();
        Intent check = until("the SMS check screen opens", () -> nextOrNull(mobileScreen));
        return open(SmsCheckActivity.class, check);
    }

    /** A new user: registers with a fresh mobile, keeps the profile form's values and reaches the main screen. */
    public static MainActivityNew registerNewUser() {
        return registerNewUser(freshMobile());
    }

    public static MainActivityNew registerNewUser(String mobile) {
        Activity form = smsLogin(toLogin(), mobile);
        assertEquals(RegisterInfoActivity.class, form.getClass());
        form.findViewById(R.id.tv_next).performClick();
        Intent main = until("the profile is saved", () -> nextOrNull(form));
        return open(MainActivityNew.class, main);
    }

    /**
     * As registerNewUser, for a user whose weights are all entered by a test: the profile form is
     * saved while the weight component has no user, so its weigh-in is dropped. Whether it was kept
     * otherwise depended on whether the app's login setup (500 ms on) came before the save.
     */
    public static MainActivityNew registerNewUserWithNoWeighIn() {
        Activity form = smsLogin(toLogin(), freshMobile());
        assertEquals(RegisterInfoActivity.class, form.getClass());
        idle(1); // the login setup has given the weight component the user
        gz.calrovia.weidong.logic.LogicServices.getInstance().getWeightManager().resetUser(null);
        form.findViewById(R.id.tv_next).performClick();
        Intent main = until("the profile is saved", () -> nextOrNull(form));
        java.util.concurrent.CountDownLatch dropped = new java.util.concurrent.CountDownLatch(1);
        com.calrovia.component.weightmanager.manager.ManagerHub.getInstance().getHandler().post(dropped::countDown);
        try {
            assertTrue("the weight component's thread is stuck", dropped.await(60, java.util.concurrent.TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return open(MainActivityNew.class, main);
    }

    /** An existing user logs in again with the SMS code, from the login screen; returns the main screen. */
    public static MainActivityNew logIn(String mobile) {
        Activity after = smsLogin(toLogin(), mobile);
        assertEquals(MainActivityNew.class, after.getClass());
        return (MainActivityNew) after;
    }

    /** From the login screen: password login ("tv_account_login") with the mobile and password; returns the screen that follows. */
    public static Activity passwordLogin(LoginActivity login, String mobile, String password) {
        // a user takes seconds to type: the app's work at a log-out just before (its delayed
        // uploads, whose 401s log out whoever is logged in when they come back) ends first
        idle(2);
        try { Thread.sleep(1500); } catch (InterruptedException e) { throw new AssertionError(e); }
        idle(1);
        login.findViewById(R.id.tv_account_login).performClick();
        AccountLoginActivity screen = open(AccountLoginActivity.class, next(login));
        ((EditText) screen.findViewById(R.id.cet_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.cetPwd)).setText(password);
        screen.findViewById(R.id.tv_login).performClick();
        return openNext(until("the password login answers", () -> nextOrNull(screen)));
    }

    /** The main screen's "me" tab (the last tab), then its settings entry. */
    public static SettingActivity openSettings(MainActivityNew main) {
        openMineTab(main).getView().findViewById(R.id.fm_setting).performClick();
        return open(SettingActivity.class, next(main));
    }

    /** Clicks the main screen's last tab ("me") and returns the fragment it shows. */
    public static Fragment openMineTab(MainActivityNew main) {
        TabBar tabs = main.findViewById(R.id.mTabBar);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle(1);
        Fragment mine = main.getSupportFragmentManager().findFragmentById(R.id.main_layout);
        assertNotNull("no fragment on the me tab", mine);
        return mine;
    }

    /** The me tab's personal info entry ("fm_userInfo"). */
    public static PersonalInfoActivity openPersonalInfo(MainActivityNew main) {
        Fragment mine = openMineTab(main);
        mine.getView().findViewById(R.id.fm_userInfo).performClick();
        return open(PersonalInfoActivity.class, next(main));
    }

    /** The program started again by a logged-in user: from the launcher on to the main screen. */
    public static MainActivityNew restart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        Activity screen = Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        for (int i = 0; i < 4 && !(screen instanceof MainActivityNew); i++) {
            idle(5);
            screen = openNext(next(screen));
        }
        assertEquals(MainActivityNew.class, screen.getClass());
        return (MainActivityNew) screen;
    }

    /** Settings -> log out, confirmed: the app ends the session and opens the login screen. */
    public static LoginActivity logOut(MainActivityNew main) {
        SettingActivity settings = openSettings(main);
        withText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_log_out)).performClick();
        idle(0);
        DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("");
        confirm.getDialog().findViewById(R.id.tv_confirm).performClick();
        return open(LoginActivity.class, until("the login screen opens", () -> nextOrNull(settings)));
    }

    /** A second user in the same run: the user logs out and a new mobile registers from the login screen. */
    public static MainActivityNew switchToNewUser(MainActivityNew main, String mobile) {
        Activity form = smsLogin(logOut(main), mobile);
        assertEquals(RegisterInfoActivity.class, form.getClass());
        form.findViewById(R.id.tv_next).performClick();
        return open(MainActivityNew.class, until("the profile is saved", () -> nextOrNull(form)));
    }

    /** The first TextView under view that shows the text. */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the screen the intent names, whichever it is. */
    public static Activity openNext(Intent intent) {
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // ---- helpers ----

    /** The text of the last toast the app showed (its own toast layouts hold one TextView). */
    public static String toastText() {
        idle(0);
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        for (int id : new int[]{R.id.td_content_tv, R.id.td_content_tvs}) {
            TextView text = toast.getView().findViewById(id);
            if (text != null) return text.getText().toString();
        }
        TextView text = find(toast.getView(), TextView.class);
        return text == null ? null : text.getText().toString();
    }

    /** In the picker dialog the screen shows (ShowPickViewDialog), turns the first wheel to the label that contains the text and confirms. */
    public static void pick(FragmentActivity screen, String label) {
        idle(0);
        AlertDialog dialog = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() instanceof AlertDialog) {
                dialog = (AlertDialog) ((DialogFragment) f).getDialog();
            }
        }
        assertNotNull("no picker shown", dialog);
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        String[] values = wheel.getDisplayedValues();
        int index = -1;
        for (int i = 0; i < values.length && index < 0; i++) {
            if (values[i].contains(label)) index = i;
        }
        assertTrue("no " + label + " on the picker", index >= 0);
        wheel.setValue(wheel.getMinValue() + index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** The first view of the type in the tree under view. */
    public static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertNotNull("no screen started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        OPENED.add(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** The next screen the app started (leaving out intents that leave the app). */
    public static Intent next(Activity from) {
        Intent intent = nextOrNull(from);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        return intent;
    }

    public static Intent nextOrNull(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Runs the main looper (and waits on the server's answers) until the value is there, 60 s at most (a loaded machine can be slow). */
    public static <T> T until(String what, Callable<T> value) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                T v = value.call();
                if (v != null && !Boolean.FALSE.equals(v)) return v;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        throw new AssertionError("not within 60 s: " + what);
    }

    /** Runs the main looper for the given time, at least a few frames (a frame due lets posted work through). */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(50, seconds * 1000L)));
    }

    /** The code the server printed to its log for the mobile, as a user would read it there. */
    public static String printedSmsCode(String mobile) {
        return smsCodeAfter(mobile, 0);
    }

    /** The code printed for the mobile after the given number of earlier ones (a code sent again). */
    public static String smsCodeAfter(String mobile, int earlier) {
        return until("an SMS code printed for " + mobile, () -> {
            List<String> codes = printedSmsCodes(mobile);
            return codes.size() > earlier ? codes.get(codes.size() - 1) : null;
        });
    }

    public static List<String> printedSmsCodes(String mobile) throws java.io.IOException {
        Pattern pattern = Pattern.compile("SMS code for " + mobile + ": (\\d+)");
        File log = new File(CalroviaServer.dataDir(), "server.log");
        List<String> codes = new ArrayList<>();
        if (!log.isFile()) return codes;
        Matcher m = pattern.matcher(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        while (m.find()) codes.add(m.group(1));
        return codes;
    }
}
