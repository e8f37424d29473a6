/*
 * Builds LogBloodPressureActivity straight from a prepared record through createIntentWithRecord
 * and taps add. It checks that the screen is still open, then returns the text of the latest
 * dialog's tvContent. The one test calls this for two bad readings and compares each message with
 * its string resource.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * LogBloodPressureActivity refuses a reading with its own messages before anything is saved: no
 * pulse picked asks for the pulse, a systolic value not above the diastolic one says the values
 * are wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class LogBloodPressureMessagesTest {

    private static String messageOnAdd(int systolic, int diastolic, int pulse) {
        BpRecord record = new BpRecord();
        record.setSystolicPressure(systolic);
        record.setDiastolicPressure(diastolic);
        record.setHeartRate(pulse);
        // The date is the current time, so only the pulse and pressures differ between the two
        // cases.
        record.setMeasurementDate(String.valueOf(System.currentTimeMillis()));
        LogBloodPressureActivity screen = Robolectric.buildActivity(LogBloodPressureActivity.class,
                LogBloodPressureActivity.createIntentWithRecord(RuntimeEnvironment.getApplication(), 0, record)).setup().get();
        screen.findViewById(R.id.tv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The screen must still be open after the tap; the message is then read from the newest
        // dialog the shadow recorded.
        assertFalse(screen.isFinishing());
        return ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void missingPulseAndSystolicNotAboveDiastolicGetTheScreensMessages() {
        // A pulse of 0 stands for no pulse picked. In the second case the pulse, 70, is set and
        // systolic 80 is below diastolic 90, so the message is the values one.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.blood_pressure_pulse_toast), messageOnAdd(128, 82, 0));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.blood_pressure_valueswrong), messageOnAdd(80, 90, 70));
    }
}
