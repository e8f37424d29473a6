/*
 * Checks several sleep and heart charts and their marker views with native graphics under
 * Robolectric. The two stage charts share night() and tapBar10: the chart is laid out, drawn,
 * tapped at bar 10's x and drawn again, and the text of its marker is compared with lightHour().
 * The marker tests call the marker's a method directly with a hand-made entry and highlight, then
 * read its text views. The line-chart tests draw onto TextCanvas to capture their label texts, and
 * the last test checks which colours the sleep-and-heart chart keeps once a show type is set.
 */
package gz.calrovia.weidong.ui.chart.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepDayRecord;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;
import gz.calrovia.weidong.ui.chart.base.AppBarChart;
import gz.calrovia.weidong.ui.chart.marker.SleepAndHeartMarkerView;
import gz.calrovia.weidong.ui.view.chart.marker.SleepSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The sleep stage charts (one bar a 5 minutes): a tap on a bar shows its stage's times and length in the chart's marker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepStageChartsTest {

    /**
     * Chart size in pixels, used by layOut and by every bitmap, so touch, pixel and layout
     * coordinates agree.
     */
    private static final int W = 540;
    private static final int H = 300;

    @Test
    public void theNightPagesChartShowsTheTappedStage() {
        SleepDetailsTimeBarChart chart = new SleepDetailsTimeBarChart(RuntimeEnvironment.getApplication());
        chart.setSleepAnalysisResult(night());
        // Bar 10 covers minutes 50 to 55, inside the light stage that runs from minute 30 to 90,
        // so the marker shows light's whole span and its one-hour length.
        assertEquals(lightHour(), tapBar10(chart));
    }

    @Test
    public void theStagePagesChartShowsTheTappedStage() {
        SleepBarChart chart = new SleepBarChart(RuntimeEnvironment.getApplication());
        chart.setSleepAnalysisResult(night());
        // Same night and same tap as the night page's chart, so the same text is expected.
        assertEquals(lightHour(), tapBar10(chart));
    }

    @Test
    public void theSleepAndHeartMarkerShowsTheSlotsStageAndHeartRate() {
        SleepAndHeartMarkerView marker = new SleepAndHeartMarkerView(RuntimeEnvironment.getApplication(),
                new SleepBarChart(RuntimeEnvironment.getApplication()));
        SleepSegment light = new SleepSegment();
        light.startTime = "23:30";
        light.sleepType = 2;
        // Minutes 30 to 90, 60 in all, the same light stage as in night(); type 2 shows with the
        // light-sleep label in the expected text.
        light.startMinute = 30;
        light.endMinute = 90;
        light.durationMinutes = 60;
        ArrayList<SleepSegment> segments = new ArrayList<>();
        segments.add(light);
        marker.setSleepMarkInfos(segments);
        // One rate a slot, slots 0 to 12; only slot 10, the one passed below, is filled, and its
        // 58 appears in the expected text.
        int[] heart = new int[13];
        heart[10] = 58;
        marker.setHeartInfos(heart);
        // Entry and highlight both at x 10, the slot whose rate was set.
        marker.a(new Entry(10, 58), new com.github.mikephil.charting.highlight.Highlight(10, 0));
        // The three views joined by spaces: start time, stage with its length in minutes, then
        // heart rate.
        assertEquals("23:30 浅睡:60分钟 心率：58次/分钟", ((TextView) marker.findViewById(R.id.tv_time)).getText() + " "
                + ((TextView) marker.findViewById(R.id.tv_sleep)).getText() + " "
                + ((TextView) marker.findViewById(R.id.tv_heart)).getText());
    }

    @Test
    public void theSleepStatisticsMarkerShowsTheTappedNightsDateLengthAndScore() {
        SleepStatisBarChart chart = new SleepStatisBarChart(RuntimeEnvironment.getApplication());
        SleepAnalysisResult night = night();
        // Deep 40 plus light 60 make 100 minutes, which the check below expects as 1 hour 40.
        night.setDeepSleep(40);
        night.setShallowSleep(60);
        night.setScore(82);
        SleepDayRecord day = new SleepDayRecord();
        day.setNightSleepResult(night);
        // The record goes into the chart's own list; the entry at x 0 below is the first and only
        // item in it.
        chart.getSleepData().add(day);
        View marker = (View) chart.getMarker();
        chart.getMarker().a(new Entry(0, 0), new com.github.mikephil.charting.highlight.Highlight(0, 0));
        // The expected text uses the helper's spacer rather than a fixed space.
        String sp = LocaleHelper.getSpaceBefore();
        String texts = ((TextView) marker.findViewById(R.id.tv_time)).getText() + " | "
                + ((TextView) marker.findViewById(R.id.tv_sleep)).getText() + " | "
                + ((TextView) marker.findViewById(R.id.tv_score)).getText();
        // The date shown is the one in the awakening time, not the sleep time.
        assertTrue(texts, texts.startsWith("2026.12.15 "));
        assertTrue(texts, texts.contains("1" + sp + RuntimeEnvironment.getApplication().getString(R.string.hour) + sp + "40" + sp));
        // The score 82 ends the text, after the last space.
        assertTrue(texts, texts.endsWith(" 82"));
    }

    @Test
    public void theSleepHeartLineReplaysItsRatesAndThenMarksTheLowAndHighOnes() {
        // Unlike the other charts here, this one sits in a real activity, with an animation
        // started on it below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeartForSleepLineChart chart = new HeartForSleepLineChart(activity);
        activity.setContentView(chart);
        List<Entry> rates = new ArrayList<>();
        // The third Entry argument is the data object; x jumps from 1 to 3, and only the lowest
        // rate, 52, and the highest, 71, are expected as labels.
        rates.add(new Entry(0, 60, 60));
        rates.add(new Entry(1, 52, 52));
        rates.add(new Entry(3, 71, 71));
        chart.setData(new LineData(new LineDataSet(rates, "")));
        layOut(chart);
        chart.animateChart();
        assertNotNull(chart.getData());
        // Advances the main looper by one second so the animation started above has run before the
        // draw.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        TextCanvas canvas = new TextCanvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        Context app = RuntimeEnvironment.getApplication();
        // Texts in drawing order: low label and its rate, then high label and its rate; because
        // the whole list is compared, nothing else may pass through this drawText overload.
        assertEquals("[" + app.getString(R.string.low) + ", 52, " + app.getString(R.string.high) + ", 71]", canvas.texts.toString());
    }

    @Test
    public void theRestingHeartLineLabelsItsLowAndHighRates() {
        SilentHeartRateLineChart chart = new SilentHeartRateLineChart(RuntimeEnvironment.getApplication());
        int[] rates = {60, 52, 71};
        for (int i = 0; i < rates.length; i++) {
            // Each entry carries a record with the same rate as its y value.
            RestingHeartRecord record = new RestingHeartRecord();
            record.setHeartRate(rates[i]);
            chart.getEntries().add(new Entry(i, rates[i], record));
        }
        chart.setData(new LineData(new LineDataSet(chart.getEntries(), "")));
        layOut(chart);
        TextCanvas canvas = new TextCanvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        Context app = RuntimeEnvironment.getApplication();
        // Same low and high labels as the sleep heart line, here drawn without an animation step.
        assertEquals("[" + app.getString(R.string.low) + ", 52, " + app.getString(R.string.high) + ", 71]", canvas.texts.toString());
    }

    @Test
    public void theSleepAndHeartChartKeepsOnlyTheShownStagesColour() {
        SleepAndHeartBarChart chart = new SleepAndHeartBarChart(RuntimeEnvironment.getApplication());
        // Stage type per bar; the bar height is 4 minus the type, so types 1, 2, 3 give heights 3,
        // 2, 1.
        int[] types = {1, 2, 3, 2};
        List<BarEntry> bars = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            bars.add(new BarEntry(i, 4 - types[i]));
            colors.add(chart.getColorForType(types[i]));
        }
        com.github.mikephil.charting.data.b set = new com.github.mikephil.charting.data.b(bars, "");
        set.a(colors);
        com.github.mikephil.charting.data.k data = new com.github.mikephil.charting.data.k();
        data.a(new com.github.mikephil.charting.data.a(set));
        chart.setData(data);
        layOut(chart);
        // With show type 2, the check below expects bars of type 2 to keep their colour and all
        // others to take type 0's colour.
        chart.setShowType(2);
        chart.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
        int shallow = chart.getColorForType(2);
        int invalid = chart.getColorForType(0);
        // Types 1, 2, 3, 2 map to invalid, shallow, invalid, shallow.
        assertEquals(Arrays.asList(invalid, shallow, invalid, shallow), set.getColors());
    }

    /** Keeps the texts drawn on it. */
    private static class TextCanvas extends Canvas {
        /**
         * Every string passed to this drawText overload, in call order; other text drawing calls
         * are not recorded.
         */
        final List<String> texts = new ArrayList<>();

        TextCanvas(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            // Still draws, so the bitmap gets the same text as a normal canvas.
            super.drawText(text, x, y, paint);
        }
    }

    private static SleepAnalysisResult night() {
        SleepAnalysisResult night = new SleepAnalysisResult();
        night.setSleepTime("2026-12-14 23:00:00");
        // Two hours ten minutes and one second after the sleep time: the 130 stage minutes plus
        // one second.
        night.setAwakeningTime("2026-12-15 01:10:01");
        // awake 30, light 60, deep 40 minutes
        night.setSleepStateDetail("79F2A3");
        return night;
    }

    private static String lightHour() {
        Context app = RuntimeEnvironment.getApplication();
        String sp = LocaleHelper.getSpaceBefore();
        // Light starts 30 minutes after the sleep time and lasts 60, which gives its span and the
        // length of 1 hour 0 minutes.
        return "23:30-00:30 " + app.getString(R.string.sleep_light) + " 1" + sp + app.getString(R.string.hour) + sp + "0"
                + sp + app.getString(R.string.minute);
    }

    /** Measures and lays the chart out at W x H. */
    private static void layOut(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, W, H);
    }

    /** Taps bar 10 (minute 50, in the light stage) and returns the marker's two texts. */
    private static String tapBar10(AppBarChart chart) {
        // Lays out and draws first, so bar positions exist when getEntryXPosition is called.
        layOut(chart);
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Bar 10's entry; its pixel x is the tap's x, and the tap's y is the centre of the
        // rectangle the view port handler returns.
        Entry bar = chart.getData().a(0).k(10);
        float x = chart.getEntryXPosition(bar);
        float y = chart.getViewPortHandler().l().centerY();
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        // Requires the tap to hit bar 10 before the marker text is read, so a miss fails here
        // rather than as a text mismatch.
        assertEquals(10f, chart.getHighlighted()[0].a(), 0f);
        // Redraws with the highlight set; the marker's texts are read after this pass.
        chart.draw(new Canvas(bitmap));
        View marker = (View) chart.getMarker();
        // Joins the two text views with a space, the layout lightHour() builds.
        return ((TextView) marker.findViewById(R.id.tvContent)).getText() + " "
                + ((TextView) marker.findViewById(R.id.tvContent1)).getText();
    }
}
