package gz.calrovia.weidong.ui.activity.heartrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovia.component.devicemanager.bean.datareceive.HeartRateData;

import gz.calrovia.weidong.db.DataService;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateNewManager;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateResultCallback;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.chart.HeartRateSilentViewHistory;
import gz.calrovia.weidong.ui.activity.sleep.TodayMorningPulseActivity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

/**
 * The resting (sleep) heart rate the app asks the server for
 * (GetSleepSilentHeartRateRequest): none for a user with no night readings, which the app takes
 * as "no resting rate yet", then the lowest night reading once the band's night samples are in,
 * which the resting-rate page (from the morning-pulse page) shows, and its week tab as the week's.
 */
@RunWith(RobolectricTestRunner.class)
public class RestingHeartRateJobTest {

    @Test
    public void restingRateIsNoneUntilNightSamplesAreUploaded() throws Exception {
        Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        HeartRateManager manager = (HeartRateManager) LogicServices.getInstance().getHeartRateNewManager();
        Loaded none = new Loaded();
        manager.getSleepSilentHeartRateAnalysis(none);
        Journey.until("no resting rate", () -> none.done);
        assertNull(none.failure, none.failure);
        assertNull(none.result);

        final Date three = night(userId, 0, "4a48464446");
        Journey.until("the night samples are stored and uploaded", () -> DataService.getInstance().getHeartRateDBManager().loadByUserAndDate(userId,
                com.calrovia.common.DateUtils2.formatDateTime(three)).size() == 1
                && DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty());

        Loaded resting = new Loaded();
        manager.getSleepSilentHeartRateAnalysis(resting);
        Journey.until("the resting rate", () -> resting.done);
        assertNotNull(resting.failure, resting.result);
        assertEquals(Integer.valueOf(0x44), resting.result.getSilentHeartRate());

        TextView rate = restingPage().findViewById(R.id.tv_resting_heart);
        Journey.until("the page shows the night's rate", () -> "68".contentEquals(rate.getText()));

        // the history, opened as its callers open it (no date: the morning-pulse result page's
        // "find history", the resting-rate tips' next button), shows the newest night once the
        // app's data sync has brought the day's analysis back with its resting rate
        Application app = RuntimeEnvironment.getApplication();
        LogicServices.getInstance().getHeartRateNewManager().syncHeartRateAnalysis(true, null);
        Journey.until("the resting rate is kept", () -> DataService.getInstance().getHeartRateAnalysisDBManager().listRecent(userId, 1).get(0).getSilentHeartRate() == 0x44);
        TodayMorningPulseActivity pulse = Journey.open(TodayMorningPulseActivity.class, TodayMorningPulseActivity.createIntent(app, 68));
        pulse.findViewById(R.id.tvFindHistory).performClick();
        HeartRestingTipsActivity restingTips = Journey.open(HeartRestingTipsActivity.class, new Intent(app, HeartRestingTipsActivity.class));
        restingTips.findViewById(R.id.btn_next).performClick();
        for (Intent opened : new Intent[]{Journey.next(pulse), Journey.next(restingTips)}) {
            HeartRestingHistoryActivity history = Journey.open(HeartRestingHistoryActivity.class, opened);
            Journey.until("the history shows the night's rate, today", () -> "68".contentEquals(((TextView) history.findViewById(R.id.tv_resting_heart)).getText())
                    && app.getString(R.string.today).contentEquals(((TextView) history.findViewById(R.id.tv_time)).getText()));
        }
    }

