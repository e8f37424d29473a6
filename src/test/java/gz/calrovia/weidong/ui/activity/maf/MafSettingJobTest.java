/*
 * Drives MafSettingActivity through Journey as a newly registered user. It turns on the custom
 * maximum, picks 175 for it and turns on the custom zone. It then wipes the page's local
 * preference file, confirms that MafIntervalStore loads nothing, and opens a second page. That
 * page must get both settings back from the server.
 */
package gz.calrovia.weidong.ui.activity.maf;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;
import gz.calrovia.weidong.start.Journey;

/**
 * The heart-rate settings page: a custom maximum heart rate and a custom zone the user sets are
 * kept on the server and shown again by the page on a phone that has not kept them.
 */
@RunWith(RobolectricTestRunner.class)
public class MafSettingJobTest {

    @Test
    public void aCustomMaximumAndZoneAreShownAgainFromTheServer() {
        Journey.registerNewUser();
        MafSettingActivity page = Journey.open(MafSettingActivity.class, MafSettingActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        CheckBox customMax = page.findViewById(R.id.cbCustomMaxHeart);
        CheckBox customZone = page.findViewById(R.id.cbCustomInterval);
        // Lets the page's pending start-up work run, so the label and unchecked state read below
        // are the loaded ones.
        Journey.idle(1);
        assertEquals("Custom maximum heart rate", customMax.getText().toString());
        assertFalse("custom maximum on before the user set it", customMax.isChecked());
        customMax.performClick();
        // Tapping the value row opens a picker, and Journey.pick chooses its "175" entry.
        page.findViewById(R.id.tvCustomMaxHeart).performClick();
        Journey.pick(page, "175");
        customZone.performClick();
        // Idles so the settings these clicks send can be handled before the local copy is wiped
        // below.
        Journey.idle(1);

        // another phone: nothing kept on it
        RuntimeEnvironment.getApplication().getSharedPreferences("maf_custom_interval", 0).edit().clear().commit();
        // Guard: if an interval could still be loaded locally, the reopened page could show it
        // without the server and the test would prove nothing.
        assertTrue(MafIntervalStore.getInstance().loadInterval(page) == null);
        MafSettingActivity again = Journey.open(MafSettingActivity.class, MafSettingActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        // The second page fills its fields asynchronously, so until keeps checking instead of
        // reading once.
        until("the custom maximum shows", () -> ((TextView) again.findViewById(R.id.tvCustomMaxHeart)).getText().toString().contains("175"));
        assertTrue(((CheckBox) again.findViewById(R.id.cbCustomMaxHeart)).isChecked());
        // The zone state is polled separately, since it may arrive after the maximum.
        until("the custom zone is on", () -> ((CheckBox) again.findViewById(R.id.cbCustomInterval)).isChecked());
    }
}
