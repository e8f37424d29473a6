/*
 * Checks the mall redirect from both ends. Opening the mall screen with a mall link finishes that
 * screen and starts the main screen. The jump helper recognises mall links and returns false for
 * other links and for null, without starting anything.
 */
package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;

/** The Youzan mall is disabled; a mall page opened in the app leads back to the home tab instead. */
@RunWith(RobolectricTestRunner.class)
public class MallRedirectTest {

    @Test
    public void mallPageReturnsToTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        // Only create() is driven, so the redirect and the finish are expected to happen in
        // onCreate, before start or resume.
        YouzanActivity mall = Robolectric.buildActivity(YouzanActivity.class,
                YouzanActivity.newIntent(app, "", "https://shop14397153.youzan.com/v2/tag/nugk5t9z")).create().get();
        assertTrue(mall.isFinishing());
        // getNextStartedActivity removes the intent it returns, so a later call sees only screens
        // started after this one.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertNotNull("the mall page opened nothing", home);
        assertEquals(MainActivityNew.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void onlyMallEntriesAreIntercepted() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(JumpActionManage.isYouzanMallEntry("https://h5.youzan.com/v2/goods/2x8f?from=banner"));
        assertFalse(JumpActionManage.redirectYouzanToHome(app, "https://cdn.vendor.example/global/dataAuthorization.html"));
        // Null must return false rather than throw. The assertNull below shows that neither
        // refused call started a screen.
        assertFalse(JumpActionManage.redirectYouzanToHome(app, null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
