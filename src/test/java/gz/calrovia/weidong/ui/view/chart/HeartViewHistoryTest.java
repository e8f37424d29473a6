/*
 * Builds a HeartViewHistory from five days of heart rates, lays it out at a fixed size and drives
 * its inner LineChart. Two leading pad points shift the data, so day i sits at x index i + 2. The
 * tests use the chart's xPixel and yPixel to find a day's point and check the drawn curve near the
 * last point. They also tap points and check that the listener reports the caller's day index with
 * the pads removed.
 */
package gz.calrovia.weidong.ui.view.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.charts.LineChart;
import com.github.mikephil.charting_v1_0.data.p;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeartViewHistoryTest {

    private static final int W = 480;
    private static final int H = 320;

    @Test
    public void theHistoryCurveIsDrawnAndATapReportsTheDayWithoutThePadding() {
        HeartViewHistory view = new HeartViewHistory(RuntimeEnvironment.getApplication());
        ArrayList<p> days = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            days.add(new p("d" + i, true));
        }
        // One rate a day, with 50 and 120 passed as the two further arguments; the third day's 100
        // and the last day's 70 are the y values used below.
        view.setChartData(days, new int[]{60, 80, 100, 90, 70}, 50, 120);
        final List<Integer> selected = new ArrayList<>();
        // Records only the x index of each selection.
        view.setOnChartValueSelectedListener(new ChartValueListener() {
            @Override
            public void onValueSelected(int xIndex, int dataSetIndex, d h) {
                selected.add(xIndex);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, W, H);
        // The inner chart converts indexes to pixels and receives the taps.
        LineChart chart = (LineChart) view.findViewById(R.id.chart);

        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The view ends at the last day. The curve is drawn in translucent white: the point of the
        // last day (x index 6 after the two leading pads) has such pixels around it.
        int x = Math.round(chart.xPixel(6));
        int y = Math.round(chart.yPixel(70));
        // The last point must lie inside the view for the pixel search around it to mean anything.
        assertTrue(x > 0 && x < W);
        boolean found = false;
        // Searches a 7 by 7 square around the rounded point and stops at the first match, since
        // the drawn line need not pass through that exact pixel.
        for (int dx = -3; dx <= 3 && !found; dx++) {
            for (int dy = -3; dy <= 3 && !found; dy++) {
                int px = bitmap.getPixel(x + dx, y + dy);
                // Translucent white: some alpha, with high red and high blue.
                found = Color.alpha(px) > 60 && Color.red(px) > 200 && Color.blue(px) > 200;
            }
        }
        assertTrue(found);

        // The third day (x index 4) sits at the left edge of the view; a tap there reports day 2.
        x = Math.round(chart.xPixel(4)) + 2;
        y = Math.round(chart.yPixel(100));
        long t = SystemClock.uptimeMillis();
        // Touches go straight to the inner chart, not through the wrapper view.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, selected.size());
        // x index 4 less the two pads gives day 2.
        assertEquals(2, (int) selected.get(0));
    }

    @Test
    public void aTapOnTheLastDayReportsTheLastDay() {
        HeartViewHistory view = new HeartViewHistory(RuntimeEnvironment.getApplication());
        ArrayList<p> days = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            days.add(new p("d" + i, true));
        }
        // Unlike the first test, nothing is drawn before the tap here.
        view.setChartData(days, new int[]{60, 80, 100, 90, 70}, 50, 120);
        final List<Integer> selected = new ArrayList<>();
        view.setOnChartValueSelectedListener(new ChartValueListener() {
            @Override
            public void onValueSelected(int xIndex, int dataSetIndex, d h) {
                selected.add(xIndex);
            }

            @Override
            public void onNothingSelected() {
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, W, H);
        LineChart chart = (LineChart) view.findViewById(R.id.chart);
        // The last day sits at x index 6, after the two leading pads; it is day 4 for the caller.
        int x = Math.round(chart.xPixel(6)) - 2;
        int y = Math.round(chart.yPixel(70));
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, selected.size());
        // x index 6 less the two pads gives day 4.
        assertEquals(4, (int) selected.get(0));
    }
}
