/*
 * Gives an LSSleepChartView one night's record with three stages and checks the chart's data set,
 * one entry a stage with its level and length. It then checks the drawn step rectangles: widths in
 * proportion to stage length, stacked top to bottom, and filled with each stage's colour resource.
 * Last, a tap on the middle step must highlight its entry. The chart must be measured, laid out
 * and drawn before getRectFList is read, and it is drawn again after the tap before the marker is
 * checked.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.calrovia.chart.sleep.DoubleLineEntry;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.uilib.chart.sleep.IDoubleLineSet;

import gz.calrovia.weidong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LSSleepChartViewTest {

    private static final int W = 520;
    private static final int H = 280;

    @Test
    public void aNightsStagesShowAsStepsOfTheirLengthAndATapHighlightsOne() {
        LSSleepChartView chart = new LSSleepChartView(RuntimeEnvironment.getApplication());
        chart.setShowType(0);
        SleepAnalysisResult night = new SleepAnalysisResult();
        night.setSleepTime("2026-12-14 23:00:00");
        // One byte a piece, minutes << 2 + stage: awake 30, light 60, deep 40 minutes.
        night.setSleepStateDetail("79F2A3");
        chart.setSleepAnalysisResult(night);

        // One entry a stage: its level (awake 7, light 4, deep 1) and its length in 5 minutes.
        IDoubleLineSet set = chart.getDoubleLineData().getDataSet(0);
        // Three stages in the detail string, so three entries are expected.
        assertEquals(3, set.E());
        DoubleLineEntry light = set.k(1);
        assertEquals(4f, light.getY(), 0f);
        // Light lasts 60 minutes, which is 12 units of 5 minutes.
        assertEquals(12, light.getLen());

        chart.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, W, H);
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // The steps are as wide as the stages are long (30 : 60 : 40), awake on top, deep below.
        List<RectF> steps = chart.getRectFList();
        assertNotNull(steps);
        assertEquals(3, steps.size());
        // Light is 60 minutes against awake's 30, so its step is twice as wide; the 0.01 tolerance
        // allows for rounding of the step edges.
        assertEquals(2f, steps.get(1).width() / steps.get(0).width(), 0.01f);
        // Screen y grows downward, so a smaller top is higher: awake (level 7) above light (4)
        // above deep (1).
        assertTrue(steps.get(0).top < steps.get(1).top && steps.get(1).top < steps.get(2).top);
        // Colour resources in step order: awake, light, deep.
        int[] colours = {R.color.sleep_wake, R.color.sleep_shallow, R.color.sleep_deep};
        for (int i = 0; i < 3; i++) {
            RectF step = steps.get(i);
            // Reads the pixel at each step's centre, clear of its edges.
            int drawn = bitmap.getPixel(Math.round(step.centerX()), Math.round(step.centerY()));
            int wanted = ContextCompat.getColor(chart.getContext(), colours[i]);
            // Each channel may differ by up to 11 from the resource colour; the message names the
            // stage that failed.
            assertTrue("stage " + i, Math.abs(Color.red(drawn) - Color.red(wanted)) < 12
                    && Math.abs(Color.green(drawn) - Color.green(wanted)) < 12
                    && Math.abs(Color.blue(drawn) - Color.blue(wanted)) < 12);
        }

        // A tap on the light step highlights its entry, and the chart's marker is drawn for it.
        RectF step = steps.get(1);
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, step.centerX(), step.centerY(), 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, step.centerX(), step.centerY(), 0));
        // Lets posted touch handling finish before the highlight is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, chart.getHighlighted().length);
        // Resolves the single highlight back to its entry through the chart data and expects the
        // light entry read earlier.
        assertEquals(light, chart.getDoubleLineData().a(chart.getHighlighted()[0]));
        // Redraws with the highlight set, so the marker's drawing runs before its type is checked.
        chart.draw(new Canvas(bitmap));
        assertTrue(chart.getMarker() instanceof gz.calrovia.weidong.ui.chart.marker.SleepChartMarkerView);
    }
}
