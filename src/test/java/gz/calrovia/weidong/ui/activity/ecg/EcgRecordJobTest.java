/*
 * Two tests of ECG records. The first saves a watch straight into the device database and binds it
 * to a new user without any Bluetooth connection. It hands one summary and two sample chunks to
 * the dispatcher's internal listener and waits for one complete record. It then follows the device
 * page, the test page's record list and the wave chart (compared pixel by pixel before and after),
 * and the record list, the report and the full chart's speed popup. The second test groups two
 * records of one day with the record adapter alone; NATIVE graphics makes drawing into bitmaps
 * produce real pixels.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovia.ble.bean.PedometerEcgData;
import com.calrovia.ble.bean.PedometerEcgSummaryData;
import com.calrovia.component.devicemanager.callback.DeviceDataListener;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.test.ui.activity.TestEcgActivity;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.device.DeviceTestSupport;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.bloodpressure.BloodPressureJobTest;
import gz.calrovia.weidong.ui.activity.device.DeviceMamboActivity;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The stored ECG record and the ECG test page of the older generation: a watch bound to a new
 * user hands its measurement to the device manager (the summary, then two chunks of samples); the
 * app builds the ECG record from them, and the device page's "real" button opens TestEcgActivity,
 * whose record drawer lists the record and draws its wave when it is tapped; the app's ECG record
 * list shows it and opens its report.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EcgRecordJobTest {

    /**
     * Used as the device's id, MAC and broadcast id, and as the deviceId of every piece of data
     * below, so each lookup by any of them finds the one saved device.
     */
    private static final String WATCH = "D1A2B3C4E5F6";

    @Test
    public void watchMeasurementBecomesARecordThatTheEcgPageDraws() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        // This id keys both the binding at 496 and the query for complete records at 518.
        long userId = UserManager.getInstance().getLoginUserId();
        Device watch = new Device();
        watch.setId(WATCH);
        watch.setMac(WATCH);
        watch.setName("watch");
        watch.setModel("LS431");
        watch.setProductTypeCode("04");
        watch.setSn("0123456789AB");
        watch.setSoftwareVersion("T100");
        watch.setHardwareVersion("H100");
        watch.setProtocolType("A5");
        watch.setBroadcastId(WATCH);
        // The device is saved and bound before any data arrives at 508, so the summary and chunks
        // name a device that is already bound to the user.
        DeviceDbHelper.saveDevice(watch);
        DeviceTestSupport.bind(WATCH, userId);

        // In seconds, two minutes ago; the summary's stop time of start + 60 places the whole
        // measurement a minute in the past.
        long start = System.currentTimeMillis() / 1000 - 120;
        // Each chunk is 1000 bytes (500 samples), so the summary's size at 505 is 1000 + 1000 =
        // 2000.
        byte[][] chunks = {samples(0), samples(500)};
        DeviceDataListener watchData = DeviceDataDispatcher.getInstance().getInternalListener();
        PedometerEcgSummaryData summary = new PedometerEcgSummaryData();
        summary.setDeviceId(WATCH);
        summary.setStartUtc(start);
        summary.setStopUtc(start + 60);
        summary.setSize(chunks[0].length + chunks[1].length);
        summary.setHeart(72);
        summary.setHz(250);
        watchData.onReceiveWatchSummaryEcg(summary);
        for (int i = 0; i < chunks.length; i++) {
            PedometerEcgData chunk = new PedometerEcgData();
            chunk.setDeviceId(WATCH);
            chunk.setUtc(start);
            chunk.setDataSource(chunks[i]);
            // The remaining count goes 1 and then 0, so the second chunk is marked as the last
            // one.
            chunk.setRemainCount(chunks.length - 1 - i);
            chunk.setEcgRate(250);
            watchData.onReceiveWatchEcg(chunk);
        }
        // Exactly one complete record is expected for this new user.
        until("the record is complete", () -> DataService.getInstance().getEcgDbManager().queryCompleteRecords(userId).size() == 1);

        // The device page is opened directly with the watch's id as an extra, not through the
        // search and pairing flow.
        main.startActivity(new Intent(main, DeviceMamboActivity.class).putExtra("deviceId", WATCH));
        DeviceMamboActivity devicePage = open(DeviceMamboActivity.class, next(main));
        devicePage.findViewById(R.id.btn_real).performClick();
        TestEcgActivity ecg = open(TestEcgActivity.class, next(devicePage));
        ecg.findViewById(R.id.bt_test).performClick();
        RecyclerView records = ecg.findViewById(R.id.recycler_view);
        View row = until("the record is listed", () -> {
            // A RecyclerView only creates child views during layout, so each poll measures and
            // lays it out by hand at 600 x 1200. It returns the row once exactly one child exists,
            // and null until then.
            records.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            records.layout(0, 0, 600, 1200);
            return records.getChildCount() == 1 ? records.getChildAt(0) : null;
        });
        row.performClick();
        View chart = ecg.findViewById(R.id.chartView);
        // The chart is given a fixed 1000 x 400 size so that draw() can create a bitmap;
        // Bitmap.createBitmap rejects a width or height of zero.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1000, 400);
        // The baseline is taken right after the tap. The wave counts as drawn once more than 50
        // extra sampled pixels are inked. Because inked() checks one pixel in each 2 x 2 block,
        // that is about 200 real pixels.
        Bitmap blank = draw(chart);
        until("the wave is drawn", () -> inked(draw(chart)) > inked(blank) + 50);

        // the app's own record list (ECGMainActivity) opens the record's report
        main.startActivity(ECGMainActivity.newIntent(main));
        ECGMainActivity list = open(ECGMainActivity.class, next(main));
        ListView rows = list.findViewById(R.id.swipeMenuXListView);
        // The row is found by its tv_hr text of 72, the heart rate the summary carried.
        View record = until("the record list shows it", () -> BloodPressureJobTest.rowWith(rows, R.id.tv_hr, "72"));
        rows.performItemClick(record, rows.getPositionForView(record), 0);
        ECGDetailsActivity details = open(ECGDetailsActivity.class, next(list));
        TextView rate = details.findViewById(R.id.tv_hr);
        until("the report shows the heart rate", () -> rate.getText().toString().contains("72"));

        // the report's chart opens the full chart, whose speed is picked in its popup
        details.findViewById(R.id.rl_chart).performClick();
        ECGChartActivity full = open(ECGChartActivity.class, next(details));
        full.findViewById(R.id.tv_x_zoom).performClick();
        // The most recent popup window of the application is the speed picker that the tv_x_zoom
        // tap just opened.
        android.widget.PopupWindow speeds = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        speeds.getContentView().findViewById(R.id.tv2).performClick();
        assertEquals("50.0mm/s", ((TextView) full.findViewById(R.id.tv_x_zoom)).getText().toString());
    }

    /** A record of the last second of a day, later in that second than the day's first record, is listed under that day. */
    @Test
    public void aRecordOfTheDaysLastSecondIsListedUnderThatDay() {
        // Calendar.set with a date and time leaves the milliseconds at the current time's value,
        // so MILLISECOND is set explicitly.
        Calendar at = Calendar.getInstance();
        at.set(2024, Calendar.MARCH, 5, 9, 30, 0);
        at.set(Calendar.MILLISECOND, 100);
        EcgRecord morning = new EcgRecord();
        morning.setMeasureTime(at.getTimeInMillis());
        // Same day at 23:59:59.500; its 500 ms is later within its second than the morning
        // record's 100 ms, which is the case named in the test.
        at.set(2024, Calendar.MARCH, 5, 23, 59, 59);
        at.set(Calendar.MILLISECOND, 500);
        EcgRecord late = new EcgRecord();
        late.setMeasureTime(at.getTimeInMillis());
        // Built with an empty list; groupRecordsByDay fills groups from the two records.
        EcgRecordAdapter adapter = new EcgRecordAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        adapter.groupRecordsByDay(Arrays.asList(morning, late));
        // Both records must land in a single group for the day, rather than the late one starting
        // a second group.
        assertEquals(1, adapter.groups.size());
        assertEquals(2, adapter.groups.get(0).items.size());
    }

    /** 500 samples (16-bit little endian) of a 1 Hz beat-like wave at 250 Hz, from sample `from`. */
    private static byte[] samples(int from) {
        byte[] out = new byte[1000];
        for (int i = 0; i < 500; i++) {
            // Each beat is 250 samples, so 1 Hz at 250 Hz. The second chunk starts at sample 500,
            // and 500 % 250 = 0, so it starts a new beat and the wave continues without a break.
            int phase = (from + i) % 250;
            // The first 10 samples form a spike: phase 0 gives 1200 * 5 / 5 = 1200 and phase 5
            // gives 1200 * 10 / 5 = 2400. After that comes a sine of amplitude 100.
            int value = phase < 10 ? 1200 * (10 - Math.abs(phase - 5)) / 5 : (int) (100 * Math.sin(phase / 20.0));
            // Little endian, low byte first. A negative value keeps its sign in the high byte: -50
            // is written as 0xCE and then 0xFF, because >> 8 shifts in ones.
            out[2 * i] = (byte) value;
            out[2 * i + 1] = (byte) (value >> 8);
        }
        return out;
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the view's laid-out size, so the view must have been measured and laid
        // out before this is called.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int inked(Bitmap bitmap) {
        int n = 0;
        // Only every second column and every second row is checked, one pixel in four. A pixel
        // counts when it is not fully transparent.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) n++;
            }
        }
        return n;
    }
}