    /** The resting-rate page's week tab: the week's average of its nights' resting rates. */
    @Test
    public void theWeekTabShowsTheWeeksRestingRate() {
        Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        final Date three = night(userId, -1, "4a48464446"); // last night, the test above takes tonight's
        Journey.until("the night is stored and uploaded", () -> DataService.getInstance().getHeartRateDBManager().loadByUserAndDate(userId,
                com.calrovia.common.DateUtils2.formatDateTime(three)).size() == 1
                && DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty());
        HeartRateSilentMainActivity page = restingPage();
        page.findViewById(R.id.tvSilentWeekTag).performClick();
        android.support.v4.app.Fragment week = Journey.until("the week tab", () -> page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RestingHeartRateWeekFragment).findFirst().orElse(null));
        Journey.until("the week tab shows the week's rate", () -> "68".contentEquals(((TextView) week.getView().findViewById(R.id.tv_resting_heart)).getText()));
    }

    /**
     * Seven nights (70, 70, 70, 70, 73, 69 and 80 bpm at rest), whose resting rates the history
     * sync (the heart pages' sync) brings back: a tap on a night of the day tab shows its change
     * from the night before; the last night's rise offers the habits page, whose picked option is
     * sent to the server.
     */
    @Test
    public void aNightsChangeShowsAndARiseTakesTheHabitsNamed() {
        Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        String[] rates = {"4646", "4646", "4646", "4646", "4949", "4545", "5050"};
        for (int d = 0; d < rates.length; d++) {
            final Date three = night(userId, d - 6, rates[d]);
            Journey.until("the night is stored and uploaded", () -> DataService.getInstance().getHeartRateDBManager().loadByUserAndDate(userId,
                    com.calrovia.common.DateUtils2.formatDateTime(three)).size() == 1
                    && DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty());
        }
        LogicServices.getInstance().getHeartRateNewManager().syncHeartRateAnalysis(false, null);
        Journey.until("the nights' resting rates are kept", () -> DataService.getInstance().getHeartRateAnalysisDBManager().listRecent(userId, 7)
                .stream().filter(a -> a.getSilentHeartRate() > 0).count() == 7);
        HeartRateSilentMainActivity page = restingPage();
        HeartRateSilentViewHistory chart = Journey.until("the day tab's chart", () -> page.findViewById(R.id.view_heart_chart));
        TextView explain = page.findViewById(R.id.tvSilentExplain);
        tap(chart, 5, 69);
        assertEquals(page.getString(R.string.silent_down_smooth_explain, "4"), explain.getText().toString());
        tap(chart, 4, 73);
        assertEquals(page.getString(R.string.silent_up_smooth_explain, "3"), explain.getText().toString());
        tap(chart, 6, 80);
        assertEquals(page.getString(R.string.silent_up_explain, 11), explain.getText().toString());

        page.findViewById(R.id.rlSilentHabitSelect).performClick();
        HeartHabitsActivity habits = Journey.open(HeartHabitsActivity.class, Journey.next(page));
        TextView smoke = Journey.until("the options are laid out", () -> Journey.withText(habits.findViewById(R.id.options_listView), page.getString(R.string.smoke)));
        ((View) smoke.getParent()).performClick();
        View submit = habits.findViewById(R.id.btnHeartHabitsSubmit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        Journey.until("the habits are sent", habits::isFinishing);
        assertEquals(page.getString(R.string.smoke), new Store(CalroviaServer.dataDir()).find("heart_feedbacks", f -> f.getLongValue("userId") == userId).get(0).getString("content"));
    }

    /** The history's launch helper (the heart-rate pages' resting-rate link) opens the history. */
    @Test
    public void theLaunchHelperOpensTheHistory() {
        android.app.Activity main = Journey.registerNewUser();
        HeartRestingHistoryActivity.launch(main, null);
        Journey.open(HeartRestingHistoryActivity.class, Journey.next(main));
    }

    /** The sixth habit option picked on its own can be submitted. */
    @Test
    public void theSixthHabitAloneCanBeSubmitted() {
        Journey.registerNewUser();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, HeartHabitsActivity.class);
        intent.putExtra("heartId", 1L);
        intent.putExtra("measurementDate", "2026-12-14 00:00:00");
        HeartHabitsActivity habits = Journey.open(HeartHabitsActivity.class, intent);
        TextView spirit = Journey.until("the options are laid out", () -> Journey.withText(habits.findViewById(R.id.options_listView), app.getString(R.string.spirit)));
        ((View) spirit.getParent()).performClick();
        assertTrue(habits.findViewById(R.id.btnHeartHabitsSubmit).isEnabled());
    }

    /**
     * Three nights, the last with a habit already given: a rise on the middle night shows that
     * night's (none), not the last night's, and offers the habits page for that night.
     */
    @Test
    public void aRiseOnAnEarlierNightTakesTheHabitsForThatNight() {
        Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        String[] rates = {"4646", "5050", "4646"};
        Date middle = null;
        for (int d = 0; d < rates.length; d++) {
            final Date three = night(userId, d - 2, rates[d]);
            if (d == 1) middle = three;
            Journey.until("the night is stored and uploaded", () -> DataService.getInstance().getHeartRateDBManager().loadByUserAndDate(userId,
                    com.calrovia.common.DateUtils2.formatDateTime(three)).size() == 1
                    && DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty());
        }
        LogicServices.getInstance().getHeartRateNewManager().syncHeartRateAnalysis(false, null);
        Journey.until("the nights' resting rates are kept", () -> DataService.getInstance().getHeartRateAnalysisDBManager().listRecent(userId, 3)
                .stream().filter(a -> a.getSilentHeartRate() > 0).count() == 3);
        HeartRateNewManager.shareManager().updateHeartRateAnalysisFromFeedback(DataService.getInstance().getHeartRateAnalysisDBManager()
                .listRecent(userId, 3).stream().max(java.util.Comparator.comparing(HeartRateAnalysis::getMeasurementDate)).get().getId(), RuntimeEnvironment.getApplication().getString(R.string.smoke));
        HeartRateSilentMainActivity page = restingPage();
        HeartRateSilentViewHistory chart = Journey.until("the day tab's chart", () -> page.findViewById(R.id.view_heart_chart));
        tap(chart, 1, 80);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlSilentHabitSelect).getVisibility());
        page.findViewById(R.id.rlSilentHabitSelect).performClick();
        String date = Journey.next(page).getStringExtra("measurementDate");
        assertTrue(date, date.startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(middle)));
    }

    /** The month statistics: a month with a resting rate is listed with its rate and times. */
    @Test
    public void theMonthSummaryListsAMonthWithARestingRate() {
        Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        HeartRateAnalysis day = new HeartRateAnalysis();
        day.setUserId(userId);
        day.setMeasurementDate("2026-12-14 00:00:00");
        day.setSilentHeartRate(58);
        day.setExetimeWp(5);
        DataService.getInstance().getHeartRateAnalysisDBManager().save(day);
        java.util.List<HeartRateAnalysis> months = DataService.getInstance().getHeartRateAnalysisDBManager().listMonthlySummaries(userId, 1);
        assertEquals(1, months.size());
        assertEquals(Integer.valueOf(58), months.get(0).getSilentHeartRate());
        assertEquals(Integer.valueOf(5), months.get(0).getExetimeWp());
    }

    /** A user's tap on the chart's point of the night at the x index (its rate, the y). */
    private static void tap(HeartRateSilentViewHistory chart, int xIndex, int rate) {
        com.github.mikephil.charting_v1_0.charts.LineChart line = chart.getmChart();
        float x = line.xPixel(xIndex), y = line.yPixel(rate);
        long t = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        Journey.idle(0);
    }

    /** The morning-pulse page's history link (its second tap) opens the resting-rate page. */
    private static HeartRateSilentMainActivity restingPage() {
        Application app = RuntimeEnvironment.getApplication();
        MorningPulseTipsActivity tips = Journey.open(MorningPulseTipsActivity.class, MorningPulseTipsActivity.createIntent(app, 0));
        tips.findViewById(R.id.tvFindHistory).performClick();
        MorningPulseTipsActivity again = Journey.open(MorningPulseTipsActivity.class, Journey.next(tips));
        again.findViewById(R.id.tvFindHistory).performClick();
        return Journey.open(HeartRateSilentMainActivity.class, Journey.next(again));
    }

    /** A night's five-minute heart rates from 03:00, days from today, handed to the app as the band's; its start. */
    public static Date night(long userId, int days, String rates) {
        Calendar three = Calendar.getInstance();
        three.add(Calendar.DAY_OF_YEAR, days);
        three.set(Calendar.HOUR_OF_DAY, 3);
        three.set(Calendar.MINUTE, 0);
        three.set(Calendar.SECOND, 0);
        HeartRateData night = new HeartRateData();
        night.setUserId(userId);
        night.setDeviceId("band-1");
        night.setMeasurementTime(three.getTimeInMillis() / 1000);
        night.setHexData(rates);
        night.setDataLen(rates.length() / 2);
        ((HeartRateManager) LogicServices.getInstance().getHeartRateNewManager()).analyseHeartRateData(night, null);
        return three.getTime();
    }

    /** A resting rate at or below the history bar's lowest bound (30) lies in its last band. */
    @Test
    public void aRateAtTheLowestBoundLiesInTheLastBand() {
        gz.calrovia.weidong.ui.view.LSSectionSeekbar bar = new gz.calrovia.weidong.ui.view.LSSectionSeekbar(RuntimeEnvironment.getApplication());
        bar.setReverse(true); // as the history page sets it
        bar.setSectionData(25, new double[]{100, 80, 70, 60, 30}, new int[]{1, 2, 3, 4}, 4);
        assertEquals(3, bar.getLocation());
    }

    /** A history page moves the history point, so the next page brings no analysis already fetched. */
    @Test
    public void aSecondHistoryPageBringsNoAnalysisAgain() {
        Journey.registerNewUser();
        final long userId = UserManager.getInstance().getLoginUserId();
        night(userId, -8, "4a48464446");
        Journey.until("the night samples are uploaded", () -> DataService.getInstance().getHeartRateDBManager().loadNotUploaded(userId).isEmpty()
                && !DataService.getInstance().getHeartRateAnalysisDBManager().listRecent(userId, 1).isEmpty());
        final int[] sizes = {-1, -1};
        for (int i = 0; i < 2; i++) {
            final int page = i;
            LogicServices.getInstance().getHeartRateNewManager().syncHeartRateAnalysis(false, new gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback() {
                public void onSyncHeartRateAnalysisFail(int type, String msg) { sizes[page] = -2; }
                public void onSyncHeartRateAnalysisSuccess(int type, int size) { sizes[page] = size; }
                public void onSyncSportHeartRateAnalysisFail(int type, String msg) { }
                public void onSyncSportHeartRateAnalysisSuccess(int type, int size) { }
            });
            Journey.until("page " + i, () -> sizes[page] != -1);
        }
        assertEquals(1, sizes[0]);
        assertEquals(0, sizes[1]);
    }

    static class Loaded implements HeartRateResultCallback {
        volatile boolean done;
        HeartRateAnalysis result;
        String failure;

        @Override
        public void onHeartRateAnalysisLoaded(HeartRateAnalysis result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onResultFail(int retCode, String msg) {
            failure = retCode + " " + msg;
            done = true;
        }
    }
}
