/*
 * Tests UserInfoActivity's height popup and its age check. openHeightWheel clicks the height row,
 * runs the main looper's pending work, and returns the latest popup window's content, where the
 * wheel and its buttons are found. The height test opens the popup twice on one screen, so the
 * second opening starts from the value the first one confirmed.
 */
package gz.calrovia.pedometer.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.ui.view.wheel.WheelView;
import gz.calrovia.weidong.R;

/**
 * The older app's profile page after sign-up: the height row opens a wheel from 100 to
 * 240 cm on the current height; the wheel's pick is written back on confirm, and cancel keeps the
 * old value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class UserInfoActivityTest {

    /**
     * Sets the application holder before each test builds its activity.
     */
    @Before
    public void holdApplication() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    private static View openHeightWheel(UserInfoActivity a) {
        a.findViewById(R.id.ll_height).performClick();
        // Runs the work the click posted to the main looper; without this, the popup may not exist
        // yet when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void heightWheelStartsOnTheHeightAndConfirmWritesThePick() {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView height = (TextView) a.findViewById(R.id.tv_height);

        View popup = openHeightWheel(a);
        WheelView wheel = (WheelView) popup.findViewById(R.id.height);
        // The wheel starts at 100 cm, so index 70 is 170 cm, the screen's starting height. Index
        // 75 below is 175 cm.
        assertEquals(70, wheel.getCurrentItem());
        wheel.setCurrentItem(75);
        // The row already shows the pick before confirm is pressed, so the check after confirm
        // proves it stays.
        assertEquals("175", height.getText().toString());
        popup.findViewById(R.id.bt_sure_height_pop).performClick();
        assertEquals("175", height.getText().toString());

        // The reopened wheel starts on 175. Index 90 would be 190 cm, but after cancel the row
        // must read 175 again.
        popup = openHeightWheel(a);
        ((WheelView) popup.findViewById(R.id.height)).setCurrentItem(90);
        popup.findViewById(R.id.bt_cancle_height_pop).performClick();
        assertEquals("175", height.getText().toString());
    }

    @Test
    public void aBirthdayInThisYearIsRefusedAsUnder14() {
        UserInfoActivity a = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Uses the device's current year, so a birthday on 1 January of this year is always under
        // 14.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        ((TextView) a.findViewById(R.id.tv_birth)).setText(year + "-01-01");
        a.findViewById(R.id.pedometer_title_right).performClick();
        assertEquals("You must be at least 14 years old.", ShadowToast.getTextOfLatestToast());
        // No started activity shows the age check stopped the flow before the next screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
