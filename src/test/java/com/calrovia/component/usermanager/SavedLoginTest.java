/*
 * Saves a login through AccountPrefs and through UserPreference, passing an encoded password to
 * each. It then checks that the name (and for AccountPrefs the type) reads back unchanged while
 * the password getter returns an empty string.
 */
package com.calrovia.component.usermanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calrovia.component.usermanager.util.AccountPrefs;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.component.usermanager.utils.UserPreference;
import com.calrovia.foundation.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a login leaves in the account preferences: the login name and type, no password. */
@RunWith(RobolectricTestRunner.class)
public class SavedLoginTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aLoginKeepsTheNameButNoPassword() {
        // The password is encoded before it is handed over, as a login would pass it, yet nothing
        // is expected back for it.
        AccountPrefs.saveLoginInfo("13800000001", PasswordEncoder.encode("secret88"), "login_type_ls");
        assertEquals("13800000001", AccountPrefs.getLoginName(app));
        assertEquals("login_type_ls", AccountPrefs.getLoginType(app));
        assertEquals("", AccountPrefs.getLoginPsw(app));
    }

    @Test
    public void theLoginMessageKeepsTheNameButNoPassword() {
        // Same check through the older UserPreference entry point, using its own TYPE_LS constant.
        UserPreference.saveLoginMsg("13800000002", PasswordEncoder.encode("secret88"), UserPreference.TYPE_LS);
        assertEquals("13800000002", UserPreference.getLoginName(app));
        assertEquals("", UserPreference.getLoginPsw(app));
    }
}
