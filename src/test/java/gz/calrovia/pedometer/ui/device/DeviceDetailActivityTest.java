/*
 * Stores devices, and for some tests bindings, through DataManager for a user id made unique with
 * System.nanoTime. It then opens DeviceDetailActivity or DeviceManagerActivity and checks what
 * they show or keep. Each test sets the user id on CalroviaApplication.dataStore before saving,
 * and the @Before step sets ApplicationHolder so code reading it finds the test application.
 */
package gz.calrovia.pedometer.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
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

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.DeviceBinding;
import gz.calrovia.pedometer.util.DialogManager;
import gz.calrovia.weidong.R;

/**
 * The older app's device page: a bound scale shows its serial number, no battery row
 * (only bands have one), and unbinding asks first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class DeviceDetailActivityTest {

    @Before
    public void holdApplication() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void boundScaleShowsItsSerialAndUnbindAsksFirst() {
        Context app = RuntimeEnvironment.getApplication();
        // The nanoTime suffix keeps device and binding ids from colliding with those saved by
        // other tests.
        String userId = "d" + System.nanoTime();
        CalroviaApplication.dataStore.setUserId(userId);
        Device scale = new Device();
        scale.setId("scale-" + userId);
        scale.setModelNum("LS202");
        scale.setDeviceType("02");
        scale.setSn("SN123");
        // QR code and software version are stored as empty strings rather than left unset.
        scale.setQrCode("");
        scale.setSoftwareVersion("");
        DataManager data = DataManager.getInstance(app);
        data.getDeviceDao().saveDevice(scale);
        // Binds the scale to this user, with the remaining constructor arguments as empty strings
        // and zeros.
        data.getBindingDao().saveBinding(new DeviceBinding("b-" + userId, scale.getId(), userId, "", 0, 0, "", ""));

        // The DEVICE_ID extra names the stored device that the screen loads.
        Intent intent = new Intent(app, DeviceDetailActivity.class).putExtra("DEVICE_ID", scale.getId());
        DeviceDetailActivity a = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        assertEquals("SN:SN123", ((TextView) a.findViewById(R.id.tv_device_sn)).getText().toString());
        // Device type 02 is the scale here, and the battery row must be hidden for it.
        assertEquals(View.GONE, a.findViewById(R.id.device_detail_battery_lin).getVisibility());

        // Tapping unbind must only show a confirmation dialog. The dialog is then dismissed so
        // that the shared DialogManager does not carry it into other tests.
        a.findViewById(R.id.btn_unbind).performClick();
        assertTrue(DialogManager.getInstance().isShowing());
        DialogManager.getInstance().dismiss();
    }

    @Test
    public void bandWithoutStoredRecordsOpens() {
        Context app = RuntimeEnvironment.getApplication();
        String userId = "b" + System.nanoTime();
        CalroviaApplication.dataStore.setUserId(userId);
        Device band = new Device();
        band.setId("band-" + userId);
        band.setModelNum("LS405");
        band.setDeviceType("04");
        band.setSn("SN405");
        band.setQrCode("");
        // No binding and no records are saved for this band, and the screen must still open and
        // show its serial.
        DataManager.getInstance(app).getDeviceDao().saveDevice(band);

        Intent intent = new Intent(app, DeviceDetailActivity.class).putExtra("DEVICE_ID", band.getId());
        DeviceDetailActivity a = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        assertEquals("SN:SN405", ((TextView) a.findViewById(R.id.tv_device_sn)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.layout_call_reminder).getVisibility());
    }

    @Test
    public void failedDeviceListReplyKeepsTheStoredDevices() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String userId = "m" + System.nanoTime();
        CalroviaApplication.dataStore.setUserId(userId);
        Device scale = new Device();
        scale.setId("scale-" + userId);
        scale.setModelNum("LS202");
        scale.setDeviceType("02");
        DataManager data = DataManager.getInstance(app);
        data.getDeviceDao().saveDevice(scale);
        data.getBindingDao().saveBinding(new DeviceBinding("b-" + userId, scale.getId(), userId, "", 0, 0, "", ""));

        DeviceManagerActivity a = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        // A failed reply with status 500 is passed straight to onResponse, and the device and the
        // binding stored before must both still be found afterwards.
        a.onResponse("device/get_device_list", new org.json.JSONObject().put("status", "500").put("resCode", 500).put("resMsg", "error"));
        assertTrue(data.getDeviceDao().getDevice(scale.getId()) != null);
        assertTrue(data.getBindingDao().getBinding(scale.getId(), userId) != null);
    }

    @Test
    public void aMissingSoftwareVersionIsStoredAsNone() {
        Device band = new Device();
        band.setSoftwareVersion(null);
        // A null software version reads back as an empty string.
        assertEquals("", band.getSoftwareVersion());
    }
}
