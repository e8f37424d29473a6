package com.calrovia.businesslogic.account.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovia.businesslogic.account.callback.LoginCallback;
import com.calrovia.businesslogic.account.module.QQLoginInfo;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.sdk.account.bean.account.AccountInfo;

import gz.calrovia.server.CalroviaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Third-party sign-in and logging in again through the app's account manager against the backend stand-in: a QQ sign-in
 * (the openId and token the QQ SDK handed over) creates an account and logs it in; after the
 * session is cleared as the settings page's log-out does, the same QQ identity logs into that same
 * account again.
 */
@RunWith(RobolectricTestRunner.class)
public class LSAccountThirdPartyLoginTest {

    @Before
    public void setUp() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        CalroviaServer.startInBackground();
    }

    @After
    public void tearDown() {
        LSAccountManager.getInstance().clearAccountInfo();
    }

    static class Login implements LoginCallback {
        volatile boolean done;
        AccountInfo info;
        String msg;

        @Override
        public void onLoginSuccess(AccountInfo info) {
            this.info = info;
            done = true;
        }

        @Override
        public void onLoginFailed(int errCode, String errReason) {
            msg = errCode + " " + errReason;
            done = true;
        }
    }

    @Test
    public void qqSignInLogsOutAndReturnsToTheSameAccount() throws Exception {
        String openId = "qq-" + System.nanoTime();

        Login first = qqLogin(openId);
        assertNotNull("refused: " + first.msg, first.info);
        assertTrue(LSAccountManager.getInstance().haslogin());

        // as SettingActivity.performLogout ends the session
        LSAccountManager.getInstance().clearAccountInfo();
        assertFalse(LSAccountManager.getInstance().haslogin());

        Login again = qqLogin(openId);
        assertNotNull("refused: " + again.msg, again.info);
        assertEquals(first.info.getUserId(), again.info.getUserId());
    }

    private static Login qqLogin(String openId) throws InterruptedException {
        QQLoginInfo info = new QQLoginInfo();
        info.setOpenId(openId);
        info.setOpenAccessToken("token-" + openId);
        info.setExpireTime(System.currentTimeMillis() + 7776000000L);
        Login login = new Login();
        LSAccountManager.getInstance().requestQQlogin(info, login);
        long end = System.currentTimeMillis() + 15000;
        while (!login.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer within 15 s", login.done);
        return login;
    }
}
