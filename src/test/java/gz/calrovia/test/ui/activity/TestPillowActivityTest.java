/*
 * Registers a new user through Journey, so the page opens logged in with no pillow bound. A tap on
 * sync must raise the not-bound toast, and a tap on details must start no activity.
 */
package gz.calrovia.test.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;

/** The pillow test page: without a bound pillow, its sync and details buttons say so and start nothing. */
@RunWith(RobolectricTestRunner.class)
public class TestPillowActivityTest {

    @Test
    public void syncAndDetailsNeedABoundPillow() {
        Journey.registerNewUser();
        Activity page = Robolectric.buildActivity(TestPillowActivity.class,
                TestPillowActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        page.findViewById(R.id.btn_sync).performClick();
        assertEquals("当前未绑定枕头设备", Journey.toastText());
        page.findViewById(R.id.btn_details).performClick();
        // Null means the details tap returned without starting a screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
