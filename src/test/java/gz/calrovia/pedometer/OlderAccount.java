/*
 * Creates an account of the older app, and can log it in, by calling its AccountService against
 * the server started in the background. A RequestManager listener stores each response by action
 * name. The constructor and logIn block in Journey.until until the answer for their own action
 * appears, so register always completes before logIn sends anything.
 */
package gz.calrovia.pedometer;

import static gz.calrovia.weidong.start.Journey.until;

import com.calrovia.foundation.ApplicationHolder;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import gz.calrovia.pedometer.net.AccountService;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.util.Md5Util;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.start.Journey;

/** A fresh account of the older app, registered with its SMS code through its own AccountService on the server stand-in. */
public final class OlderAccount {
    public final String mobile = Journey.freshMobile();
    /** The server's last answer per action. */
    public final Map<String, JSONObject> answers = new HashMap<>();
    public final AccountService accounts;

    private OlderAccount(String password) {
        // Set first, so code reading ApplicationHolder during the calls below finds the test
        // application.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        CalroviaServer.startInBackground();
        // Every response overwrites the previous entry for its action, so answers keeps only the
        // latest one per action.
        RequestManager.getInstance().addListener((action, response) -> answers.put(action, response));
        accounts = AccountService.getInstance(RuntimeEnvironment.getApplication());
        accounts.sendCode(0, mobile);
        // The code is read back with Journey.printedSmsCode for this mobile, so sendCode has to
        // run before register.
        accounts.register(Journey.printedSmsCode(mobile), mobile, password);
        until("the account is made", () -> answers.get("personal/account_service/sms_register"));
    }

    public static OlderAccount register(String password) {
        return new OlderAccount(password);
    }

    public OlderAccount logIn(String password) {
        // The password goes out as its MD5 hash, and the second argument is passed as 1.
        accounts.login(mobile, 1, Md5Util.md5(password));
        until("logged in", () -> answers.get("personal/account_service/login"));
        return this;
    }
}
