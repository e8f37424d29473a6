/*
 * Builds LogBloodGlucoseActivity from an intent carrying a record with glucose 0, taps add, and
 * checks that the screen shows its message in a toast and stays open.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** LogBloodGlucoseActivity refuses an empty (zero) glucose value with its own message, saving nothing. */
@RunWith(RobolectricTestRunner.class)
public class LogBloodGlucoseMessagesTest {

    @Test
    public void zeroGlucoseGetsTheScreensMessage() {
        BloodSugarRecord record = new BloodSugarRecord();
        record.setGlucoseConcentration(0);
        record.setMeasurementDate(String.valueOf(System.currentTimeMillis()));
        // The record rides in the intent under the extra key "bloodSuagrRecord", spelled exactly
        // this way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogBloodGlucoseActivity.class)
                .putExtra("bloodSuagrRecord", record);
        // setup takes the activity through its start-up, so its views exist before the tap.
        LogBloodGlucoseActivity screen = Robolectric.buildActivity(LogBloodGlucoseActivity.class, intent).setup().get();
        screen.findViewById(R.id.tv_add).performClick();
        // The message is read from the toast's own view, td_content_tv, rather than from plain
        // toast text.
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.td_content_tv);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.confirm_info2), shown.getText().toString());
        // Still open after the tap, the screen has not finished with a saved reading.
        assertFalse(screen.isFinishing());
    }
}
