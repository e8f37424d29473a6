/*
 * Drives the Wi-Fi scale detail page, the device manager and the user manager against a server
 * started in the background, and checks each outcome by reading the server's store directly. The
 * setup gives every test a fresh account and saves the scale locally, so that the page can load it
 * by DEVICE_ID. Each asynchronous result is awaited through until with a described condition.
 * Views are clicked, and each next started intent is built into a new activity, which chains the
 * screens in the order the user would take.
 */
package gz.calrovia.pedometer.ui.device;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calrovia.foundation.ApplicationHolder;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.Device;
import gz.calrovia.pedometer.model.UserInfo;
import gz.calrovia.pedometer.ui.wifiweight.UserManagerActivity;
import gz.calrovia.pedometer.ui.wifiweight.WifiConfigActivity;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.server.WifiScales;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;

/**
 * The older app's Wi-Fi scale page: a scale not bound yet is bound on the server and goes
 * on to its Wi-Fi setup; the device list, pulled to refresh, keeps it from the server and opens its page, which lists its user, sets its unit
 * on the server and opens the user list, where the user is deleted on the server by the row's menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class WifiWeightDetailActivityTest {

    /**
     * Robolectric application, used as the context for intents and for the DataManager singleton.
     */
    Context app;
    /**
     * Unique per test; it serves as user id, account id and token suffix, and as the second half
     * of the server key read by bound().
     */
    String account;

    @Before
    public void scaleOfANewUser() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        // The server is started before the credentials are set, so the pages' requests have
        // somewhere to go.
        CalroviaServer.startInBackground();
        // The nanosecond suffix keeps accounts apart, because every test reads the same server
        // data directory through CalroviaServer.dataDir().
        account = "a" + System.nanoTime();
        CalroviaApplication.dataStore.setUserId(account);
        CalroviaApplication.dataStore.setAccountId(account);
        CalroviaApplication.dataStore.setAccessToken("token-" + account);
        Device scale = new Device();
        // The local scale carries the server's scale id, type "02", a model number and unit "kg";
        // the detail page and device list find it by that id.
        scale.setId(WifiScales.WIFI_SCALE);
        scale.setDeviceType("02");
        scale.setModelNum("LS210-F");
        scale.setUnit("kg");
        DataManager.getInstance(app).getDeviceDao().saveDevice(scale);
    }

    /** Whether the page shows as many users as the server keeps for the scale (earlier runs' too). */
    private static boolean listsTheServersUsers(WifiWeightDetailActivity page) {
        // Counts every "wifi_scale_users" record whose deviceId is the scale, whatever its
        // account. For example, 3 kept records must show "3" followed by the label's suffix
        // character.
        int kept = new Store(CalroviaServer.dataDir()).find("wifi_scale_users",
                r -> WifiScales.WIFI_SCALE.equals(r.getString("deviceId"))).size();
        return (kept + "人").equals(((TextView) page.findViewById(R.id.device_bind_count)).getText().toString());
    }

    private JSONObject bound() {
        // Looks up the record keyed "scaleId:account"; null once this account's user is unbound or
        // deleted.
        return new Store(CalroviaServer.dataDir()).get("wifi_scale_users", WifiScales.WIFI_SCALE + ":" + account);
    }

    @Test
    public void aScaleBoundOnItsPageListsItsUserAndSetsItsUnit() {
        // With isConfig false, the opened page binds the scale on the server and then starts
        // WifiConfigActivity, which the assert after the wait checks.
        Intent bind = new Intent(app, WifiWeightDetailActivity.class)
                .putExtra("DEVICE_ID", WifiScales.WIFI_SCALE).putExtra("isConfig", false);
        WifiWeightDetailActivity first = Robolectric.buildActivity(WifiWeightDetailActivity.class, bind).setup().get();
        // Both conditions are awaited, since the count label fills in only after the bind's
        // answer.
        until("the scale is bound and its users listed", () -> bound() != null && listsTheServersUsers(first));
        assertEquals(WifiConfigActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        DeviceManagerActivity devices = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        // pulled to refresh, the list keeps the scale: the server lists it among the account's devices
        String kept = DataManager.getInstance(app).getBindingDao().getBinding(WifiScales.WIFI_SCALE, account).getId();
        // The refresh listener is called directly with the pull layout, instead of a touch
        // gesture.
        devices.onRefresh(devices.findViewById(R.id.Layout_pullToRefresh));
        until("the scale listed again", () -> {
            gz.calrovia.pedometer.model.DeviceBinding again = DataManager.getInstance(app).getBindingDao().getBinding(WifiScales.WIFI_SCALE, account);
            // Both a missing binding and an unchanged id keep the wait going.
            return again != null && !again.getId().equals(kept);
        });
        devices.findViewById(R.id.layout_weight).performClick();
        WifiWeightDetailActivity page = Robolectric.buildActivity(WifiWeightDetailActivity.class,
                shadowOf(devices).getNextStartedActivity()).setup().get();
        until("its users listed", () -> listsTheServersUsers(page));
        ToggleButton unit = page.findViewById(R.id.weight_unit_toggle);
        // The expected unit is taken from the toggle's state before the click, so the test holds
        // whichever unit the scale starts in: checked means "lb" is expected, unchecked means
        // "kg".
        String other = unit.isChecked() ? "lb" : "kg";
        unit.performClick();
        until("the server keeps the other unit", () -> other.equals(
                new Store(CalroviaServer.dataDir()).get("wifi_scales", WifiScales.WIFI_SCALE).getString("unit")));

        page.findViewById(R.id.detail_user).performClick();
        UserManagerActivity list = Robolectric.buildActivity(UserManagerActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.delete_listview);
        int count = rows.getAdapter().getCount();
        int mine = -1;
        for (int i = 0; i < count; i++) {
            // Finds the row whose UserInfo name is this account; mine stays -1 if no row matches.
            if (account.equals(((UserInfo) rows.getAdapter().getItem(i)).getName())) mine = i;
        }
        // Copied into an effectively final local so that the lambda below can use it.
        int position = mine;
        // The row is returned once the list has laid out a SwipeMenuLayout at that position; null
        // while it hasn't.
        SwipeMenuLayout row = until("the user's row shows", () -> rows.getChildAt(position) instanceof SwipeMenuLayout
                ? (SwipeMenuLayout) rows.getChildAt(position) : null);
        // The first view of the row's swipe menu is the delete action.
        row.getMenuView().getChildAt(0).performClick();
        // The adapter shrinking by one marks the delete's answer; only then is the server record
        // checked.
        until("the user is deleted", () -> rows.getAdapter().getCount() == count - 1);
        assertNull(bound());
    }

    @Test
    public void unbindingOnThePageRemovesTheUserAndClosesIt() {
        Intent bind = new Intent(app, WifiWeightDetailActivity.class)
                .putExtra("DEVICE_ID", WifiScales.WIFI_SCALE).putExtra("isConfig", false);
        WifiWeightDetailActivity page = Robolectric.buildActivity(WifiWeightDetailActivity.class, bind).setup().get();
        until("the scale is bound", () -> bound() != null && listsTheServersUsers(page));
        // The remove button opens a confirm dialog, which is taken from ShadowDialog as the latest
        // one shown.
        page.findViewById(R.id.remove_bind_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        until("the page closes", page::isFinishing);
        assertNull(bound());
        // Unbinding must clear both the server's user record and the local binding.
        assertNull(DataManager.getInstance(app).getBindingDao().getBinding(WifiScales.WIFI_SCALE, account));
    }
}
