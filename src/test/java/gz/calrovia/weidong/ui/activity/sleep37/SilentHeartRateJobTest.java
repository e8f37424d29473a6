/*
 * Drives the resting heart rate pages from stored nights to shown text, and checks two of their
 * charts on their own. The first test stores two nights of band readings for a new user, waits
 * until none are left to upload, then opens the week, details and one-day pages in turn and reads
 * their texts. The private text helpers flatten a view tree into one string, so assertions can use
 * contains on a whole list. The other tests build a chart directly: one sets rates twice and
 * counts what the left axis keeps, the other draws the x-axis labels twice on a canvas that
 * records texts.
 */
package gz.calrovia.weidong.ui.activity.sleep37;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.heartrate.RestingHeartRateJobTest;
import gz.calrovia.weidong.ui.fragment.heartrate.RestingHeartFragment;

import gz.calrovia.weidong.ui.chart.model.ChartEntry;
import gz.calrovia.weidong.ui.chart.model.ChartXAxis;
import gz.calrovia.weidong.ui.chart.sleep.SilentHeartRateLineChart;
import gz.calrovia.weidong.ui.chart.sleep.SleepSilentHeartLineChart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.l;
import com.github.mikephil.charting.renderer.XAxisRenderer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The 3.7 morning pulse pages (nothing in the first commit opens them; the test starts
 * them): two nights of the band's heart rates, uploaded and analysed by the server stand-in, give
 * resting rates of 66 (yesterday) and 68 (today). The week tab lists them with their average, the
 * details page shows today's, and the one-day page shows its rate with the seven days the server
 * gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class SilentHeartRateJobTest {

    @Test
    public void theNightsRestingRatesShowOnTheMorningPulsePages() throws Exception {
        // The new user's login id keys both nights and the upload check below.
        MainActivityNew main = Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        // Day offsets -1 and 0 put the two nights on yesterday and today.
        RestingHeartRateJobTest.night(userId, -1, "4a42484c50");
        RestingHeartRateJobTest.night(userId, 0, "4a48464446");
        // The pages are opened only once no heart rate row of this user is left to upload, so both
        // nights have reached the server.
        Journey.until("the nights stored and uploaded",
                () -> DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty());

        final SilentHeartRateMainActivity week = Journey.open(SilentHeartRateMainActivity.class,
                SilentHeartRateMainActivity.createIntent(main, -1));
        // 67 is the mean of 66 and 68. The lambda returns null until the average text contains 67,
        // then returns that whole text, so the assertion compares it with its unit hint.
        assertEquals("67 " + main.getString(R.string.maf_heart_hints), Journey.until("the week's average",
                () -> text(week, R.id.tvRestingAverage).contains("67") ? text(week, R.id.tvRestingAverage) : null));
        // llRestingDays is a group; text joins its children's texts, so each night's rate is
        // looked for anywhere in the list.
        assertTrue(text(week, R.id.llRestingDays).contains("68"));
        assertTrue(text(week, R.id.llRestingDays).contains("66"));

        // Same yyyy-MM-dd form that shownPage compares against each record's getYmdTime.
        String today = com.calrovia.common.DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        final SilentHeartDetailsActivity details = Journey.open(SilentHeartDetailsActivity.class,
                SilentHeartDetailsActivity.createIntent(main, today));
        // Waits until the pager sits on today's record and that page's fragment has a view;
        // today's night gives 68.
        assertEquals("68 " + main.getString(R.string.maf_heart_hints), Journey.until("today's page", () -> shownPage(details)));

        // The one-day page gets its rate, 68, the current time, the level text for 68 and a colour
        // straight from its intent.
        final SilentHeartRateActivity day = Journey.open(SilentHeartRateActivity.class, SilentHeartRateActivity.createIntent(main,
                68, System.currentTimeMillis(), SleepScoreUtils.getLevelText(68), Color.GREEN));
        assertTrue(text(day, R.id.tvResting).startsWith("68"));
        // Waits until the seven days' chart is visible; the lambda yields true or null.
        Journey.until("the seven days' chart", () -> day.findViewById(R.id.shrv_line).getVisibility() == View.VISIBLE ? true : null);
        // 67 is the seven days' average as the page reports it, checked in the description and in
        // the chart's own average label.
        assertTrue(text(day, R.id.tv_data_desc).contains("67"));
        assertEquals("67bpm", text(day.findViewById(R.id.shrv_line).findViewById(R.id.tv_average)));
    }

    /** The seven days' chart, given new rates, keeps one average line: the new one. */
    @Test
    public void theSevenDaysChartKeepsOnlyTheNewAverageLine() {
        SleepSilentHeartLineChart chart = new SleepSilentHeartLineChart(RuntimeEnvironment.getApplication());
        // These first rates average 65; nothing of them may remain once new rates are set.
        chart.setHeartRateData(Arrays.asList(60, 70), Arrays.asList("05.01", "05.02"));
        chart.setHeartRateData(Arrays.asList(80, 90), Arrays.asList("05.01", "05.02"));
        // A single entry of 85, the mean of 80 and 90, is what the assertions expect.
        assertEquals(1, chart.getAxisLeft().n().size());
        assertEquals(85f, chart.getAxisLeft().n().get(0).b(), 0f);
    }

    /** A wide day text at the left edge of the resting rates' chart is still drawn when the axis is drawn again after a narrow one. */
    @Test
    public void aWideDayTextAtTheLeftIsDrawnOnEveryPass() throws Exception {
        SilentHeartRateLineChart chart = new SilentHeartRateLineChart(RuntimeEnvironment.getApplication());
        List<Entry> rates = new ArrayList<>();
        rates.add(new Entry(0, 60));
        rates.add(new Entry(1, 66));
        chart.setData(new l(new LineDataSet(rates, "")));
        // Exact 1000 by 600 specs and a layout give the chart fixed bounds before its labels are
        // drawn.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1000, 600);
        // A text far wider than its share of 1000 pixels, set on the leftmost of the two entries.
        String wide = "the resting heart rate of the first day of this week";
        ChartEntry first = new ChartEntry(0, "05.01");
        first.setData(wide);
        ChartEntry second = new ChartEntry(1, "05.02");
        second.setData("1");
        ((ChartXAxis) chart.getXAxis()).setLabelItems(Arrays.asList(first, second));
        final List<String> drawn = new ArrayList<>();
        // A canvas that draws nothing and only records each text it is asked to draw.
        android.graphics.Canvas canvas = new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.add(text);
            }
        };
        Object axis = chart.getXaxisRenderer();
        // drawXLabels is not public, so it is looked up on XAxisRenderer by name and parameter
        // types and opened with setAccessible.
        Method drawXLabels = XAxisRenderer.class.getDeclaredMethod("drawXLabels", android.graphics.Canvas.class, float.class, com.github.mikephil.charting.g.e.class);
        drawXLabels.setAccessible(true);
        drawXLabels.invoke(axis, canvas, 0f, com.github.mikephil.charting.g.e.a(0.5f, 0f));
        // The recorded texts go into the failure message, so a miss shows what was drawn instead.
        assertTrue(drawn.toString(), drawn.contains(wide));
        // Cleared between the two passes, so the second assertion sees only the second pass.
        drawn.clear();
        drawXLabels.invoke(axis, canvas, 0f, com.github.mikephil.charting.g.e.a(0.5f, 0f));
        assertTrue(drawn.toString(), drawn.contains(wide));
    }

    /** The rate on the details page the pager shows, once it shows today's record. */
    private static String shownPage(SilentHeartDetailsActivity details) {
        android.support.v4.view.ViewPager pager = details.findViewById(R.id.viewPager);
        String today = com.calrovia.common.DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        // Null while no records are loaded or the page the pager shows is not today's; getRecords
        // is indexed by the pager's current item.
        if (details.getRecords().isEmpty() || !today.equals(details.getRecords().get(pager.getCurrentItem()).getYmdTime())) return null;
        for (android.support.v4.app.Fragment page : details.getSupportFragmentManager().getFragments()) {
            // Pages are matched by the POSITION argument each fragment carries, and passed over
            // while their view is not created.
            if (page.getArguments().getInt(RestingHeartFragment.POSITION) == pager.getCurrentItem() && page.getView() != null) {
                return text(page.getView().findViewById(R.id.tvRestingRate));
            }
        }
        // No fragment with a view holds the current page yet.
        return null;
    }

    /** The texts under a view, joined. */
    private static String text(Activity screen, int id) {
        // An id not found gives a null view, which the next method turns into an empty string.
        return text(screen.findViewById(id));
    }

    /**
     * A TextView ends the recursion; a group appends each child's text and a newline, depth first;
     * any other view, or null, gives an empty string.
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(text(group.getChildAt(i))).append('\n');
        }
        return all.toString();
    }
}
