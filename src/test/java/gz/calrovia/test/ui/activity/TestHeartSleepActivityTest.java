package gz.calrovia.test.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.R;

/**
 * Test harness: a heart-rate series typed into the heart/sleep test page is analysed by
 * the app's heart-rate manager and its day page shows the analysis the manager hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class TestHeartSleepActivityTest {

    @Test
    public void typedHeartSeriesIsAnalysedAndShownOnTheDayPage() {
        Activity input = Robolectric.buildActivity(TestHeartSleepActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.etHeart)).setText("3c3e40424446484a4c4e50");
        input.findViewById(R.id.btnHeartCheck).performClick();
        assertNotNull(TestHeartSleepActivity.lastAnalysis);
        Intent day = shadowOf(input).getNextStartedActivity();
        assertEquals(TestHeartRateTodayActivity.class.getName(), day.getComponent().getClassName());

        Activity today = Robolectric.buildActivity(TestHeartRateTodayActivity.class, day).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("69", ((TextView) today.findViewById(R.id.tv_resting_heart)).getText().toString());
    }
}
