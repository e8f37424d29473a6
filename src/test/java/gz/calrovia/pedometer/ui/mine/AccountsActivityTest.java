/*
 * Changes the password from the account screen's popup and then asks the server directly which
 * password it accepts. An Account row with the logged-in user id and the mobile as its username is
 * stored before the screen is built. A commit with a wrong old password must leave the screen
 * open, and the right one returns to the login screen. Two AccountService.login calls, watched
 * through a RequestManager listener, then check the answer codes.
 */
package gz.calrovia.pedometer.ui.mine;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.nextOrNull;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.toastText;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calrovia.foundation.ApplicationHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.OlderAccount;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Account;
import gz.calrovia.pedometer.net.AccountService;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.ui.login.LoginAndRegisterActivity;
import gz.calrovia.pedometer.ui.login.ResetPasswordActivity;
import gz.calrovia.pedometer.util.Md5Util;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.server.CalroviaServer;

/**
 * The older app's account screen: changing the password with the old one (a wrong old
 * one gets the server's message) returns to the login screen; the old password is then refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class AccountsActivityTest {

    @Test
    public void changedPasswordReplacesTheOldOne() {
        // Registering and logging in fills dataStore with the user id that the Account row below
        // is keyed on.
        OlderAccount older = OlderAccount.register("walk2024").logIn("walk2024");
        String mobile = older.mobile;
        Map<String, JSONObject> answers = older.answers;
        AccountService accounts = older.accounts;
        Account account = new Account();
        account.setId(CalroviaApplication.dataStore.getUserId());
        account.setUsername(mobile);
        // This row is in the local database before AccountsActivity is built.
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getAccountDao().save(account);

        AccountsActivity screen = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        screen.findViewById(R.id.aa_modify_password_layout).performClick();
        // The click on the password row shows a popup; its content is taken from the latest popup
        // window the shadow application recorded.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.modify_old).performClick();
        // The started intent must carry type 5, and the reset screen is built from that same
        // intent, so it has the old-password field that is filled below.
        Intent toReset = next(screen);
        assertEquals(5, toReset.getIntExtra("type", 0));
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, toReset);
        ((EditText) reset.findViewById(R.id.et_old_password)).setText("wrong123");
        ((EditText) reset.findViewById(R.id.et_password)).setText("run2025x");
        reset.findViewById(R.id.btn_user_commit).performClick();
        // A refused commit starts nothing, so the test waits on the toast; the screen stays open
        // and only the old password is retyped.
        until("a wrong old password is refused", () -> "\u539f\u5bc6\u7801\u9519\u8bef".equals(toastText()));

        ((EditText) reset.findViewById(R.id.et_old_password)).setText("walk2024");
        reset.findViewById(R.id.btn_user_commit).performClick();
        // A successful change starts the login screen, checked by its class name.
        Intent back = until("back to the login screen", () -> nextOrNull(reset));
        assertEquals(LoginAndRegisterActivity.class.getName(), back.getComponent().getClassName());

        // Stores each answer under its action name, so a later answer for the same action replaces
        // the earlier one; the map is cleared before each login for that reason.
        RequestManager.getInstance().addListener((action, response) -> answers.put(action, response));
        answers.clear();
        accounts.login(mobile, 1, Md5Util.md5("walk2024"));
        // The old password's hash must now get resCode 400, and the new one's 200.
        assertEquals(400, until("the old password's answer", () -> answers.get("personal/account_service/login")).optInt("resCode"));
        answers.clear();
        accounts.login(mobile, 1, Md5Util.md5("run2025x"));
        assertEquals(200, until("the new password's answer", () -> answers.get("personal/account_service/login")).optInt("resCode"));
    }
}
