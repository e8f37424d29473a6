/*
 * Checks that one sport's heart-rate analysis, uploaded through the valid-sport manager, comes
 * back after the syncs as valid minutes of the current week. Each test registers a fresh user with
 * Journey and uploads one 40-minute session that began an hour ago. It then waits on the manager's
 * callbacks with Journey.until, which runs the main looper until a condition holds. The first test
 * checks the week page's pager, its total text and the popup a chart tap opens. The second sets a
 * weekly target and reads the weeks from local storage.
 */
package gz.calrovia.weidong.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.base.a.ErrorCallback;
import gz.calrovia.weidong.logic.base.a.TaskCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.validsport.database.ValidSportWeek;
import gz.calrovia.weidong.logic.validsport.manager.ValidSportManager;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.activity.validsport.ValidSportMainActivity;

/** Valid exercise minutes of the week, from a sport's heart-rate analysis on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ValidSportTest {

    @Test
    public void aSportsValidMinutesShowInTheWeek() {
        MainActivityNew main = Journey.registerNewUser();
        ValidSportManager manager = (ValidSportManager) LogicServices.getInstance().getValidSportManager(); // its upload call, as the debug page uses it
        // The session starts an hour back and lasts 40 minutes, so it has ended 20 minutes before
        // now.
        Date start = new Date(System.currentTimeMillis() - 3600_000L);
        SportHeartRateAnalysis analysis = new SportHeartRateAnalysis();
        analysis.setBeginMeasurementDate(DateUtils2.formatDateTime(start));
        analysis.setEndMeasurementDate(DateUtils2.formatDateTime(new Date(start.getTime() + 40 * 60_000L)));
        analysis.setExetimeLf(20);  // fat-burning minutes
        analysis.setExetimeCpm(15); // cardio minutes, counted twice
        manager.testAddSportHeart(analysis);
        Journey.idle(1);

        // the sync the home tab runs: newer records, then history; the day's record comes by one of them
        AtomicInteger synced = new AtomicInteger();
        AtomicInteger answers = new AtomicInteger();
        // Both callbacks count as an answer, so a failing sync still ends the wait; only onError's
        // count adds to synced.
        ErrorCallback counted = new ErrorCallback() {
            @Override
            public void onError(int count) {
                synced.addAndGet(count);
                answers.incrementAndGet();
            }

            @Override
            public void onErrorMessage(int code, String message) {
                answers.incrementAndGet();
            }
        };
        manager.syncNewValidSportForService(counted);
        manager.syncHistoryValidSportForService(counted);
        // Both syncs run at once, so the wait is for two answers, whatever their order.
        Journey.until("both syncs answered", () -> answers.get() == 2);
        // The one uploaded record must come through exactly once: one sync reports 1 and the other
        // 0, while a record reported by both would give 2.
        assertEquals(1, synced.get());

        ValidSportMainActivity page = Journey.open(ValidSportMainActivity.class, new Intent(main, ValidSportMainActivity.class));
        // The pager's adapter is filled once the weeks load, so until polls for a non-empty
        // adapter.
        ViewPager weeks = Journey.until("the weeks", () -> {
            ViewPager p = page.findViewById(R.id.viewPager);
            return p.getAdapter() != null && p.getAdapter().getCount() > 0 ? p : null;
        });
        ValidSportWeek thisWeek = page.getWeekList().get(weeks.getCurrentItem());
        assertEquals(0, weeks.getCurrentItem()); // the current week, the newest
        // 20 fat-burning minutes plus 15 cardio minutes counted twice: 20 + 30 = 50.
        assertEquals(20 + 15 * 2, thisWeek.getSum());
        // The fragment that shows the total may not have a view yet, so every fragment is polled
        // until a tv_target reading "50" appears.
        TextView total = Journey.until("the week's total", () -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                TextView t = f.getView() == null ? null : f.getView().findViewById(R.id.tv_target);
                if (t != null && "50".contentEquals(t.getText())) return t;
            }
            return null;
        });
        assertEquals("50", total.getText().toString());

        // a tap on the week's chart opens the day's detail popup
        gz.calrovia.weidong.ui.chart.base.AppLineChart chart = total.getRootView().findViewById(R.id.chart);
        // A day with no record gives null, and its height is taken as 0.
        float[] first = {0, thisWeek.getRecord(0) == null ? 0 : thisWeek.getRecord(0).getSum()}; // the week's first day
        chart.a(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).a(first);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        float x = at[0] + first[0], y = at[1] + first[1];
        // A down and an up at the same point, 50 ms apart, are sent from the root view so the
        // chart's own touch handling sees a tap.
        chart.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        chart.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Journey.idle(1);
        // Robolectric's application shadow keeps the latest popup window the app showed.
        android.widget.PopupWindow detail = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(detail.isShowing());
        assertTrue(((TextView) detail.getContentView().findViewById(R.id.tv_date)).getText().length() > 0);
    }

    @Test
    public void theCurrentWeekHasTheTargetSet() {
        Journey.registerNewUser();
        ValidSportManager manager = (ValidSportManager) LogicServices.getInstance().getValidSportManager();
        Date start = new Date(System.currentTimeMillis() - 3600_000L);
        SportHeartRateAnalysis analysis = new SportHeartRateAnalysis();
        analysis.setBeginMeasurementDate(DateUtils2.formatDateTime(start));
        analysis.setEndMeasurementDate(DateUtils2.formatDateTime(new Date(start.getTime() + 40 * 60_000L)));
        analysis.setExetimeLf(20);
        analysis.setExetimeCpm(15);
        manager.testAddSportHeart(analysis);
        Journey.idle(1);
        // One counter serves both waits: it reaches 1 after the records sync and 2 after the
        // targets sync.
        AtomicInteger answers = new AtomicInteger();
        ErrorCallback counted = new ErrorCallback() {
            @Override
            public void onError(int count) {
                answers.incrementAndGet();
            }

            @Override
            public void onErrorMessage(int code, String message) {
                answers.incrementAndGet();
            }
        };
        manager.syncNewValidSportForService(counted);
        Journey.until("the records synced", () -> answers.get() == 1);

        // the user sets a weekly target of 200 minutes, and the targets are synced back
        AtomicBoolean set = new AtomicBoolean();
        // onFailure does nothing, so a failed target set leaves the flag false, and the wait below
        // ends after 60 s with an AssertionError.
        manager.setValidSportTarget(200, new TaskCallback() {
            @Override
            public void onDone() {
                set.set(true);
            }

            @Override
            public void onFailure(int code, String statusMsg) {
            }
        });
        Journey.until("the target set", set::get);
        manager.syncNewValidSportTargetForService(counted);
        Journey.until("the targets synced", () -> answers.get() == 2);

        AtomicReference<List<ValidSportWeek>> weeks = new AtomicReference<>();
        // The week list arrives through the callback, so until polls the reference until it is no
        // longer null.
        manager.getLocalValidSportByWeekList(weeks::set);
        ValidSportWeek thisWeek = Journey.until("the weeks", weeks::get).get(0); // the newest
        assertEquals(20 + 15 * 2, thisWeek.getSum());
        // The goal shown for the current week is the 200 minutes set above, which comes back after
        // the targets sync.
        assertEquals(200, thisWeek.getGoal());
    }
}
