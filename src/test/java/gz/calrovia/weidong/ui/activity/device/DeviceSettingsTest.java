package gz.calrovia.weidong.ui.activity.device;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.registerNewUser;
import static gz.calrovia.weidong.start.Journey.toastText;
import static gz.calrovia.weidong.start.Journey.until;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.addBand;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.devicePage;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.id;
import static gz.calrovia.weidong.ui.activity.device.DeviceTestSupport.watchOn;
import static gz.calrovia.weidong.start.Journey.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import com.calrovia.component.devicemanager.manager.convert.ObjectConvertTools;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;
import com.calrovia.ble.message.NotificationService;
import com.calrovia.ble.protobuf.bean.LSHSetting;
import gz.calrovia.weidong.ui.activity.device.alipay.DeviceAlipayDetailsActivity;
import gz.calrovia.weidong.ui.activity.device.setting.DeviceAppNotification;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.adapter.AlarmClockAdapter;
import gz.calrovia.weidong.ui.adapter.DeviceSettingAdapter;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;
import gz.calrovia.devices.StandInBand;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.device.SlipButton;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device page's settings screens write their value to the stand-in watch and show it again when reopened. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /** The device component's worker outlives a test (a 2-core run lost it to a task of the test before). */
    @After
    public void letTheDeviceWorkerFinish() throws Exception {
        // JUnit runs this after every test, including one that failed, so the next test starts
        // without this test's device work still queued.
        DeviceTestSupport.letTheDeviceWorkerFinish();
    }

    @Test
    public void theSedentaryReminderReachesTheWatchAndShowsAgainOnReopening() throws Exception {
        StandInBand watch = watchOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), watch), watch);
        // The row's intent is kept so it can be handed back to the page as a result once the
        // sitting screen closes, as a real return would do.
        Intent row = setting(page, 1);
        DeviceSitActivity sit = open(DeviceSitActivity.class, row);
        // The switch's state before the tap is read rather than assumed, so the test holds
        // whichever value the watch or the store starts with; every later expectation is the
        // opposite of this.
        boolean was = ((SlipButton) sit.findViewById(R.id.deviceMsg)).isChecked();
        sit.findViewById(R.id.deviceMsg).performClick();
        until("the watch accepts it", () -> shadowOf(sit).getResultCode() == Activity.RESULT_OK);
        LSHSetting.LSHLongSit sent = LSHSetting.LSHLongSit.parseFrom(content(posted(watch, 0x2C)));
        // The message carries 1 for on and 0 for off, so a switch that was on must have sent 0 and
        // one that was off must have sent 1.
        assertEquals(was ? 0 : 1, sent.getInfo(0).getOnOffValue());
        // the page shows its switch (the watch, a device DeviceUtils.isSpecialDeviceById names, keeps the interval and times hidden)
        assertTrue(drawn(sit, R.id.deviceMsg));
        // then every 2 hours instead of every hour
        sit.findViewById(R.id.deviceFreRV).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sit.getString(R.string.shocktime_two)).performClick();
        // The interval goes to the watch in minutes: two hours is 2 × 60 = 120. The latest
        // sedentary post is parsed again on each poll until it carries that value.
        until("the watch takes 2 hours", () -> LSHSetting.LSHLongSit.parseFrom(content(posted(watch, 0x2C))).getInfo(0).getLongTime() == 120);
        // After the watch takes it, the device manager's cached sedentary setting for this watch
        // must hold the same 120 minutes, not only the message.
        until("the app keeps what the watch took", () -> BleDeviceManager.getInstance().getSedentaryCfg(id(watch)).getSedentaryTime() == 120);
        sit.finish();
        // Finishing a Robolectric activity does not deliver its result to the page that started
        // it, so RESULT_OK for the kept row intent is handed to the page by hand before the page's
        // row is read.
        shadowOf(page).receiveResult(row, Activity.RESULT_OK, null);
        ListView list = page.findViewById(R.id.deviceObviousListView);
        // Row type 1's value text follows the switch: a switch that was on now reads
        // device_not_open, and one that was off now reads device_setting_open.
        assertEquals(page.getString(was ? R.string.device_not_open : R.string.device_setting_open), ((DeviceSettingAdapter) list.getAdapter()).getItemByType(1).value);

        // A fresh screen built from a new tap on the same row must show what the watch took: the
        // switch flipped and the interval formatted by device_hour with 2.
        DeviceSitActivity again = open(DeviceSitActivity.class, setting(page, 1));
        assertNotEquals(was, ((SlipButton) again.findViewById(R.id.deviceMsg)).isChecked());
        assertEquals(String.format(again.getString(R.string.device_hour), 2), ((TextView) again.findViewById(R.id.deviceFreTV)).getText().toString());
    }

    @Test
    public void theCallReminderReachesTheWatchAndShowsAgainOnReopening() throws Exception {
        StandInBand watch = watchOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), watch), watch);
        DeviceCallActivity call = open(DeviceCallActivity.class, setting(page, 2));
        boolean was = ((SlipButton) call.findViewById(R.id.deviceSliip)).isChecked();
        call.findViewById(R.id.deviceSliip).performClick();
        // This screen sets no result code, so the success toast is what marks the watch's answer.
        until("the watch accepts it", () -> call.getString(R.string.device_setting_success).equals(toastText()));
        LSHSetting.LSHRemaindSwitch sent = LSHSetting.LSHRemaindSwitch.parseFrom(content(posted(watch, 0x2B)));
        // Only the lowest bit of the on/off field is compared, so any other bits the message
        // carries do not affect the check; a switch that was on must leave that bit 0.
        assertEquals(was ? 0 : 1, sent.getOnOff() & 1);
        call.finish();

        DeviceCallActivity again = open(DeviceCallActivity.class, setting(page, 2));
        assertNotEquals(was, ((SlipButton) again.findViewById(R.id.deviceSliip)).isChecked());
    }

    @Test
    public void nightModeHoursSetOnTheWheelReachTheWatchAndShowAgainOnReopening() throws Exception {
        StandInBand watch = watchOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), watch), watch);
        // Row type 8 is the night-mode row. Its switch is turned on first, and its begin-time row
        // then opens the dialog of wheels.
        DeviceNightModeActivity night = open(DeviceNightModeActivity.class, setting(page, 8));
        night.findViewById(R.id.deviceMsg).performClick();
        night.findViewById(R.id.deviceBeginRV).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        RecyclerView hours = wheels.findViewById(R.id.recycle_wheel_view1);
        // The wheel centres its rows when measured with its height known (DatePickView.onMeasure);
        // Robolectric lays the new dialog out only once, so the test asks for a second pass.
        until("the wheel shows its hours", () -> hours.getChildCount() > 1);
        hours.requestLayout();
        until("the wheel centres its rows", () -> hours.getPaddingTop() > 0);
        // A drag of 22 row heights moves the wheel's centre 22 rows on, and the next wait checks
        // that the centred row is position 22; the slow drag avoids any fling that would carry it
        // further.
        drag(hours, 22 * hours.getChildAt(0).getHeight());
        until("the wheel settles on 22", () -> ViewUtils.getVerticalCenterPosition(hours) == 22);
        wheels.findViewById(R.id.confirm_text).performClick();
        until("the watch accepts it", () -> shadowOf(night).getResultCode() == Activity.RESULT_OK);
        LSHSetting.LSHNightHandUp sent = LSHSetting.LSHNightHandUp.parseFrom(content(posted(watch, 0x2D)));
        assertEquals(1, sent.getOnOffValue());
        // The start time holds the hour times 256 plus the minutes, so 22:00 is 22 × 256 + 0 =
        // 5632. This is the same packing the alarm test formats back as HH:MM.
        assertEquals(22 * 256, sent.getStartTime());
        night.finish();

        DeviceNightModeActivity again = open(DeviceNightModeActivity.class, setting(page, 8));
        // Reopening reads the stored begin time back as text, so the 5632 sent must come back as
        // "22:00" with the switch still on.
        assertEquals("22:00", ((TextView) again.findViewById(R.id.deviceBeginTV)).getText().toString());
        assertTrue(((SlipButton) again.findViewById(R.id.deviceMsg)).isChecked());
    }

    /** No model gets the device page's alarm row (README: sale types), so the list is opened as that row opens it. */
    @Test
    public void anAlarmAddedOnItsScreenReachesTheWatchAndIsListedOnReopening() throws Exception {
        StandInBand watch = watchOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), watch), watch);
        // The same intent is used to open the list both times, so the reopened list is for the
        // same deviceId.
        Intent row = new Intent(page, DeviceAlarmActivity.class).putExtra("deviceId", id(watch));
        DeviceAlarmActivity alarms = open(DeviceAlarmActivity.class, row);
        alarms.findViewById(R.id.ll_add).performClick();
        // Tapping add starts the alarm set screen, and next(alarms) returns the intent it started
        // with, so the set screen gets whatever extras the list passes.
        DeviceAlarmSetActivity set = open(DeviceAlarmSetActivity.class, next(alarms));
        // The right-hand title button saves the alarm with the screen's default values; the screen
        // finishing is taken as the sign the watch accepted it.
        set.findViewById(R.id.layout_right).performClick();
        until("the watch accepts it", set::isFinishing);
        LSHSetting.LSHAlarmSet sent = LSHSetting.LSHAlarmSet.parseFrom(content(posted(watch, 0x2A)));
        assertEquals(1, sent.getCount());
        // The time is taken from what the watch received rather than fixed in the test, so the
        // check holds whatever default the set screen chose.
        int time = sent.getAlarmInfo(0).getTime();
        alarms.finish();

        DeviceAlarmActivity again = open(DeviceAlarmActivity.class, row);
        ListView list = again.findViewById(R.id.deviceAlarmListView);
        assertEquals(1, list.getAdapter().getCount());
        TextView shown = list.getAdapter().getView(0, null, list).findViewById(R.id.alarmClock);
        // The packed time is hour times 256 plus minutes: for example, 7 × 256 + 30 = 1822 must
        // show as "07:30".
        assertEquals(String.format("%02d:%02d", time / 256, time % 256), shown.getText().toString());
    }

    @Test
    public void anAlarmWithoutALabelDoesNotShowTheLabelOfTheRowItsViewCameFrom() {
        MainActivityNew main = registerNewUser();
        AlarmClockCfg gym = new AlarmClockCfg();
        gym.setLabel("Gym");
        AlarmClockCfg plain = new AlarmClockCfg();
        AlarmClockAdapter adapter = new AlarmClockAdapter(main);
        adapter.setItems(Arrays.asList(gym, plain));
        ListView list = new ListView(main);
        // Row 1's view is built by recycling row 0's view, which showed "Gym". The alarm without a
        // label must show the default alarm string, not the label left in the reused view.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(main.getString(R.string.alarm), ((TextView) row.findViewById(R.id.alarmTag)).getText().toString());
    }

    @Test
    public void twoScreenPagesChosenReachTheWatch() throws Exception {
        StandInBand watch = watchOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), watch), watch);
        // Row type 7 opens the screen-content page; the right-hand title button is tapped once to
        // start editing and once more to send the choice.
        DeviceWatchScreenContentActivity screens = open(DeviceWatchScreenContentActivity.class, setting(page, 7));
        ListView list = screens.findViewById(R.id.listScreenContent);
        // the watch shows heart rate (row 0) and ECG (row 9): edit, swap heart rate for sleep (row 1), done
        screens.findViewById(R.id.layout_right).performClick();
        // The clicks pass the row's own view, with position and id both equal to the row index, as
        // a real tap on that row would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        screens.findViewById(R.id.layout_right).performClick();
        until("the watch accepts it", () -> shadowOf(screens).getResultCode() == Activity.RESULT_OK);
        LSHSetting.LSHUserDefinedSetting sent = LSHSetting.LSHUserDefinedSetting.parseFrom(content(posted(watch, 0x37)));
        assertEquals(ObjectConvertTools.toUserDefinedMode(5), sent.getFirstChoice());
        assertEquals(ObjectConvertTools.toUserDefinedMode(11), sent.getSecondChoice());
    }

    @Test
    public void nightModeWithoutItsHoursGetsTheScreensMessageAndSendsNothing() throws Exception {
        StandInBand watch = watchOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), watch), watch);
        DeviceNightModeActivity night = open(DeviceNightModeActivity.class, setting(page, 8));
        // The number of posts before the tap; if the count is the same afterwards, nothing at all
        // was sent, not just no night-mode message.
        int before = watch.getPosts().size();
        night.findViewById(R.id.deviceMsg).performClick();
        // Switching night mode on while its hours are unset must give this toast, which says the
        // start and end times may not be equal, instead of a post to the watch.
        until("the screen answers", () -> night.getString(R.string.start_time_not_equal_end_time).equals(toastText()));
        assertEquals(before, watch.getPosts().size());
    }

    /** The watch's device page lists no heart-rate alert row, so the page is opened as that row opens it. */
    @Test
    public void theHeartRateAlertShowsItsThresholdsOnceSwitchedOn() throws Exception {
        StandInBand watch = watchOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), watch), watch);
        DeviceHeartRateAlertActivity alert = open(DeviceHeartRateAlertActivity.class, new Intent(page, DeviceHeartRateAlertActivity.class).putExtra("deviceId", id(watch)));
        // The switch is tapped only when it is off, since tapping a switch already on would turn
        // it off and hide the thresholds the test waits for.
        if (!((SlipButton) alert.findViewById(R.id.slip_button_alert_enable)).isChecked()) {
            alert.findViewById(R.id.slip_button_alert_enable).performClick();
        }
        // Thresholds 1 and 5 must both be drawn with a size, not just present in the layout.
        until("the thresholds show", () -> drawn(alert, R.id.alert_max_threshold1_text_17) && drawn(alert, R.id.alert_max_threshold5_text_17));
    }

    /** A drag past either end of the alert bar holds at that end: the top zone's value, not a crash or -1. */
    @Test
    public void theHeartRateAlertBarDraggedPastItsEndsHoldsAtTheTop() throws Exception {
        StandInBand watch = watchOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), watch), watch);
        DeviceHeartRateAlertActivity alert = open(DeviceHeartRateAlertActivity.class, new Intent(page, DeviceHeartRateAlertActivity.class).putExtra("deviceId", id(watch)));
        if (!((SlipButton) alert.findViewById(R.id.slip_button_alert_enable)).isChecked()) {
            alert.findViewById(R.id.slip_button_alert_enable).performClick();
        }
        until("the thresholds show", () -> drawn(alert, R.id.alert_max_threshold5_text_17) && drawn(alert, R.id.seek_alert_max));
        View bar = alert.findViewById(R.id.seek_alert_max);
        // The bar's laid-out width sets the touch points: down at the middle, then a move past the
        // left end at -w, then past the right end at 2w, with the lift there.
        int w = bar.getWidth();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, -w, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 2f * w, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 2f * w, 10, 0));
        // Since the finger ends beyond the right end, the reading must equal threshold 5's text,
        // the top zone, rather than an out-of-range value.
        assertEquals(((TextView) alert.findViewById(R.id.alert_max_threshold5_text_17)).getText().toString(),
                ((TextView) alert.findViewById(R.id.tv_heart_rate_alert)).getText().toString());
    }

    @Test
    public void makingTheWatchTheActiveDeviceAsksWithItsName() throws Exception {
        StandInBand watch = watchOn();
        DeviceMamboActivity page = devicePage(addBand(registerNewUser(), watch), watch);
        // Tapping the set-active link opens a confirmation dialog. Its text is looked up among the
        // dialog's views.
        page.findViewById(R.id.tv_set_to_current_active_device).performClick();
        String name = BleDeviceManager.getInstance().getDevice(id(watch)).getName();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The watch's name is the failure message. The second check makes sure the format string
        // has a %1$s slot, so a match on the text cannot come from a template that leaves the name
        // out.
        assertTrue(name, withText(dialog, String.format(page.getString(R.string.device_set_sctive), name)) != null && page.getString(R.string.device_set_sctive).contains("%1$s"));
    }

    @Test
    public void theSportItemsPageOfADeviceTheAppDoesNotKnowClosesItself() {
        MainActivityNew main = registerNewUser();
        // The new user has bound nothing, so no device has this id, and the page must finish
        // itself while opening.
        DeviceSportItemActivity items = open(DeviceSportItemActivity.class, new Intent(main, DeviceSportItemActivity.class).putExtra("deviceId", "C0FFEE000000"));
        assertTrue(items.isFinishing());
    }

    @Test
    public void theHeartModePageOfAUserWithoutADeviceClosesItself() {
        MainActivityNew main = registerNewUser();
        // Opened with no extras for a user with no device, the page must be finishing as soon as
        // it is open.
        assertTrue(open(DeviceHeartModeActivity.class, new Intent(main, DeviceHeartModeActivity.class)).isFinishing());
    }

    @Test
    public void theAlipayDevicePageOfADeviceTheAppDoesNotKnowOpensAndClosesWithoutACrash() {
        MainActivityNew main = registerNewUser();
        // The test passes when setup and destroy both complete without an exception; nothing else
        // is asserted.
        Robolectric.buildActivity(DeviceAlipayDetailsActivity.class, new Intent(main, DeviceAlipayDetailsActivity.class).putExtra("deviceId", "C0FFEE000000")).setup().destroy();
    }

    @Test
    public void theAppRemindersPageOpensWithItsSwitchesForAUserWithoutADevice() {
        MainActivityNew main = registerNewUser();
        // Lists the app's NotificationService in the enabled_notification_listeners secure
        // setting, where Android records granted notification access, before the page opens.
        Settings.Secure.putString(main.getContentResolver(), "enabled_notification_listeners", new ComponentName(main, NotificationService.class).flattenToString());
        DeviceAppNotification page = open(DeviceAppNotification.class, new Intent(main, DeviceAppNotification.class));
        assertTrue(page.findViewById(R.id.tvWechatSlip).isEnabled() && page.findViewById(R.id.tvGmailSlip).isEnabled());
    }

    /** Shown on the screen with a size. */
    private static boolean drawn(Activity screen, int id) {
        // isShown requires the view and all its ancestors to be visible and attached; the width
        // and height checks also require that it has been laid out.
        View v = screen.findViewById(id);
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    /** A finger's slow drag up the wheel by the distance (no fling). */
    private static void drag(View wheel, int distance) {
        // The drag starts one pixel above the wheel's bottom edge and moves straight up, so a
        // positive distance moves the content up toward later rows.
        int x = wheel.getWidth() / 2;
        int y = wheel.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Forty moves, one second apart, keep the speed far too low for a fling: for a distance of
        // 2200 pixels each step moves 55 pixels.
        for (int i = 1; i <= 40; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y - distance * i / 40f, 0));
        }
        // The lift comes after a gap of two seconds at the final point, so the wheel settles from
        // a finger already at rest.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 42000, MotionEvent.ACTION_UP, x, y - distance, 0));
    }

    /** Taps the device page's setting row of the type; the screen it starts. */
    private static Intent setting(DeviceMamboActivity page, int type) {
        ListView list = page.findViewById(R.id.deviceObviousListView);
        // Rows are matched by view type, not by position, since which rows the page lists depends
        // on the device.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                // A fresh view is built for the row and clicked, so the adapter's own click
                // handling starts the screen; next(page) returns the intent it started.
                list.getAdapter().getView(i, null, list).performClick();
                return next(page);
            }
        }
        // Reached when the page lists no row of that type for this watch.
        throw new AssertionError("no setting row of type " + type);
    }

    /** The last object of the id the watch was sent. */
    private static byte[] posted(StandInBand watch, int oid) {
        List<byte[]> posts = watch.getPosts();
        // The scan runs from the newest post back, so a setting sent more than once gives its
        // latest value.
        for (int i = posts.size() - 1; i >= 0; i--) {
            // The first byte is a signed byte widened to int, so only ids up to 0x7F can match.
            if (posts.get(i)[0] == oid) {
                return posts.get(i);
            }
        }
        throw new AssertionError("nothing of object " + oid + " sent");
    }

    private static byte[] content(byte[] post) {
        // Drops the id byte and keeps the rest as the message: a 5-byte post yields 4 bytes.
        return Arrays.copyOfRange(post, 1, post.length);
    }
}
