/*
 * Seeds the local database with devices and account bindings and checks which guide rows
 * HelpActivity shows for the logged-in user id. bind stores a Device and a DeviceBinding that ties
 * it to an account, and each test sets the user id before building the screen. A third test checks
 * the application's rules on model number and software version directly.
 */
package gz.calrovia.pedometer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.ui.device.WebViewActivity;
import gz.calrovia.weidong.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older app's help page run under its own application: the guide row appears for the
 * account's bound pedometer and opens the guide of its model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class HelpActivityTest {

    /** The manifest is the current app's: its push receivers, woken by this older app's JPush start, read the application holder. */
    @org.junit.Before
    public void holdApplication() {
        com.calrovia.foundation.ApplicationHolder.setmApplication(RuntimeEnvironment.getApplication());
    }


    /**
     * The binding id is "b-" plus the device id, for example "b-d1". The other fields are empty or
     * zero, and every device gets version "V020".
     */
    private void bind(String accountId, String deviceId, String type, String model) {
        Device device = new Device();
        device.setId(deviceId);
        device.setDeviceType(type);
        device.setModelNum(model);
        device.setSoftwareVersion("V020");
        DataManager db = DataManager.getInstance(RuntimeEnvironment.getApplication());
        db.getDeviceDao().saveDevice(device);
        db.getBindingDao().saveBinding(new DeviceBinding("b-" + deviceId, deviceId, accountId, "", 0, 0, "", ""));
    }

    @Test
    public void boundPedometerShowsItsGuideRowWhichOpensTheModelGuide() {
        CalroviaApplication.dataStore.setUserId("u1");
        // Only d1 belongs to u1; d2 goes to another account, so neither its row nor its guide may
        // appear for u1.
        bind("u1", "d1", "04", "405A");
        bind("someone-else", "d2", "01", "LS108");

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();

        View pedometerRow = help.findViewById(R.id.layout_pedometer_tips);
        assertEquals(View.VISIBLE, pedometerRow.getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.layout_weight_tips).getVisibility());

        pedometerRow.performClick();
        // The row's click starts WebViewActivity with the bound device's model number in
        // MODEL_NUM.
        Intent guide = shadowOf(help).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("405A", guide.getStringExtra("MODEL_NUM"));
    }

    @Test
    public void withoutBindingsNoGuideRowShows() {
        // No binding is made for u2, so both rows must stay GONE.
        CalroviaApplication.dataStore.setUserId("u2");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(View.GONE, help.findViewById(R.id.layout_pedometer_tips).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.layout_weight_tips).getVisibility());
    }

    @Test
    public void legacyRuleNeedsModel405AboveVersion15() {
        CalroviaApplication app = CalroviaApplication.getInstance();
        Device device = new Device();
        device.setModelNum("405A");
        device.setSoftwareVersion("V016");
        // "405A" at "V016" counts as legacy and "V015" does not, so the version must be above 15.
        // "407" at "V099" is not legacy, so the model matters too.
        assertTrue(app.isLegacyDevice(device));
        device.setSoftwareVersion("V015");
        assertFalse(app.isLegacyDevice(device));
        device.setModelNum("407");
        device.setSoftwareVersion("V099");
        assertFalse(app.isLegacyDevice(device));
        // "LS410" is accepted and "LS406" is not.
        assertTrue(app.isSupportedModel("LS410"));
        assertFalse(app.isSupportedModel("LS406"));
    }
}
