/*
 * Walks the start, login, registration and code screens by clicking their views and opening each
 * next started intent, with a server started in the background. It then starts the app again to
 * check the automatic login down to the main screen. Waits go through until, whose conditions give
 * null until the next intent or expected toast appears. The last test feeds a failed device-list
 * answer straight to the login screen's onResponse, and checks that a locally stored device
 * survives it.
 */
package gz.calrovia.pedometer.ui.login;

import static gz.calrovia.weidong.start.Journey.idle;
import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.nextOrNull;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.toastText;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.ui.StartActivity;
import gz.calrovia.pedometer.ui.fragment.MainActivity;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.server.CalroviaServer;

/**
 * The older app's start and sign-up: from its start screen's guide to the login screen,
 * registration with the SMS code goes on to the profile; a wrong code gets the server's message;
 * started again, the app logs the saved account in and reaches its main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class LoginAndRegisterActivityTest {

    @Test
    public void registerThenStartAgainLogsInToTheMainScreen() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        CalroviaServer.startInBackground();
        // A fresh mobile number from Journey, so the registration isn't refused for an existing
        // account.
        String mobile = Journey.freshMobile();

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = start.findViewById(R.id.start_viewpager);
        // Waits until the pager has its adapter, so that paging to item 3 has a page to land on.
        until("the guide pages", () -> pager.getAdapter());
        // Jumps without animation to the page that holds the start button.
        pager.setCurrentItem(3, false);
        idle(0);
        pager.findViewById(R.id.start_bt).performClick();
        LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class, next(start));

        login.findViewById(R.id.btn_user_register).performClick();
        RegisterActivity register = open(RegisterActivity.class, next(login));
        ((EditText) register.findViewById(R.id.activity_register_et_account)).setText(mobile);
        ((EditText) register.findViewById(R.id.activity_register_et_password)).setText("walk2024");
        ((CheckBox) register.findViewById(R.id.register_checkbox)).setChecked(true);
        register.findViewById(R.id.btn_user_commit).performClick();
        // Committing sends a request first, so the code screen's intent is awaited rather than
        // read at once.
        Intent toCode = until("the code screen", () -> nextOrNull(register));
        GetCodeActivity code = open(GetCodeActivity.class, toCode);

        code.findViewById(R.id.code_bt_getcodeagain).performClick();
        // Reads the SMS code issued for this mobile after the resend click.
        String sms = Journey.printedSmsCode(mobile);
        EditText codeInput = code.findViewById(R.id.code_ed_code);
        // Picks six digits that can't match the real code: "000001" when the code is "000000", and
        // "000000" otherwise.
        codeInput.setText(sms.equals("000000") ? "000001" : "000000");
        code.findViewById(R.id.btn_user_commit).performClick();
        // The toast must carry the server's error text for a wrong code.
        until("the server refuses the wrong code", () -> "\u9a8c\u8bc1\u7801\u9519\u8bef".equals(toastText()));

        codeInput.setText(sms);
        code.findViewById(R.id.btn_user_commit).performClick();
        // With the right code, the next screen must be the profile screen
        // UserPortraitInfoActivity.
        Intent profile = until("the profile after sign-up", () -> nextOrNull(code));
        assertEquals(UserPortraitInfoActivity.class.getName(), profile.getComponent().getClassName());

        // started again: the saved account logs in by itself
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The second StartActivity finds the saved account and starts the login screen by itself.
        Intent toLogin = until("the saved login", () -> nextOrNull(again));
        LoginAndRegisterActivity autoLogin = open(LoginAndRegisterActivity.class, toLogin);
        Intent toMain = until("the main screen", () -> nextOrNull(autoLogin));
        MainActivity main = open(MainActivity.class, toMain);
        TextView steps = main.findViewById(R.id.pedometerb_page_text);
        // The main screen shows the new account's step line with zero steps.
        assertEquals("Steps today: 0 of 7000", steps.getText().toString());
    }

    @Test
    public void aFailedDeviceListKeepsTheStoredDevices() throws Exception {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        Device band = new Device();
        // A nanosecond id keeps this device distinct from others in the shared database.
        band.setId("band-" + System.nanoTime());
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getDeviceDao().saveDevice(band);
        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        // A resCode of 500 with a message stands for a failed device list; the stored device must
        // still be there afterwards.
        login.onResponse("device/get_device_list", new JSONObject("{\"resCode\":500,\"resMsg\":\"busy\"}"));
        assertNotNull(DataManager.getInstance(RuntimeEnvironment.getApplication()).getDeviceDao().getDevice(band.getId()));
    }
}
