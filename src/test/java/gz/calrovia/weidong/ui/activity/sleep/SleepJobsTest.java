package gz.calrovia.weidong.ui.activity.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.data.sleep.SleepDataManager;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.database.module.SleepRemark;
import com.calrovia.component.sleep.database.module.SleepResultModule;
import com.calrovia.component.sleep.database.module.SleepStateModule;
import com.calrovia.component.sleep.manager.SleepManager;
import com.calrovia.component.sleep.manager.SleepResultGetListener;
import com.calrovia.component.sleep.manager.SleepResultListener;
import com.calrovia.component.sleep.manager.SleepSyncListener;
import com.calrovia.jumpaction.JumpActionManager;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.l;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.home.datablock.manager.HomeDataBlockManager;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.sleep37.SleepCalendarActivity;
import gz.calrovia.weidong.ui.activity.sleep37.SleepShareActivity;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component.CalendarDay;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.fragment.main.HomeFragment;
import gz.calrovia.weidong.ui.chart.sleep.SleepDetailsHeartLineChart;
import gz.calrovia.weidong.ui.view.chart.SleepHeartChartView;
import gz.calrovia.weidong.ui.view.home.datablock.DataBlockView;

/** A night from the band is synced from the home tab, analysed by the server, shown on the home sleep card, on the sleep statistics and kept in the history; a note on a night comes back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SleepJobsTest {

    /** The home's data-block manager is a process singleton, and the sleep manager's upload flags are statics: a load or upload another test left in flight would block this one's for 15 s (a fresh process has none). */
    @Before
    public void freshHomeBlocksAndUploads() throws Exception {
        Field instance = HomeDataBlockManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        for (String flag : new String[]{"isUploadingSleepOrgin", "isUploadingSleepResult"}) {
            Field uploading = SleepManager.class.getDeclaredField(flag);
            uploading.setAccessible(true);
            uploading.set(null, false);
        }
        // and the manager (kept in this JVM) clears its device-sync flags on the main looper, whose queue ends with each test
        for (String flag : new String[]{"mSyncSleepDataFromDeviceManagerFlag", "mSyncSleepResultDataFromDeviceManagerFlag"}) {
            Field syncing = SleepManager.class.getDeclaredField(flag);
            syncing.setAccessible(true);
            syncing.set(LogicServices.getInstance().getSleepManager(), false);
        }
    }

    @Test
    public void aNightFromTheBandIsAnalysedShownOnTheHomeCardAndKeptInTheHistory() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        final SleepManager sleep = LogicServices.getInstance().getSleepManager();
        handNight(userId);
        homeFragment(main).syncAllData();

        SleepAnalysisResult result = analysed(main, userId);
        assertEquals(240, (int) result.getDeepSleep());
        assertEquals(210, (int) result.getShallowSleep());
        assertEquals(5, (int) result.getAwakening());
        assertEquals(1, (int) result.getAwakeningCount());
        long asleep = DateUtils2.parseDate(result.getAwakeningTime()).getTime() - DateUtils2.parseDate(result.getSleepTime()).getTime();
        assertEquals(455L * 60000, asleep);
        assertTrue(result.getSleepStateDetail().startsWith("f2"));
        // the home sleep card shows the night's sleep
        assertEquals("7h 30min", Journey.until("the home sleep card", () -> sleepCard(main)));

        // the history the sleep pages page back through
        final AtomicReference<SleepResultModule> history = new AtomicReference<>();
        assertTrue(sleep.getSleepHistoryResult(listener(history)));
        SleepResultModule page = Journey.until("the history", history::get);
        assertEquals(result.getId(), page.getSleepAnalysisList().get(0).getId());
    }

    /** Two nights a day apart, synced at once, come back as two nights. */
    @Test
    public void twoNightsADayApartStayTwo() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        final SleepManager sleep = LogicServices.getInstance().getSleepManager();
        handNight(userId, System.currentTimeMillis() / 1000 - 24 * 3600);
        handNight(userId);
        // a night handed over while the other is still uploading waits for the next sync: the
        // user's next refresh
        homeFragment(main).syncAllData();
        refreshingUntil(main, "both nights analysed", () -> sleep.countSleepAnalysisByUserId(userId) >= 2);
        final AtomicReference<SleepResultModule> history = new AtomicReference<>();
        assertTrue(sleep.getSleepHistoryResult(listener(history)));
        List<SleepAnalysisResult> nights = Journey.until("the history", history::get).getSleepAnalysisList();
        assertEquals(2, nights.size());
        long apart = DateUtils2.parseDate(nights.get(0).getSleepTime()).getTime() - DateUtils2.parseDate(nights.get(1).getSleepTime()).getTime();
        assertEquals(24 * 3600 * 1000L, Math.abs(apart));
    }

    /** The sleep statistics screen (reached from the debug page list, which opens it by a plain intent): the day tab shows the last night's duration and its stages. */
    @Test
    public void theNightsDurationAndStagesShowOnTheSleepStatistics() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        handNight(userId);
        analysed(main, userId);

        final SleepStatisticsActivity screen = Journey.open(SleepStatisticsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SleepStatisticsActivity.class));
        assertEquals("7h 35min", Journey.until("the night's duration", () -> "7".equals(text(screen, R.id.tv_hour_value)) ? duration(screen, R.id.tv_hour_value, R.id.tv_mine_value) : null));
        assertEquals("4h 0min", duration(screen, R.id.deep_sleep_tv_hour, R.id.deep_sleep_tv_minute));
        assertEquals("3h 30min", duration(screen, R.id.shallow_sleep_tv_hour, R.id.shallow_sleep_tv_minute));
        assertEquals("5min", duration(screen, R.id.awakening_sleep_tv_hour, R.id.awakening_sleep_tv_minute));
    }

    /** The stage page the sleep screen opens for a stage of the night (createLaunchAction through the router): the stage's time and share, the night's times; another tab shows another stage. */
    @Test
    public void aStageOfTheNightShowsOnTheStagePage() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        handNight(userId);
        SleepAnalysisResult result = analysed(main, userId);

        JumpActionManager.getInstance().jump(SleepLevelAnalysisActivity.createLaunchAction(main, result, 1));
        SleepLevelAnalysisActivity stages = Journey.open(SleepLevelAnalysisActivity.class, Journey.next(main));
        assertEquals("4h 0min", duration(stages, R.id.tvSleepHour, R.id.tvSleepMinute));
        assertTrue(text(stages, R.id.tvSleepPercent).endsWith("53%"));
        assertEquals(SleepHeartChartView.formatTime(result.getSleepTime()) + "-" + SleepHeartChartView.formatTime(result.getAwakeningTime()),
                text(stages, R.id.tvFallSleepTime) + "-" + text(stages, R.id.tvUpSleepTime));
        stages.findViewById(R.id.tvShallowSleep).performClick();
        assertEquals("3h 30min", duration(stages, R.id.tvSleepHour, R.id.tvSleepMinute));
        assertTrue(text(stages, R.id.tvSleepPercent).endsWith("46%"));
    }

    /** The sleep history chart (SleepHistoryActivity's, seven a screen) with three nights: the last empty bar after them sits on the last label. */
    @Test
    public void theSleepHistoryChartsLastBarSitsOnItsLastLabel() {
        gz.calrovia.weidong.ui.view.chart.SleepViewHistory view = new gz.calrovia.weidong.ui.view.chart.SleepViewHistory(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 600);
        ArrayList<com.github.mikephil.charting_v1_0.data.p> days = new ArrayList<>();
        for (String day : new String[]{"1", "2", "3"}) days.add(new com.github.mikephil.charting_v1_0.data.p(day, true));
        view.setmOneScreenXValCount(7);
        view.setChartData(days, new float[]{6f, 7f, 8f}, 0f, 10f);
        com.github.mikephil.charting_v1_0.data.j data = ((com.github.mikephil.charting_v1_0.charts.BarChart) view.findViewById(R.id.chart)).getData();
        List<?> bars = ((com.github.mikephil.charting_v1_0.data.DataSet<?>) data.a(0)).getEntries();
        assertEquals(data.j().size() - 1, ((com.github.mikephil.charting_v1_0.data.Entry) bars.get(bars.size() - 1)).getXIndex());
    }

    /** A swipe on the stage page steps from the tab last tapped: shallow tapped, a swipe to the right shows the awake stage. */
    @Test
    public void aSwipeAfterATappedTabStepsFromThatTab() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        handNight(userId);
        JumpActionManager.getInstance().jump(SleepLevelAnalysisActivity.createLaunchAction(main, analysed(main, userId), 1));
        SleepLevelAnalysisActivity stages = Journey.open(SleepLevelAnalysisActivity.class, Journey.next(main));
        stages.findViewById(R.id.tvShallowSleep).performClick();
        View scroll = stages.findViewById(R.id.obScrollView);
        shadowOf(scroll).getOnTouchListener().onTouch(scroll, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        shadowOf(scroll).getOnTouchListener().onTouch(scroll, android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 400, 100, 0));
        assertTrue(stages.findViewById(R.id.tvSoberSleep).isSelected());
        assertEquals("5min", duration(stages, R.id.tvSleepHour, R.id.tvSleepMinute));
    }

    /** The sleep screen (the older main page opens it): the last night's duration and stages at the top, the night in the week list below; its row opens the night's page, the week's header the week page. */
    @Test
    public void theSleepScreenShowsTheNightAndListsItInItsHistory() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        final SleepManager sleep = LogicServices.getInstance().getSleepManager();
        handNight(userId);
        analysed(main, userId);

        final SleepMainActivity screen = Journey.open(SleepMainActivity.class, new Intent(main, SleepMainActivity.class));
        assertEquals("7h 35min", duration(screen, R.id.tvSleepHour, R.id.tvSleepMinute));
        assertEquals("4h 0min 53%", duration(screen, R.id.tvDeepSleepHour, R.id.tvDeepSleepMinute) + " " + text(screen, R.id.tvDeepSleepPercent));
        assertEquals("3h 30min 46%", duration(screen, R.id.tvShallowSleepHour, R.id.tvShallowSleepMinute) + " " + text(screen, R.id.tvShallowSleepPercent));
        assertEquals("5min 1%", duration(screen, R.id.tvSoberSleepHour, R.id.tvSoberSleepMinute) + " " + text(screen, R.id.tvSoberSleepPercent));
        // the deep row as it reads, with its unit labels
        assertEquals("4h0min", text(screen, R.id.tvDeepSleepHour) + text(screen, R.id.tvDeepHourUnit) + text(screen, R.id.tvDeepSleepMinute) + text(screen, R.id.tvDeepMinuteUnit));
        assertTrue("the list with the night has no room", screen.findViewById(R.id.swipeMenuXListView).getHeight() > 0);

        // the week list: a header for the week, then the night, whose row opens the night's page
        final android.widget.ListView list = screen.findViewById(R.id.swipeMenuXListView);
        int row = Journey.until("the night in the list", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1 ? list.getHeaderViewsCount() + 1 : null);
        // the row spans the night, from falling asleep to waking (a minute's tolerance added)
        java.text.SimpleDateFormat hhmm = new java.text.SimpleDateFormat("HH:mm");
        com.calrovia.component.sleep.database.module.SleepAnalysisResult analysed = sleep.findTheLastSleepAnalysisByUserId(userId);
        assertEquals(analysed.getSleepTime().substring(11, 16), hhmm.format(new java.util.Date(analysed.getRealSleepTime() - 60000L)));
        String span = hhmm.format(new java.util.Date(analysed.getRealSleepTime())) + "-" + hhmm.format(new java.util.Date(analysed.getRealWakeTime()));
        TextView shown = list.getAdapter().getView(row, null, list).findViewById(R.id.tvItemSleepDuration);
        assertTrue(shown.getText() + " lacks " + span, shown.getText().toString().contains(span));
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        SleepDetailActivity night = Journey.open(SleepDetailActivity.class, Journey.next(screen));
        assertEquals("7h 30min", duration(night, R.id.tvSleepHour, R.id.tvSleepMinute));

        // the week's header opens the week page: the night is the week's longest
        int header = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(header, null, list), header, list.getAdapter().getItemId(header));
        SleepWeekActivity week = Journey.open(SleepWeekActivity.class, Journey.next(screen));
        assertEquals("7h35min", text(week, R.id.tvLongestSleepTime));
    }

    /** A night's page (the sleep screen's history rows open it through the router): the night's duration, each stage with its share, and the night's times on the chart. */
    @Test
    public void aNightsPageShowsItsDurationAndStages() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        handNight(userId);
        SleepAnalysisResult result = analysed(main, userId);

        JumpActionManager.getInstance().jump(SleepDetailActivity.createJumpAction(main, result));
        SleepDetailActivity night = Journey.open(SleepDetailActivity.class, Journey.next(main));
        // the total as it reads, with its unit labels
        assertEquals("7h30min", text(night, R.id.tvSleepHour) + text(night, R.id.tvTopHourUnit) + text(night, R.id.tvSleepMinute) + text(night, R.id.tvTopMinuteUnit));
        assertEquals("4h 0min", duration(night, R.id.tvDeepSleepHour, R.id.tvDeepSleepMinute));
        assertEquals("3h 30min", duration(night, R.id.tvShallowSleepHour, R.id.tvShallowSleepMinute));
        assertEquals("53% 47%", text(night, R.id.tvDeepSleepPercent) + " " + text(night, R.id.tvShallowSleepPercent));
        assertEquals(SleepHeartChartView.formatTime(result.getSleepTime()), text(night, R.id.tvChartSleepTime));
    }

    /** The 3.7 share page (its sleep page, sleep37.SleepMainActivity, has no caller in this release): the card of the night shows its deep-sleep share, and "more" makes the card's picture and offers it to other apps. */
    @Test
    public void theShareCardOfTheNightMakesItsPicture() throws Exception {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        final SleepManager sleep = LogicServices.getInstance().getSleepManager();
        handNight(userId);
        SleepAnalysisResult result = analysed(main, userId);

        final SleepShareActivity share = Journey.open(SleepShareActivity.class, SleepShareActivity.createCardIntent(main, result));
        final ViewPager cards = share.findViewById(R.id.viewpager_card);
        View card = Journey.until("the cards", () -> cards.getChildCount() > 0 ? cards.getChildAt(0) : null);
        assertEquals("Deep sleep 53%", ((TextView) card.findViewById(R.id.tv_deep)).getText().toString());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        share.findViewById(R.id.tv_more).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri picture = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap made = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(picture));
        Bitmap background = BitmapFactory.decodeResource(share.getResources(), R.mipmap.bg_sleep_1);
        assertEquals(background.getWidth() + "x" + background.getHeight(), made.getWidth() + "x" + made.getHeight());
    }

    /** The 3.7 calendar (the sleep37 sleep page, which nothing opens, starts it with the shown night's day): the night's day is marked on its month, and a tap on it returns that day. */
    @Test
    public void theCalendarMarksTheNightsDayAndPicksIt() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        handNight(userId);
        SleepAnalysisResult result = analysed(main, userId);

        CalendarDay night = new CalendarDay(result.getRealWakeTime());
        SleepCalendarActivity calendar = Journey.open(SleepCalendarActivity.class, SleepCalendarActivity.createIntent(main).putExtra("selectDay", night));
        ViewGroup months = calendar.findViewById(R.id.flippable_stack_view);
        TextView day = Journey.until("the night's day marked", () -> markedDay(months));
        assertEquals(String.valueOf(night.getDay()), day.getText().toString());
        day.performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(calendar).getResultCode());
        CalendarDay picked = (CalendarDay) shadowOf(calendar).getResultIntent().getSerializableExtra("calendar");
        assertEquals(night.getYear() + "-" + night.getMonth() + "-" + night.getDay(), picked.getYear() + "-" + picked.getMonth() + "-" + picked.getDay());
    }

    private static TextView markedDay(ViewGroup months) {
        for (int m = 0; m < months.getChildCount(); m++) {
            ViewGroup month = (ViewGroup) months.getChildAt(m);
            for (int d = 0; d < month.getChildCount(); d++) {
                if (month.getChildAt(d).isSelected()) return (TextView) month.getChildAt(d);
            }
        }
        return null;
    }

    /** The notes page the night's page opens from its feeling: a note ticked and sent is kept by the server and comes back after a restart. */
    @Test
    public void aNoteTickedOnTheNotesPageComesBackAfterARestart() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        final SleepManager sleep = LogicServices.getInstance().getSleepManager();
        handNight(userId);
        SleepAnalysisResult result = analysed(main, userId);
        JumpActionManager.getInstance().jump(SleepDetailActivity.createJumpAction(main, result));
        SleepDetailActivity night = Journey.open(SleepDetailActivity.class, Journey.next(main));

        night.findViewById(R.id.llSleepState).performClick();
        final SleepNotesActivity notes = Journey.open(SleepNotesActivity.class, Journey.next(night));
        RecyclerView list = notes.findViewById(R.id.options_listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        notes.findViewById(R.id.sleep_submit).performClick();
        Journey.until("the note sent", () -> notes.isFinishing() ? true : null);
        // the 3.7 notes page opens on the night's note, which has no line of its own
        Journey.idle(1); // the note is kept after it is sent
        Intent open = gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity.createIntent(main, result.getId(), result.getAnalysisTime());
        assertTrue(((ViewGroup) Journey.open(gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity.class, open).findViewById(R.id.flowlayout)).getChildAt(1).isSelected());

        Journey.restart();
        final AtomicReference<SleepResultModule> update = new AtomicReference<>();
        sleep.syncSleepResult(listener(update));
        assertEquals("Tea or coffee", Journey.until("the note", () -> update.get() == null || update.get().getmSleepRemarkList() == null || update.get().getmSleepRemarkList().isEmpty()
                ? null : update.get().getmSleepRemarkList().get(0).getContent()));
    }

    /** The 3.7 notes page (no caller in the first commit; started with the night's id and analysis time, as the older night page starts its notes page): a feeling, a tag and a line saved come back after a restart. */
    @Test
    public void aNoteSavedOnThe37NotesPageComesBackAfterARestart() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        final SleepManager sleep = LogicServices.getInstance().getSleepManager();
        handNight(userId);
        SleepAnalysisResult result = analysed(main, userId);
        Intent open = gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity.createIntent(main, result.getId(), result.getAnalysisTime());
        final gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity notes = Journey.open(gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity.class, open);
        notes.findViewById(R.id.ll_status3).performClick();
        ((ViewGroup) notes.findViewById(R.id.flowlayout)).getChildAt(1).performClick();
        ((TextView) notes.findViewById(R.id.edit_mood_desc)).setText("late film");
        notes.findViewById(R.id.iv_ensure).performClick();
        Journey.until("the note saved", () -> notes.isFinishing() ? true : null);

        Journey.restart();
        final AtomicReference<SleepResultModule> update = new AtomicReference<>();
        sleep.syncSleepResult(listener(update));
        SleepRemark remark = Journey.until("the note", () -> update.get() == null || update.get().getmSleepRemarkList() == null || update.get().getmSleepRemarkList().isEmpty()
                ? null : update.get().getmSleepRemarkList().get(0));
        assertEquals("Tea or coffee", remark.getContent());
        assertEquals("late film", remark.getCustomRemark());
        gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity again = Journey.open(gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity.class, open);
        assertTrue(((ViewGroup) again.findViewById(R.id.flowlayout)).getChildAt(1).isSelected());
        assertEquals("late film", text(again, R.id.edit_mood_desc));
    }

    /** A line saved on the 3.7 notes page without any tag shows again when the page is opened anew. */
    @Test
    public void aLineSavedWithoutATagOnThe37NotesPageShowsAgain() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        handNight(userId);
        SleepAnalysisResult result = analysed(main, userId);
        Intent open = gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity.createIntent(main, result.getId(), result.getAnalysisTime());
        final gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity notes = Journey.open(gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity.class, open);
        notes.findViewById(R.id.ll_status3).performClick();
        ((TextView) notes.findViewById(R.id.edit_mood_desc)).setText("late film");
        notes.findViewById(R.id.iv_ensure).performClick();
        Journey.until("the note saved", () -> notes.isFinishing() ? true : null);
        assertEquals("late film", text(Journey.open(gz.calrovia.weidong.ui.activity.sleep37.SleepNotesActivity.class, open), R.id.edit_mood_desc));
    }

    /** The 3.7 statistics page (no caller in the first commit; started directly): this week's page shows the night's sleep as its average. */
    @Test
    public void theWeekPageOfThe37StatisticsShowsTheNight() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        handNight(userId);
        analysed(main, userId);
        final gz.calrovia.weidong.ui.activity.sleep37.SleepStatisticsActivity week = Journey.open(gz.calrovia.weidong.ui.activity.sleep37.SleepStatisticsActivity.class,
                gz.calrovia.weidong.ui.activity.sleep37.SleepStatisticsActivity.createIntent(RuntimeEnvironment.getApplication()));
        assertEquals("Average night 7h 30min", Journey.until("this week's average", () -> {
            ViewPager pager = week.findViewById(R.id.viewPager);
            for (Fragment page : week.getSupportFragmentManager().getFragments()) {
                if (page.getArguments() != null && page.getArguments().getInt("position") == pager.getCurrentItem() && page.getView() != null) {
                    String average = ((TextView) page.getView().findViewById(R.id.tv_sleep_average)).getText().toString();
                    if (average.startsWith("Average")) return average;
                }
            }
            return null;
        }));
    }

    /** Hours and minutes as shown: the hour field is hidden under an hour. */
    static String duration(android.app.Activity screen, int hour, int minute) {
        boolean hours = screen.findViewById(hour).getVisibility() == View.VISIBLE;
        return (hours ? text(screen, hour) + "h " : "") + text(screen, minute) + "min";
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNoteOnANightComesBackAfterARestart() {
        MainActivityNew main = loggedIn();
        final long userId = CalroviaApplication.getCurrentUserId();
        final SleepManager sleep = LogicServices.getInstance().getSleepManager();
        handNight(userId);
        SleepAnalysisResult result = analysed(main, userId);

        final AtomicBoolean noted = new AtomicBoolean();
        sleep.submitSleepNotesInfo(new SleepRemark(result.getId(), userId, "coffee after eight", System.currentTimeMillis()), new SleepSyncListener() {
            @Override
            public void onSyncStart() {
                noted.set(true);
            }

            @Override
            public void onSyncError(String error, int errorCode) {
            }
        });
        Journey.until("the note kept", noted::get);

        Journey.restart();
        final AtomicReference<SleepResultModule> update = new AtomicReference<>();
        sleep.syncSleepResult(listener(update));
        Journey.until("the update sync", update::get);
        final AtomicReference<List<SleepRemark>> remarks = new AtomicReference<>();
        sleep.getAllStateRemarkResult(userId, new SleepResultListener() {
            @Override
            public void onSleepResultLoaded(List<SleepAnalysisResult> list) {
            }

            @Override
            public void onSleepStateAndRemarkLoaded(List<SleepStateModule> states, List<SleepRemark> list) {
                remarks.set(list);
            }
        });
        SleepRemark remark = Journey.until("the note", () -> remarks.get() == null || remarks.get().isEmpty() ? null : remarks.get().get(0));
        assertEquals(result.getId(), remark.getSleepId());
        assertEquals("coffee after eight", remark.getContent());
    }

    /** A new user on the home tab; the sleep component has learnt its user at the end of the login (AppInitializer.initDelayed). */
    static MainActivityNew loggedIn() {
        MainActivityNew main = Journey.registerNewUser();
        Journey.idle(1);
        return main;
    }

    static void handNight(long userId) {
        handNight(userId, System.currentTimeMillis() / 1000);
    }

    /** The night ending at the given second as the device manager stores a band's sleep record (DeviceDataDispatcher -> SleepDataManager). */
    private static void handNight(long userId, long end) {
        List<Integer> levels = new ArrayList<>();
        for (int level : night()) levels.add(level);
        SleepingData data = new SleepingData();
        data.setUserId(userId);
        data.setDeviceId("band" + userId);
        data.setMeasurementTime(end);
        data.setStatusList(levels);
        SleepDataManager.getInstance().addBleSleepingData(data);
    }

    /** Eight hours in 5-minute slots as the band counts movement: awake, light, deep, one waking, light, deep, awake. */
    private static int[] night() {
        int[][] runs = {{40, 2}, {10, 12}, {1, 24}, {10, 12}, {48, 1}, {10, 12}, {1, 24}, {10, 6}, {40, 3}};
        int[] levels = new int[96];
        int slot = 0;
        for (int[] run : runs) for (int i = 0; i < run[1]; i++) levels[slot++] = run[0];
        return levels;
    }

    /** The values of the home page's sleep card, once it shows them. */
    private static String sleepCard(MainActivityNew main) {
        View root = homeFragment(main).getView();
        for (DataBlockView card : cards(root, new ArrayList<DataBlockView>())) {
            TextView title = card.findViewById(R.id.tv_data_block_title);
            TextView value1 = card.findViewById(R.id.tv_data_block_value_1);
            TextView value2 = card.findViewById(R.id.tv_data_block_value_2);
            if ("Sleep".contentEquals(title.getText()) && value1.getText().length() > 0) return value1.getText() + " " + value2.getText();
        }
        return null;
    }

    private static List<DataBlockView> cards(View view, List<DataBlockView> into) {
        if (view instanceof DataBlockView) into.add((DataBlockView) view);
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cards(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * The night handed over, once analysed: one handed over while another sleep upload is in
     * flight waits for the next sync (the user's next refresh, every 3 s here).
     */
    static SleepAnalysisResult analysed(MainActivityNew main, long userId) {
        SleepManager sleep = LogicServices.getInstance().getSleepManager();
        return refreshingUntil(main, "the night analysed", () -> sleep.findTheLastSleepAnalysisByUserId(userId));
    }

    /** Journey.until, with the home page synced every 3 s meanwhile, as a user refreshes it. */
    private static <T> T refreshingUntil(MainActivityNew main, String what, java.util.concurrent.Callable<T> value) {
        long[] synced = {System.currentTimeMillis()};
        return Journey.until(what, () -> {
            if (System.currentTimeMillis() - synced[0] > 3000) {
                synced[0] = System.currentTimeMillis();
                homeFragment(main).syncAllData();
            }
            return value.call();
        });
    }

    /** The night's heart line given to the details chart is drawn again when the chart animates in. */
    @Test
    public void theDetailsHeartLineAnimatesInWithItsData() {
        SleepDetailsHeartLineChart chart = new SleepDetailsHeartLineChart(RuntimeEnvironment.getApplication());
        List<Entry> rates = new ArrayList<>();
        rates.add(new Entry(0, 60));
        rates.add(new Entry(1, 66));
        l line = new l(new LineDataSet(rates, ""));
        chart.setData(line);
        chart.animateIn();
        assertSame(line, chart.getData());
    }

    private static HomeFragment homeFragment(MainActivityNew main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) return (HomeFragment) fragment;
        }
        throw new AssertionError("no home tab");
    }

    private static SleepResultGetListener listener(final AtomicReference<SleepResultModule> into) {
        return new SleepResultGetListener() {
            @Override
            public void OnGetSleepResultSucceed(SleepResultModule module) {
                if (module.getSleepAnalysisList() != null && !module.getSleepAnalysisList().isEmpty()) into.set(module);
            }

            @Override
            public void OnGetSleepResultFail(int errorCode, String errorMessage) {
            }
        };
    }
}
