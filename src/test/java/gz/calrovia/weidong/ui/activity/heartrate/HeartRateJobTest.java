package gz.calrovia.weidong.ui.activity.heartrate;

import static gz.calrovia.weidong.start.Journey.next;
import static gz.calrovia.weidong.start.Journey.open;
import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.ble.bean.PedometerHeartRateData;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.convert.ReceiveDispatcher;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.github.mikephil.charting_v1_0.charts.LineChart;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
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

/**
 * Job 49 (and the heart-rate curve of issue 18): a band bound to a new user sends twelve
 * five-minute heart-rate samples from 07:00 through the device manager's data callback; the app
 * analyses, stores and uploads them, and the heart-rate screen (opened by the app's
 * "showHeartrateResultList" link) draws them on today's curve, fills the three zones, and a tap on
 * a point of the curve shows that sample in the chart's marker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeartRateJobTest {

    private static final String BAND = "C0A1B2C3D4E9";

    @Test
    public void bandSamplesShowOnTodaysCurveAndInTheZones() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        DeviceUser bound = new DeviceUser();
        bound.setId(BAND + userId);
        bound.setDeviceId(BAND);
        bound.setUserId(userId);
        DeviceDbHelper.saveDeviceUser(bound);

        Calendar seven = Calendar.getInstance();
        seven.set(Calendar.HOUR_OF_DAY, 7);
        seven.set(Calendar.MINUTE, 0);
        seven.set(Calendar.SECOND, 0);
        PedometerHeartRateData samples = new PedometerHeartRateData();
        samples.setDeviceId(BAND);
        samples.setUtc(seven.getTimeInMillis() / 1000);
        for (int i = 0; i < 12; i++) samples.addHeartRates(90 + 2 * i);
        ReceiveDispatcher.dispatchPedometerMeasure(Collections.singletonList(samples), PacketProfile.HEART_RATE_DATA,
                "C0:A1:B2:C3:D4:E9", DeviceDataDispatcher.getInstance().getInternalListener());
        String day = com.calrovia.common.DateUtils2.formatDateTime(seven.getTime());
        until("the samples are stored and uploaded", () -> DataService.getInstance().getHeartRateDBManager().loadByUserAndDate(userId, day).size() == 1
                && DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty());

        JumpActionManager.getInstance().execute(new JumpAction("showHeartrateResultList", main));
        HeartRateMainNewActivity screen = open(HeartRateMainNewActivity.class, next(main));
        LinearLayout zones = screen.findViewById(R.id.llHeartBarWarpper);
        until("the zones are filled", () -> zones.getChildCount() == 3);

        HeartViewMainChart curve = screen.findViewById(R.id.view_heart_chart);
        LineChart chart = (LineChart) curve.getLineChart();
        curve.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        curve.layout(0, 0, 1080, 600);
        Bitmap shot = Bitmap.createBitmap(1080, 600, Bitmap.Config.ARGB_8888);
        curve.draw(new Canvas(shot));
        // slot 84 is 07:00; sample 5 (100 bpm) sits at slot 89
        int x = Math.round(chart.xPixel(89));
        int y = Math.round(chart.yPixel(100));
        assertTrue(x > 0 && x < 1080 && y > 0 && y < 600);
        assertTrue("no curve drawn at 07:25", drawnNear(shot, x, y));
        assertTrue("curve drawn where no sample is", !drawnNear(shot, Math.round(chart.xPixel(20)), Math.round(chart.yPixel(108))));

        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        curve.draw(new Canvas(shot));
        TextView marker = chart.getMarkerView().findViewById(R.id.tvContent);
        assertEquals("100" + screen.getString(R.string.main_heartrate_unit), marker.getText().toString());
    }

    /** Pixels around (x, y) that the chart painted in a colour of its own (not transparent). */
    private static boolean drawnNear(Bitmap shot, int x, int y) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                int p = shot.getPixel(x + dx, y + dy);
                if (Color.alpha(p) > 60) return true;
            }
        }
        return false;
    }
}
