/*
 * Drives heart-rate data from a simulated band through the SDK, the app's analysis, storage and
 * upload, and the chart, plus two direct checks on the analysers. The first test runs the steps in
 * a fixed order: register a user, bind the band, sync until the database shows the records, then
 * open the screen and probe the drawn bitmap. bindTheBandAtSeven and syncFromTheBand are
 * package-private statics, and both use BAND. The last two tests skip the band and hand a
 * SportHeartRate straight to the analyser or manager, reading the result captured by their
 * callbacks.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.PairCallback;
import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.PairedConfirmInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.manager.DeviceDataCallback;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.UserDbHelper;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.github.mikephil.charting_v1_0.charts.LineChart;

import gz.calrovia.devices.StandInBand;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceTestSupport;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.callback.SportHeartRateCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalyser;
import gz.calrovia.weidong.logic.heartrate.manager.SportHeartRateListener;
import gz.calrovia.weidong.logic.heartrate.manager.SportHeartRateManager;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.chart.HeartViewMainChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RuntimeEnvironment;

/**
 * Heart rate from the band (and its curve on the heart-rate screen): the stand-in band, bound to a new user, holds
 * twelve five-minute heart-rate samples from 07:00; the SDK pairs with it and syncs it into the
 * device manager's data callback; the app
 * analyses, stores and uploads them, and the heart-rate screen (opened by the app's
 * "showHeartrateResultList" link) draws them on today's curve, fills the three zones, and a tap on
 * a point of the curve shows that sample in the chart's marker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeartRateJobTest {

    /**
     * BAND and MAC are the same twelve hex digits. The SDK reaches the band by MAC with colons,
     * while the app keeps records under the plain device id.
     */
    static final String BAND = "C0A1B2C3D4E9";
    private static final String MAC = "C0:A1:B2:C3:D4:E9";

    @Test
    public void bandSamplesShowOnTodaysCurveAndInTheZones() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        // A daysAgo of 0 puts the samples on today, the day the curve shows.
        Calendar seven = bindTheBandAtSeven(userId, 0);
        String day = com.calrovia.common.DateUtils2.formatDateTime(seven.getTime());
        // The SDK works in epoch seconds, so milliseconds are divided by 1000. Sync counts as done
        // when the day holds exactly one heart-rate record and nothing is left to upload, so all
        // twelve samples must land in one record.
        syncFromTheBand(seven.getTimeInMillis() / 1000, SAMPLES, () -> DataService.getInstance().getHeartRateDBManager()
                .loadByUserAndDate(userId, day).size() == 1 && DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty());

        JumpActionManager.getInstance().execute(new JumpAction("showHeartrateResultList", main));
        HeartRateMainNewActivity screen = open(HeartRateMainNewActivity.class, next(main));
        LinearLayout zones = screen.findViewById(R.id.llHeartBarWarpper);
        // The zones fill in after the screen opens, so this polls until three children exist, one
        // per zone.
        until("the zones are filled", () -> zones.getChildCount() == 3);
        assertTrue("the list with the curve has no room", screen.findViewById(R.id.swipeMenuXListView).getHeight() > 0);

        HeartViewMainChart curve = screen.findViewById(R.id.view_heart_chart);
        LineChart chart = (LineChart) curve.getLineChart();
        // Measuring and laying out at a fixed 1080×600 makes xPixel and yPixel match the bitmap
        // below, whatever size the activity gave the view.
        curve.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        curve.layout(0, 0, 1080, 600);
        // A new ARGB_8888 bitmap is fully transparent, so drawnNear's alpha test only sees what
        // the chart paints.
        Bitmap shot = Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888);
        curve.draw(new Canvas(shot));
        // slot 84 is 07:00; sample 5 (100 bpm) sits at slot 89
        int x = Math.round(chart.xPixel(89));
        // Slot 84 for 07:00 is 7 × 12, so each slot is five minutes. Sample index 5 at 07:25 is
        // slot 84 + 5 = 89, and y is the row for 100 bpm.
        int y = Math.round(chart.yPixel(100));
        assertTrue(x > 0 && x < 1080 && y > 0 && y < 600);
        assertTrue("no curve drawn at 07:25", drawnNear(shot, x, y));
        // Slot 20 is 01:40 (20 × 5 minutes), hours before the first sample, so nothing should be
        // painted there at 108 bpm.
        assertTrue("curve drawn where no sample is", !drawnNear(shot, Math.round(chart.xPixel(20)), Math.round(chart.yPixel(108))));

        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 40 ms apart make a tap, which highlights the entry
        // under (x, y).
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        // The chart refreshes its marker view for the highlighted entry while drawing, so it is
        // drawn again before the marker's text is read.
        curve.draw(new Canvas(shot));
        TextView marker = chart.getMarkerView().findViewById(R.id.tvContent);
        assertEquals("100bpm", marker.getText().toString());
    }

    /** The older analyser's zones follow the user's age: at 20, 130 bpm is fat burning (120 to 139), not aerobic as at 40. */
    @Test
    public void theOlderAnalysersZonesFollowTheUsersAge() throws Exception {
        Journey.registerNewUser();
        User user = UserManager.getInstance().getLoginUser();
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -20);
        user.setBirthday(birthday.getTime());
        // The birthday goes back twenty years and is saved so the analyser computes an age of 20
        // for this user.
        UserDbHelper.saveUser(user);
        SportHeartRate rates = new SportHeartRate();
        rates.setUserId(user.getId());
        rates.setMeasurementDate("2026-01-01 10:00:00");
        rates.setHeartRates("828282828282");
        rates.setQuantityOfHeartRate(6);
        AtomicReference<SportHeartRateAnalysis> result = new AtomicReference<>();
        // The analyser is built with null and reports through the callback. result.get() is read
        // right after the call, so the test expects the callback to run before
        // analyseSportHeartRateData returns.
        new HeartRateAnalyser(null).analyseSportHeartRateData(Collections.singletonList(rates),
                "2026-01-01 10:00:00", "2026-01-01 10:05:00", result::set);
        // The test expects 6 from getExetimeLf and 0 from getExetimeCpm, the quantity of 6 set
        // above.
        assertEquals(6, (int) result.get().getExetimeLf());
        assertEquals(0, (int) result.get().getExetimeCpm());
    }

    /** A program analysis observer removed again is not told of the next sport's heart-rate analysis. */
    @Test
    public void aRemovedProgramAnalysisObserverIsNoLongerCalled() {
        Journey.registerNewUser();
        SportHeartRateManager manager = LogicServices.getInstance().getSportHeartRateManager();
        AtomicReference<SportHeartRateAnalysis> told = new AtomicReference<>();
        SportHeartRateCallback observer = (sport, analysis) -> told.set(analysis);
        manager.addProgramSportHeartRateAnalysisObserver(observer);
        // The observer is removed before any analysis runs, so told stays null only if the removal
        // took effect.
        manager.removeProgramSportHeartRateAnalysisObserver(observer);
        SportHeartRate rates = new SportHeartRate();
        rates.setUserId(UserManager.getInstance().getLoginUserId());
        rates.setDeviceId(BAND);
        rates.setMeasurementDate("2026-01-01 10:00:00");
        rates.setHeartRates("828282828282");
        rates.setQuantityOfHeartRate(6);
        SportItem sport = new SportItem();
        // The sport's window, 10:00 to 10:05, starts at the sample's measurement date so the rates
        // fall inside it.
        sport.setStartTime("2026-01-01 10:00:00");
        sport.setEndTime("2026-01-01 10:05:00");
        AtomicReference<SportHeartRateAnalysis> result = new AtomicReference<>();
        manager.analyseSportHeartRateData(Collections.singletonList(rates), sport, new SportHeartRateListener() {
            @Override
            public void onSportResult(String sportId, String beginMeasurementDate, SportHeartRateAnalysis analysis) {
                result.set(analysis);
            }

            @Override
            public void onEmpty() {
            }
        });
        // A non-null result shows the analysis really ran, so a null told means the observer was
        // skipped rather than never reached.
        assertNotNull(result.get());
        assertNull(told.get());
    }

    /** Twelve five-minute samples, 90 to 112 bpm. */
    static final int[] SAMPLES = {90, 92, 94, 96, 98, 100, 102, 104, 106, 108, 110, 112};

    /** Binds the stand-in band to the user; returns 07:00 of the day daysAgo days back, where SAMPLES start. */
    static Calendar bindTheBandAtSeven(long userId, int daysAgo) {
        DeviceTestSupport.bind(BAND, userId);
        Calendar seven = Calendar.getInstance();
        // Subtracting days of the year rolls across month and year ends by Calendar's rules.
        seven.add(Calendar.DAY_OF_YEAR, -daysAgo);
        seven.set(Calendar.HOUR_OF_DAY, 7);
        seven.set(Calendar.MINUTE, 0);
        // Milliseconds are left as they were, and the caller's division by 1000 drops them.
        seven.set(Calendar.SECOND, 0);
        return seven;
    }

    /**
     * The stand-in band holds the samples; the SDK pairs with it (the code it shows), then its data
     * receive service, with the device manager's data callback, syncs the band until done.
     */
    static void syncFromTheBand(long utc, int[] samples, Callable<Boolean> done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Bluetooth permissions, BLE support and an enabled adapter are set before the SDK
        // initializes.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // "123456" here is the code the band shows, and the pairing callback below answers with
        // it.
        StandInBand band = new StandInBand(MAC, "405A0", "123456");
        band.switchOn();
        band.setHeartRates(utc, samples);
        LsBleManager ble = LsBleManager.getInstance();
        assertTrue(ble.initialize(app));
        AtomicReference<LsDeviceInfo> found = new AtomicReference<>();
        ble.searchLsDevice(new SearchCallback() {
            @Override
            public void onSearchResults(LsDeviceInfo info) {
                found.set(info);
            }
        }, Collections.singletonList(DeviceType.PEDOMETER), BroadcastType.ALL);
        // The band advertises again on each poll so the running search can pick it up. Polling
        // goes on until the callback has stored a device.
        until("the band is found", () -> {
            band.advertise();
            return found.get();
        });
        // The search is stopped before pairing starts.
        ble.stopSearch();
        ble.pairingWithDevice(found.get(), new PairCallback() {
            @Override
            public void onDeviceOperationCommandUpdate(String mac, OperationCommand command, Object data) {
                // Only two prompts get an answer: the random-number request gets the band's code,
                // and the pairing confirmation gets success. Any other command is ignored.
                if (command == OperationCommand.CMD_RANDOM_NUMBER) {
                    ble.inputOperationCommand(mac, command, "123456");
                } else if (command == OperationCommand.CMD_PAIRED_CONFIRM) {
                    ble.inputOperationCommand(mac, command, new PairedConfirmInfo(PairedConfirmState.PAIRING_SUCCESS));
                }
            }
        });
        until("the band is paired", band::isPaired);
        // The measure device is built by hand with both the MAC and the BAND id, so received data
        // can be matched to the bound device.
        LsDeviceInfo device = new LsDeviceInfo();
        device.setMacAddress(MAC);
        device.setDeviceId(BAND);
        device.setBroadcastID(BAND);
        device.setProtocolType("A5");
        device.setDeviceType("04");
        ble.setMeasureDevice(Collections.singletonList(device));
        DeviceDataCallback deviceManager = new DeviceDataCallback();
        // Wiring the callback to the dispatcher's internal listener sends received records into
        // the app by the device manager's path.
        deviceManager.setMeasureListener(DeviceDataDispatcher.getInstance().getInternalListener());
        ble.startDataReceiveService(deviceManager);
        // The finally block stops the data receive service even when the wait throws.
        try {
            until("the band's records are in", () -> {
                band.advertise();
                return done.call();
            });
        } finally {
            ble.stopDataReceiveService();
            Journey.idle(1);
        }
    }

    /** Pixels around (x, y) that the chart painted in a colour of its own (not transparent). */
    private static boolean drawnNear(Bitmap shot, int x, int y) {
        // This scans the 9×9 square centred on (x, y). getPixel throws for coordinates outside the
        // bitmap, so the whole square must fit inside it.
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                int p = shot.getPixel(x + dx, y + dy);
                // An alpha above 60 of 255 counts as painted, so near-transparent edge pixels are
                // ignored.
                if (Color.alpha(p) > 60) return true;
            }
        }
        // The result is false only when all 81 pixels are at or below that alpha.
        return false;
    }
}
