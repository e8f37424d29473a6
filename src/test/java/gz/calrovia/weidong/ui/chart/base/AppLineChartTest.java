/*
 * Robolectric tests, rendering with native graphics, that build an AppLineChart from one line data
 * set, lay it out at 400 by 300 and draw it into a bitmap. They then send synthetic taps at the
 * pixel positions of chosen entries. Each test builds its entries and passes them to chartWith,
 * draws the chart, maps an entry to a pixel with pixelOf and checks red pixels or the positions
 * the shared listener put in selected.
 */
package gz.calrovia.weidong.ui.chart.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLineChartTest {

    private static final int W = 400;
    private static final int H = 300;

    /**
     * Positions reported through onItemSelected. JUnit makes a new test instance per method, so
     * this list starts empty in each test.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Counts onNothingSelected callbacks from the chart's listener.
     */
    private int nothingSelected;

    /**
     * Measure and layout with exact specs give the chart a fixed 400 by 300 size before any
     * drawing or tapping.
     */
    private AppLineChart chartWith(List<Entry> entries) {
        AppLineChart chart = new AppLineChart(RuntimeEnvironment.getApplication());
        LineDataSet set = new LineDataSet(entries, "weight");
        set.d(Color.RED);
        set.h(3f);
        set.g(false);
        chart.setData(new LineData(set));
        chart.setOnChartValueSelectedListener(new ChartValueListener() {
            @Override
            public void onNothingSelected() {
                nothingSelected++;
            }

            @Override
            public void onItemSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onDragged() {
            }

            @Override
            public void onDragToStart() {
            }
        });
        chart.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, W, H);
        return chart;
    }

    /**
     * The bitmap has the same size as the layout, so chart pixel coordinates index it directly.
     */
    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Loose thresholds let blended edge pixels still count. Pure red (255,0,0) passes; a pale
     * (255,120,120) edge pixel fails on green.
     */
    private static boolean isRed(int pixel) {
        return Color.red(pixel) > 200 && Color.green(pixel) < 80 && Color.blue(pixel) < 80;
    }

    /**
     * Down and up at one point, 50 ms apart, make a tap. Idling the main looper runs posted
     * callbacks before the caller asserts.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void entriesAreDrawnInTheirColourAndATapReachesTheValueListener() {
        List<Entry> entries = new ArrayList<>();
        // Gives y values 10, 20, 30, 40, 50 at x 0 to 4.
        for (int i = 0; i < 5; i++) {
            entries.add(new Entry(i, 10 + i * 10));
        }
        AppLineChart chart = chartWith(entries);

        Bitmap bitmap = draw(chart);
        // The line rises from the first entry to the last: red pixels at both ends, rising.
        float[] first = pixelOf(chart, entries.get(0));
        float[] last = pixelOf(chart, entries.get(4));
        // Screen y grows downward, so the first entry, with the lower value, has the larger pixel
        // y.
        assertTrue(first[1] > last[1]);
        assertTrue(isRedNear(bitmap, first[0], first[1]));
        assertTrue(isRedNear(bitmap, last[0], last[1]));
        // Row 2 at the centre must not be red, so the line stays clear of the top edge.
        assertTrue(!isRed(bitmap.getPixel(W / 2, 2)));

        float[] third = pixelOf(chart, entries.get(3));
        // A tap on entry 3's pixel must reach the listener once, with position 3.
        tap(chart, third[0], third[1]);
        assertEquals(1, selected.size());
        assertEquals(3, (int) selected.get(0));
    }

    @Test
    public void entriesThatAreNotHighlightableAreNotSelected() {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Entry e = chartEntry(i);
            entries.add(e);
        }
        // Only the entry at index 2 is changed; the tap below targets exactly that entry.
        entries.get(2).setHighlighted(false);
        AppLineChart chart = chartWith(entries);
        draw(chart);

        float[] second = pixelOf(chart, entries.get(2));
        tap(chart, second[0], second[1]);
        assertTrue(selected.isEmpty());
    }

    /**
     * Every entry gets y 50, so the line is flat.
     */
    private static Entry chartEntry(int i) {
        return new Entry(i, 50);
    }

    /**
     * The entry's x and y go into a two-element array that is passed to the left-axis calls. The
     * tests then read the array as pixel coordinates.
     */
    private static float[] pixelOf(AppLineChart chart, Entry e) {
        float[] pts = {e.getX(), e.getY()};
        chart.a(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).a(pts);
        return pts;
    }

    /**
     * Scans a 7 by 7 square around the rounded point and skips pixels outside the bitmap. For
     * example, y 299.6 rounds to 300, so only rows 297 to 299 are read.
     */
    private static boolean isRedNear(Bitmap bitmap, float x, float y) {
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                int px = Math.round(x) + dx, py = Math.round(y) + dy;
                if (px >= 0 && py >= 0 && px < W && py < H && isRed(bitmap.getPixel(px, py))) {
                    return true;
                }
            }
        }
        return false;
    }
}
