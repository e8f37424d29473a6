/*
 * Robolectric tests that drive the aerobic fitness test end to end for a newly registered user,
 * with native graphics so that the chart really paints into a bitmap. Runs enter through
 * AerobicsManager.addTestAerobicsRecord. Each test then waits with Journey.until for the
 * AerobicDatabase record manager to list them before it reads any screen. Screens are reached by
 * resource id through Journey.open or Journey.next, and private page state (selectedRecord,
 * recordPopup) through ReflectionHelpers. Expected scores follow (distance − 504.9) / 44.73, so
 * 2600 m gives 46.84, shown as 46.8.
 */
package gz.calrovia.weidong.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calrovia.common.DateUtils2;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.aerobic.database.AerobicDatabase;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.aerobic.manager.AerobicsManager;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.aerobics.AerobicWebViewActivity;
import gz.calrovia.weidong.ui.activity.aerobics.AerobicsFinishActivity;
import gz.calrovia.weidong.ui.activity.aerobics.AerobicsMainActivity;
import gz.calrovia.weidong.ui.activity.aerobics.AerobicsStatisticsActivity;
import gz.calrovia.weidong.ui.activity.aerobics.chart.AerobicsChart;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.validsport.ValidSportMainActivity;

/** The aerobic fitness test, opened from the sport minutes page: its result, chart (drawn, tapped), statistics, refusal and deletion. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AerobicsTestJobTest {

    @Test
    public void aTestOpensFromTheSportPageAndShowsItsResultAndStatistics() {
        MainActivityNew main = Journey.registerNewUser();
        ValidSportMainActivity sport = Journey.open(ValidSportMainActivity.class, new Intent(main, ValidSportMainActivity.class));
        // The entry sits in whichever fragment of the sport page has built its view; the lambda
        // returns null while none has, so the wait keeps polling.
        View aerobics = Journey.until("the aerobics entry", () -> {
            for (Fragment f : sport.getSupportFragmentManager().getFragments()) {
                View v = f.getView() == null ? null : f.getView().findViewById(R.id.my_aerobics_ll);
                if (v != null) return v;
            }
            return null;
        });
        aerobics.performClick();
        // first time: the introduction page, which opens the test page when it closes
        AerobicWebViewActivity intro = Journey.open(AerobicWebViewActivity.class, Journey.next(sport));
        // Closing the introduction is what starts the test page, so without this finish the next
        // line would find no started activity.
        intro.finish();
        AerobicsMainActivity page = Journey.open(AerobicsMainActivity.class, Journey.next(intro));
        // A fresh user has no test records, so the empty-state text must be visible before any run
        // is added.
        Journey.until("no test yet", () -> page.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);

        // four 12-minute runs end, the last of 2.6 km (the app's own test record, as its debug page makes it)
        AerobicsManager manager = (AerobicsManager) LogicServices.getInstance().getAerobicsManager();
        // Stays null until the first wait returns; after the fourth pass it holds all four
        // records.
        List<AerobicsRecord> uploaded = null;
        for (int i = 0; i < 4; i++) {
            // A copy of i for the lambda, which can only capture an effectively final variable.
            final int count = i + 1;
            // Distances are 2000, 2200, 2400 and 2600 m, stamped 4, 3, 2 and 1 hours ago, so the
            // last run added is also the latest.
            manager.addTestAerobicsRecord(2000f + 200f * i, DateUtils2.fromMillis(System.currentTimeMillis() - (4 - i) * 3600_000L));
            // The next run is added only after this count is reached, so each wait sees exactly
            // one new record.
            uploaded = Journey.until("test " + count + " uploaded", () -> {
                List<AerobicsRecord> list = AerobicDatabase.getInstance().getRecordManager().getRecordsByType(CalroviaApplication.getLoginUserId2(), 1);
                return list != null && list.size() == count ? list : null;
            });
        }
        // Index 3 is taken to be the 2600 m run; the distance check that follows confirms the
        // list's order.
        AerobicsRecord record = uploaded.get(3);
        assertEquals(2600f, record.getDistance(), 0.1f);
        // Worked: (2600 − 504.9) / 44.73 = 2095.1 / 44.73 ≈ 46.84, which must lie within 0.1 of
        // the stored score.
        assertEquals((2600 - 504.9) / 44.73, record.getAerobics(), 0.1); // the server's VO2max

        // the finish notification's link shows the result
        JumpAction link = new JumpAction("showAerobicsFinish", main);
        // The sportId extra names the record the link opens; the finish page, started from main,
        // is picked up on the next lines.
        link.putExtra("sportId", record.getSportId());
        JumpActionManager.getInstance().jump(link);
        AerobicsFinishActivity finish = Journey.open(AerobicsFinishActivity.class, Journey.next(main));
        android.widget.TextView result = finish.findViewById(R.id.tv_current_aerobics);
        // This is 46.84 rounded to one decimal; contentEquals compares the CharSequence without
        // first turning it into a String.
        Journey.until("the result shown", () -> "46.8".contentEquals(result.getText()));

        // back on the test page, the chart holds the test; a tap on it selects it
        AerobicsMainActivity again = Journey.open(AerobicsMainActivity.class, new Intent(main, AerobicsMainActivity.class));
        AerobicsChart chart = again.findViewById(R.id.chart);
        Journey.until("the test in the chart", () -> chart.getData() != null && chart.getData().k() > 0);
        assertEquals(View.GONE, again.findViewById(R.id.tv_nodata).getVisibility());
        // Opening the page already selects the newest test, read here from its private
        // selectedRecord field.
        assertEquals(record.getSportId(), ((AerobicsRecord) ReflectionHelpers.getField(again, "selectedRecord")).getSportId());

        // a tap on the chart's entry reaches the page's own selection listener (onItemSelected)
        chart.highlightValues(null); // a tap on the entry already highlighted would clear it
        // Cleared so that the wait below can end only when the tap sets it again.
        ReflectionHelpers.setField(again, "selectedRecord", null);
        float x = chart.getWidth() / 2f, y = chart.getHeight() / 2f; // the chart selects the entry under its centre
        // Both events share the down time t, and the up comes 50 ms later at the same point,
        // making a plain tap.
        long t = android.os.SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        AerobicsRecord selected = Journey.until("the tapped test selected", () -> ReflectionHelpers.getField(again, "selectedRecord"));
        assertEquals(record.getSportId(), selected.getSportId());

        // drawn: the test's dot where its value is, with the marker telling it; nothing at the empty slot
        Bitmap shot = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(shot));
        MPPointD dot = chart.a(YAxis.AxisDependency.LEFT).b(3f, record.getAerobics());
        MPPointD empty = chart.a(YAxis.AxisDependency.LEFT).b(6f, record.getAerobics());
        // The point's coordinates are truncated to whole pixels, and drawnNear then searches a 7
        // by 7 box around them.
        assertTrue("no dot drawn for the test", drawnNear(shot, (int) dot.a, (int) dot.b));
        assertFalse("drawn where no test is", drawnNear(shot, (int) empty.a, (int) empty.b));
        // The marker is cast to View so that its text view can be reached; only the start of its
        // text is checked: the score, then a line break.
        android.widget.TextView marker = ((View) chart.getMarker()).findViewById(R.id.tvContent);
        assertTrue(marker.getText().toString().startsWith("46.8\n"));

        // its statistics: the week holding the test
        again.findViewById(R.id.layout_statistics).performClick();
        AerobicsStatisticsActivity stats = Journey.open(AerobicsStatisticsActivity.class, Journey.next(again));
        AerobicsChart weeks = stats.findViewById(R.id.chart);
        // The statistics chart also fills asynchronously, so it is polled before the empty-state
        // text is expected to be gone.
        Journey.until("the week in the chart", () -> weeks.getData() != null && weeks.getData().k() > 0);
        assertEquals(View.GONE, stats.findViewById(R.id.tv_nodata).getVisibility());
    }

    @Test
    public void aRunTooShortForATestIsRefused() {
        MainActivityNew main = Journey.registerNewUser();
        AerobicsMainActivity page = Journey.open(AerobicsMainActivity.class, new Intent(main, AerobicsMainActivity.class));
        // 700 m in 12 minutes is below the test's least distance (822 m)
        ((AerobicsManager) LogicServices.getInstance().getAerobicsManager()).addTestAerobicsRecord(700f,
                DateUtils2.fromMillis(System.currentTimeMillis() - 3600_000L));
        // Read from the page's resources, so the check follows the app's own refusal text.
        String tip = page.getString(R.string.aerobics_error_tips);
        // Passes once the newest dialog's window contains a view with that text; a dialog without
        // it keeps the wait going.
        Journey.until("the error tip", () -> ShadowDialog.getLatestDialog() != null
                && Journey.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tip) != null);
        long userId = CalroviaApplication.getLoginUserId2();
        // Neither the queue awaiting upload (up to 100 read) nor the stored tests of type 1 may
        // hold the refused run.
        assertTrue(AerobicDatabase.getInstance().getRecordManager().getNotUploadedRecords(userId, 100).isEmpty());
        assertTrue(AerobicDatabase.getInstance().getRecordManager().getRecordsByType(userId, 1).isEmpty());
    }

    @Test
    public void aTestDeletedOnItsPageLeavesThePageAndTheServer() {
        MainActivityNew main = Journey.registerNewUser();
        ((AerobicsManager) LogicServices.getInstance().getAerobicsManager()).addTestAerobicsRecord(2400f,
                DateUtils2.fromMillis(System.currentTimeMillis() - 3600_000L));
        long userId = CalroviaApplication.getLoginUserId2();
        // The lambda yields the sportId only when exactly one record exists and null before that,
        // so the wait ends with that id.
        String sportId = Journey.until("the test uploaded", () -> {
            List<AerobicsRecord> list = AerobicDatabase.getInstance().getRecordManager().getRecordsByType(userId, 1);
            return list.size() == 1 ? list.get(0).getSportId() : null;
        });
        AerobicsMainActivity page = Journey.open(AerobicsMainActivity.class, new Intent(main, AerobicsMainActivity.class));
        Journey.until("the test shown", () -> page.findViewById(R.id.tv_nodata).getVisibility() == View.GONE);

        page.findViewById(R.id.iv_option).performClick();
        // The options tap fills the page's private recordPopup field, and the delete button is
        // found in that popup's content view.
        android.widget.PopupWindow options = ReflectionHelpers.getField(page, "recordPopup");
        options.getContentView().findViewById(R.id.iv_delete).performClick();
        // The page empties first; the record's removal from the database comes later and is
        // awaited separately.
        Journey.until("the page empty", () -> page.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        // gone for good once the server stand-in confirmed the delete
        Journey.until("deleted after the server's answer", () -> AerobicDatabase.getInstance().getRecordManager().getRecordBySportId(sportId) == null);
    }

    /** A test stopped while no band is bound ends without a crash. */
    @Test
    public void aTestStoppedWithNoBandEndsWithoutACrash() {
        Journey.registerNewUser();
        // Called right after registration, with no band and no test started; the method has no
        // assertion, so it passes as long as this call throws nothing.
        LogicServices.getInstance().getAerobicManager().interruptAerobicSport();
    }

    /** A test lower than the one before shows the drop rounded half up: 42.4 then 40.1 gives -2.3. */
    @Test
    public void aLowerTestShowsItsDrop() {
        MainActivityNew main = Journey.registerNewUser();
        long userId = CalroviaApplication.getLoginUserId2();
        for (int i = 0; i < 2; i++) {
            final int count = i + 1;
            ((AerobicsManager) LogicServices.getInstance().getAerobicsManager()).addTestAerobicsRecord(2400f - 100f * i,
                    DateUtils2.fromMillis(System.currentTimeMillis() - (2 - i) * 3600_000L));
            // Each record is awaited before the next is added, stamped 2 hours and then 1 hour
            // ago, so the 2300 m run is the later one.
            Journey.until("test " + count + " uploaded", () -> AerobicDatabase.getInstance().getRecordManager().getRecordsByType(userId, 1).size() == count);
        }
        AerobicsMainActivity page = Journey.open(AerobicsMainActivity.class, new Intent(main, AerobicsMainActivity.class));
        android.widget.TextView drop = page.findViewById(R.id.tv_compare_value);
        // Worked: 1895.1 / 44.73 ≈ 42.37 and 1795.1 / 44.73 ≈ 40.13. Their exact difference,
        // −2.24, would read −2.2, so the expected −2.3 is the difference of the one-decimal values
        // 42.4 and 40.1.
        Journey.until("the drop shown", () -> "-2.3".contentEquals(drop.getText()));
    }

    /** Pixels around (x, y) that the chart painted (not transparent). */
    private static boolean drawnNear(Bitmap shot, int x, int y) {
        // The window runs from −3 to +3 on each axis. getPixel throws for a coordinate outside the
        // bitmap, so a point closer than 3 px to an edge fails.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                // A pixel with alpha of 60 or below out of 255 counts as unpainted.
                if (Color.alpha(shot.getPixel(x + dx, y + dy)) > 60) return true;
            }
        }
        return false;
    }
}
