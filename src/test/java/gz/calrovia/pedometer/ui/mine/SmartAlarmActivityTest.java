/*
 * Tests the smart alarm list and its edit page against a band whose connection is simulated by the
 * shadow BluetoothManager. Before each test the server is started, a new device id and a user id
 * derived from it are stored, a Device with the band's MAC is saved, and the adapter is enabled.
 * Only connectBand reports the band as connected over GATT, so whether the list is enabled depends
 * on which tests call it. openFirstAlarm checks the three rows, clicks the first one, and builds
 * AlarmSettingActivity from the intent it started.
 */
package gz.calrovia.pedometer.ui.mine;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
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

import gz.calrovia.ble.old.AlarmSetting;
import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.ui.view.wheelforalarm.WheelView;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.R;

/**
 * The older app's smart alarms: the band's three alarm slots are listed; one is edited on the
 * alarm page (wheels) and saved to the server, then stored and sent to the connected band; without
 * the band nothing is saved, and a label with other than letters and digits is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class SmartAlarmActivityTest {
    /**
     * Used with colons for the shadow remote device and stored without them on the Device, so both
     * come from this one constant.
     */
    static final String MAC = "C0:A1:B2:C3:D4:E5";

    Context app;
    String deviceId;

    @Before
    public void bandOfANewUser() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        CalroviaServer.startInBackground();
        // nanoTime gives each test a new device id, so alarms stored under an earlier test's id
        // are never read back. The user id becomes "u" plus this id, for example "uband-42".
        deviceId = "band-" + System.nanoTime();
        CalroviaApplication.dataStore.setUserId("u" + deviceId);
        CalroviaApplication.dataStore.setDeviceId(deviceId);
        Device band = new Device();
        band.setId(deviceId);
        band.setMac(MAC.replace(":", ""));
        DataManager.getInstance(app).getDeviceDao().saveDevice(band);
        // The adapter is enabled but the band is not connected until connectBand runs.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private void connectBand() {
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        // Adds the band as connected on the GATT profile.
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
    }

    private AlarmSettingActivity openFirstAlarm(SmartAlarmActivity list) {
        ListView rows = list.findViewById(R.id.listView_smart_alarm);
        // Exactly three alarm rows are expected.
        assertEquals(3, rows.getAdapter().getCount());
        // Clicks position 0 with no view and id 0; the list's item listener starts the edit page.
        rows.performItemClick(null, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(AlarmSettingActivity.class, edit).setup().get();
    }

    @Test
    public void editedAlarmIsSavedToTheServerAndStored() {
        connectBand();
        SmartAlarmActivity list = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        assertTrue(list.findViewById(R.id.listView_smart_alarm).isEnabled());
        AlarmSettingActivity page = openFirstAlarm(list);
        ((WheelView) page.findViewById(R.id.alarm_wheel_hour)).setCurrentItem(6);
        ((WheelView) page.findViewById(R.id.alarm_wheel_min)).setCurrentItem(45);
        page.findViewById(R.id.alarm_bt_save).performClick();

        // The page finishes only after the save, so the test waits for that before reading the
        // database.
        until("alarm saved", () -> page.isFinishing());
        assertEquals("闹钟设置成功", ShadowToast.getTextOfLatestToast());
        // The first alarm stored for this device id must hold the picked time and be open.
        AlarmSetting saved = DataManager.getInstance(app).getAlarmDao().getAlarms(deviceId).get(0);
        assertEquals(6, saved.getHour());
        assertEquals(45, saved.getMinute());
        assertEquals(AlarmSetting.OPEN, saved.getOpen());
    }

    @Test
    public void withoutTheBandNothingIsSavedAndAnInvalidLabelIsRefused() {
        SmartAlarmActivity list = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        // The list is disabled, yet a row can still be opened.
        assertTrue(!list.findViewById(R.id.listView_smart_alarm).isEnabled());
        AlarmSettingActivity page = openFirstAlarm(list);
        page.findViewById(R.id.alarm_bt_save).performClick();
        // Saving without a connected band only shows a toast, and the page stays open.
        assertEquals("请先连接手环", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());

        page.findViewById(R.id.alarm_lable_lin).performClick();
        // The label popup is reached through the page's popupWindow field.
        EditText name = page.popupWindow.getContentView().findViewById(R.id.dialog_alarm_edittext);
        // "a-b" has a hyphen and is refused with a toast; "Run" has only letters and is shown as
        // the label.
        name.setText("a-b");
        page.popupWindow.getContentView().findViewById(R.id.dialog_normal_yes).performClick();
        assertEquals("包含无效字符，请重新输入", ShadowToast.getTextOfLatestToast());
        name.setText("Run");
        page.popupWindow.getContentView().findViewById(R.id.dialog_normal_yes).performClick();
        assertEquals("Run", ((TextView) page.findViewById(R.id.alarm_name_tv)).getText().toString());
    }

    @Test
    public void withoutAStoredBandTheListOpensDisabled() {
        // A device id with no stored Device keeps the list disabled, even though the adapter is
        // enabled.
        CalroviaApplication.dataStore.setDeviceId("none-" + System.nanoTime());
        SmartAlarmActivity list = Robolectric.buildActivity(SmartAlarmActivity.class).setup().get();
        assertTrue(!list.findViewById(R.id.listView_smart_alarm).isEnabled());
    }
}
