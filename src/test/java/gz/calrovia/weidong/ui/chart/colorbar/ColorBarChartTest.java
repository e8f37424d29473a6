/*
 * Draws a ColorBarChart with two stacked colour bars into a bitmap at a fixed size. It samples
 * pixels inside the second bar's bounds to check the order of its colour segments. It then sends a
 * down and an up touch at that bar's centre and checks that the selection listener got that bar's
 * entry. The draw must follow measure and layout, and the tap must follow the draw, because the
 * bar bounds and the pixel checks read the laid-out chart.
 */
package gz.calrovia.weidong.ui.chart.colorbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorBarChartTest {

    /**
     * View size in pixels, shared by measure, layout and the bitmap so that the chart's
     * coordinates match the bitmap's pixels.
     */
    private static final int W = 400;
    private static final int H = 300;

    @Test
    public void aColourBarShowsItsSegmentsTopDownAndATapSelectsItsEntry() {
        ColorBarChart chart = new ColorBarChart(RuntimeEnvironment.getApplication());
        List<BarEntry> entries = new ArrayList<>();
        entries.add(new ColorBarEntry(0, new float[]{2, 2}, new int[]{Color.RED, Color.BLUE}));
        // Values pair with colours by index: this bar splits 1 and 3, so red takes the top quarter
        // and blue the lower three quarters, and each sample point, a tenth of the height in from
        // an end, falls well inside one segment.
        entries.add(new ColorBarEntry(1, new float[]{1, 3}, new int[]{Color.RED, Color.BLUE}));
        ColorBarDataSet set = new ColorBarDataSet(entries);
        set.d(Color.GREEN);
        com.github.mikephil.charting.data.a data = new com.github.mikephil.charting.data.a(set);
        data.a(0.5f);
        // Bars start at zero, as the app's bar charts set their left axis.
        chart.getAxisLeft().c(0f);
        chart.setData(data);
        // Collects every entry the listener reports, so the test can require exactly one
        // selection.
        final List<Entry> selected = new ArrayList<>();
        chart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.c() {
            @Override
            public void a(Entry e, com.github.mikephil.charting.c.d h) {
                selected.add(e);
            }

            @Override
            public void j_() {
            }
        });
        chart.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, W, H);
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // Segments run from the top of the bar down in the order given: red above, blue below.
        RectF bar = chart.getBarBounds(entries.get(1));
        int cx = Math.round(bar.centerX());
        // Samples a tenth of the bar height in from the top and from the bottom, away from the
        // boundary between segments.
        int nearTop = bitmap.getPixel(cx, Math.round(bar.top + bar.height() * 0.1f));
        int nearBottom = bitmap.getPixel(cx, Math.round(bar.bottom - bar.height() * 0.1f));
        // Loose thresholds allow small colour differences: strong red with little blue near the
        // top, the reverse near the bottom.
        assertTrue(Color.red(nearTop) > 200 && Color.blue(nearTop) < 60);
        assertTrue(Color.blue(nearBottom) > 200 && Color.red(nearBottom) < 60);

        long t = SystemClock.uptimeMillis();
        // A down and an up 40 ms apart at the same point make a tap, not a drag.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, bar.centerY(), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, cx, bar.centerY(), 0));
        // Runs queued main-looper work so a posted selection callback has fired before the
        // asserts.
        ShadowLooper.idleMainLooper();
        assertEquals(1, selected.size());
        // Compares with the very entry object that was put into the data set.
        assertEquals(entries.get(1), selected.get(0));
    }
}
