/*
 * Opens the Wi-Fi scale setup screen under Robolectric for a scale saved in the device table,
 * whose id goes in the "DeviceManager" extra. The shadowed ConnectivityManager decides the first
 * page: a connected mobile network makes it the network prompt. Switching the shadow to Wi-Fi
 * before each next tap lets the pages move on. pageText reads the shown page's text only after the
 * main looper has run its posted work.
 */
package gz.calrovia.pedometer.ui.wifiweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.calrovia.foundation.ApplicationHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.weidong.R;

/**
 * The older app's Wi-Fi scale setup: the scale's model picks its type; without Wi-Fi the
 * first page asks for it, and once the phone is on Wi-Fi the pages go on to the scale's setup tips.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class WifiConfigActivityTest {

    @Before
    public void holdApplication() {
        // Set before each test so that code reaching the application through ApplicationHolder
        // gets this run's Robolectric application.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    private static String pageText(WifiConfigActivity a) {
        // Runs the fragment changes and view updates posted to the main looper, so that
        // currentFragment and its text belong to the page now shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) a.currentFragment.getView().findViewById(R.id.tv_step_page_text)).getText().toString();
    }

    @Test
    public void withoutWifiTheFirstPageAsksForItThenTheStepsGoOn() {
        Context app = RuntimeEnvironment.getApplication();
        Device scale = new Device();
        // The nanoTime suffix keeps this scale's id apart from any other saved device.
        scale.setId("scale-" + System.nanoTime());
        scale.setModelNum("LS208");
        DataManager.getInstance(app).getDeviceDao().saveDevice(scale);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected, but on mobile data, not Wi-Fi: this is what makes the network page come
        // first.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        Intent intent = new Intent(app, WifiConfigActivity.class).putExtra("DeviceManager", scale.getId());
        WifiConfigActivity a = Robolectric.buildActivity(WifiConfigActivity.class, intent).setup().get();
        // The model number LS208 is expected to give device type 2.
        assertEquals(2, a.deviceType);
        assertTrue(a.currentFragment instanceof NetworkFragment);
        assertEquals(app.getString(R.string.wifi_page_network), pageText(a));

        // Switched before the tap because the next button is expected to check the network when it
        // is pressed.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        a.currentFragment.getView().findViewById(R.id.btn_step_page_next).performClick();
        assertEquals(app.getString(R.string.wifi_page_phone_ready), pageText(a));
        a.currentFragment.getView().findViewById(R.id.btn_step_page_next).performClick();
        assertEquals(app.getString(R.string.wifi_page_tips), pageText(a));
    }
}
