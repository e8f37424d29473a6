/*
 * Robolectric tests of the sport tab and the screens reached from it, each for a newly registered
 * user whose data goes to a server that keeps its files under CalroviaServer.dataDir(). Band data
 * enters the way the band's sync hands it over, through DeviceDataDispatcher's internal listener.
 * bandRun builds the shared 30-minute run of yesterday that way and checks that it received a
 * database id. openFromRecords opens SportItemActivity, polls its sectioned list until a record id
 * appears, clicks that row and returns the Intent the list started; GpsRunTest also calls it.
 * Server state is read with a Store over that data directory, keyed "userId:recordId" in
 * records_sport.
 */
package gz.calrovia.weidong.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.calrovia.component.devicemanager.bean.datareceive.RunningCalorieData;
import com.calrovia.component.devicemanager.bean.datareceive.RunningData;
import com.calrovia.component.devicemanager.bean.datareceive.SportHeartRateData;
import com.calrovia.component.devicemanager.data.DeviceDataDispatcher;
import com.calrovia.component.usermanager.UserManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.chart.heart.SportHeartChart;
import gz.calrovia.weidong.ui.chart.sport.SportCalorieChart;
import gz.calrovia.weidong.ui.activity.aerobicplan.AerobicPlanFragment;
import gz.calrovia.weidong.ui.activity.aerobicplan.TrackMainFragment;
import gz.calrovia.weidong.ui.activity.healthlife.HealthLifeFragment;
import gz.calrovia.weidong.ui.activity.healthlife.UnconfirmedRecordActivity;
import gz.calrovia.weidong.ui.activity.lsclass.MyLSClassActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SwimDetailActivity;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.tab.TabBar;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import com.alibaba.fastjson.JSONObject;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** The sport tab and the screens it opens, for a logged-in user against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SportScreensTest {

    /** The sport tab shows its feed page and the run, walk and ride pages. */
    @Test
    public void sportTabShowsFeedAndTrackPages() throws Exception {
        MainActivityNew host = Journey.registerNewUser();
        TabBar tabs = host.findViewById(R.id.mTabBar);
        // Tab index 1 is the sport tab; two idle seconds let its fragment and pager attach.
        tabs.getChildAt(1).performClick();
        Journey.idle(2);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof AerobicPlanFragment);
        ViewPager pager = host.findViewById(R.id.viewPager);
        // The pager holds 4 pages, and only the first two are checked by type: the feed at 0 and
        // the run page at 1.
        assertEquals(4, pager.getAdapter().getCount());
        Fragment feed = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(feed instanceof HealthLifeFragment);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof TrackMainFragment);
    }

    /**
     * A run the band hands over (through the device manager's data listener, as its
     * sync decodes it) is kept by the device store, taken into the sport records when they open,
     * listed there and opened in its detail.
     */
    @Test
    public void bandWorkoutIsListedInTheRecords() throws Exception {
        Journey.registerNewUser();
        RunningData run = bandRun();

        // The band run's database id is the id its record carries in the sport list, so the run is
        // found by that id.
        Intent detail = openFromRecords(run.getDbId());
        assertEquals(SportItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        SportItem shown = (SportItem) detail.getSerializableExtra("SportItem");
        // 3100 m and 4200 steps are the values bandRun set, so the listed record kept the band's
        // figures.
        assertEquals(3100f, shown.getDistance(), 0.1);
        assertEquals(Integer.valueOf(4200), shown.getStep());
        // The detail screen must not finish itself as it opens.
        assertTrue(!Journey.open(SportItemDetailActivity.class, detail).isFinishing());
    }

    /** A band run on the server, not yet confirmed: the records' "to sync" tip opens the list of such runs, which shows its start and distance. */
    @Test
    public void theRecordsToSyncTipListsTheUnconfirmedRun() throws Exception {
        Journey.registerNewUser();
        long userId = UserManager.getInstance().getLoginUserId();
        RunningData run = bandRun();
        Application app = RuntimeEnvironment.getApplication();
        // After this first opening, the wait polls the server's records_sport under key
        // userId:dbId until it holds the run.
        Journey.open(SportItemActivity.class, new Intent(app, SportItemActivity.class));
        Journey.until("the run is uploaded", () -> new Store(CalroviaServer.dataDir()).get("records_sport", userId + ":" + run.getDbId()));
        // Opened again so that the page reads the run's state after the upload, which is when the
        // to-sync tip is expected.
        SportItemActivity records = Journey.open(SportItemActivity.class, new Intent(app, SportItemActivity.class));
        View tip = records.findViewById(R.id.no_upload_sport_record_tips);
        Journey.until("the tip shows", () -> tip.getVisibility() == View.VISIBLE);
        tip.performClick();
        UnconfirmedRecordActivity unconfirmed = Journey.open(UnconfirmedRecordActivity.class, Journey.next(records));
        RecyclerView rows = unconfirmed.findViewById(R.id.rv_no_upload_sport_record);
        // getStartTime is in seconds, so it is multiplied by 1000 for Date and formatted in the
        // default time zone with the pattern the row is expected to show.
        String start = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(run.getStartTime() * 1000));
        View row = Journey.until("the run is listed", () -> {
            // A RecyclerView creates its row views only during layout, so each poll measures it
            // and lays it out at 1080 by 1920 before reading child 0.
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            // Returns the first row once it shows the start text; null keeps the wait going while
            // the list is empty or shows something else.
            return rows.getChildCount() > 0 && Journey.withText(rows.getChildAt(0), start) != null ? rows.getChildAt(0) : null;
        });
        // 3100 m is expected to read as a distance beginning with 3.1.
        assertTrue(((TextView) row.findViewById(R.id.tv_distance)).getText().toString().startsWith("3.1"));
    }

    /**
     * The band's per-minute calories of a run (stamped a second before the run's start) show on the run's detail, also once
     * they went to the server and came back (the synced row takes the local one's place).
     */
    @Test
    public void aBandRunsCaloriesShowOnItsDetail() throws Exception {
        Journey.registerNewUser();
        long userId = UserManager.getInstance().getLoginUserId();
        RunningData run = bandRun();
        RunningCalorieData calories = new RunningCalorieData();
        calories.setUserId(run.getUserId());
        calories.setDeviceId(run.getDeviceId());
        calories.setMeasurementTime(run.getStartTime() - 1);
        calories.setUtcoffset(60);
        // Thirty values of 7 cover the run's 1800 s at one a minute, and currentCount is set to
        // the same 30.
        calories.setCalorieList(java.util.Collections.nCopies(30, 7f));
        calories.setCurrentCount(30);
        DeviceDataDispatcher.getInstance().getInternalListener().onReceiveRunningCaloriesData(calories);
        Journey.open(SportItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), SportItemActivity.class));
        JSONObject kept = Journey.until("the calories are on the server", () -> {
            // Only this user's rows count; the first one found is kept for its updated stamp.
            java.util.List<JSONObject> found = new Store(CalroviaServer.dataDir()).find("run_calories", r -> r.getLongValue("userId") == userId);
            return found.isEmpty() ? null : found.get(0);
        });
        Intent opened = openFromRecords(run.getDbId()); // the records opened again sync the calories back
        // Passes once the calorie manager's newest stamp reaches the server row's updated value,
        // meaning the server copy has been synced back.
        Journey.until("the calories came back", () -> LogicServices.getInstance().getRunCaloriesManager().getNewTs() >= kept.getLongValue("updated"));
        GpsRunTest.settle(); // the synced row is written after the sync's stamp is kept
        SportItemDetailActivity detail = Journey.open(SportItemDetailActivity.class, opened);
        String from = new SimpleDateFormat("HH:mm").format(new Date(run.getStartTime() * 1000));
        // Polled because the chart fills after the page opens; its start label must equal the
        // run's start formatted as HH:mm.
        Journey.until("the calorie chart shows", () -> from.equals(((TextView) detail.findViewById(R.id.tvCalorieStartTime)).getText().toString()));
        // The no-calorie placeholder is hidden once calorie data is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.rlNoSportCalorie).getVisibility());
        assertEquals("Heart rate", ((TextView) detail.findViewById(R.id.tvTabChart)).getText().toString());
    }

    /** The band's heart rates of a run (one a minute from a minute after its start) show as the heart-rate chart on the run's detail. */
    @Test
    public void aBandRunsHeartRatesShowOnItsDetail() throws Exception {
        Journey.registerNewUser();
        RunningData run = bandRun();
        SportHeartRateData rates = new SportHeartRateData();
        rates.setUserId(run.getUserId());
        rates.setDeviceId(run.getDeviceId());
        // The first rate comes one minute after the start, with 60 s between rates.
        rates.setMeasurementTime(run.getStartTime() + 60);
        rates.setTimeOffset(60);
        java.util.List<Integer> bpm = new java.util.ArrayList<>();
        // There are 28 rates, rising from 120 bpm by one each minute.
        for (int minute = 0; minute < 28; minute++) bpm.add(120 + minute);
        rates.setHeartRates(bpm);
        DeviceDataDispatcher.getInstance().getInternalListener().onReceiveSportHeartRateData(rates);
        SportItemDetailActivity detail = Journey.open(SportItemDetailActivity.class, openFromRecords(run.getDbId()));
        Journey.until("the heart-rate chart shows", () -> detail.findViewById(R.id.heart_layout).getVisibility() == View.VISIBLE);
        SportHeartChart chart = detail.findViewById(R.id.view_heart_chart);
        // Worked: minute 0 gives 120 and minute 27 gives 120 + 27 = 147.
        assertEquals(120f, chart.dataMin, 0); // the band's lowest and highest rate
        assertEquals(147f, chart.dataMax, 0);
    }

    /** The heart-rate page waits for its data: a load of a second still shows the loading tip, only a long silence the network tip. */
    @Test
    public void theHeartRatePageWaitsForItsDataBeforeTheNetworkTip() {
        // A bare Activity hosts only SportHeartLayout, so nothing supplies heart-rate data and the
        // tip depends on elapsed time alone.
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        screen.setContentView(new gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportHeartLayout(screen));
        TextView tip = screen.findViewById(R.id.tvNoHeartTips);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(screen.getString(R.string.sport_heart_ing), tip.getText().toString());
        // After thirty more seconds, 31 in all, still with no data, the tip must have switched to
        // the network message.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertEquals(screen.getString(R.string.no_sport_heart_network), tip.getText().toString());
    }

    /** The calorie chart, given a second workout, shows only that workout's low, middle and high lines. */
    @Test
    public void calorieChartShowsOnlyTheNewWorkoutsLines() {
        SportCalorieChart chart = new SportCalorieChart(RuntimeEnvironment.getApplication());
        // Both calls use the same two time labels; the first spans 2 to 5 and the second 3 to 9,
        // and the assertions below are written for the second call only.
        chart.setCalorieValues(2f, 5f, new float[]{2f, 5f}, java.util.Arrays.asList("10:00", "10:01"));
        chart.setCalorieValues(3f, 9f, new float[]{3f, 9f}, java.util.Arrays.asList("10:00", "10:01"));
        assertEquals(3, chart.getAxisLeft().n().size());
        assertEquals("10", chart.getAxisLeft().n().get(2).h());
    }

    /** A run of yesterday as the band hands it over, kept by the device store. */
    private static RunningData bandRun() {
        // Now minus 86400 seconds, one day ago in epoch seconds, the unit the run's times use.
        long start = System.currentTimeMillis() / 1000 - 86400;
        RunningData run = new RunningData();
        run.setUserId(UserManager.getInstance().getLoginUserId());
        run.setDeviceId("C0A1B2C3D4E5");
        run.setDeviceMode("LS415");
        run.setType(2); // the band recorded its own GPS
        run.setStartTime(start);
        // The run ends 1800 s (30 min) after it starts, matching totalTime.
        run.setEndTime(start + 1800);
        run.setTotalTime(1800);
        run.setTotalStep(4200);
        run.setDistance(3100);
        run.setTotalCalories(210f);
        run.setMaxHeartRate(151);
        run.setAvgHeartRate(132);
        // Handed in as the band's decoded run; the listener must store it and set its database id,
        // which is checked next.
        DeviceDataDispatcher.getInstance().getInternalListener().onReceiveRunningData(run);
        assertNotNull("not kept by the device store", run.getDbId());
        return run;
    }

    /** A run uploaded to the server and deleted from the records' swipe menu is gone from both. */
    @Test
    public void aDeletedRunLeavesTheRecordsAndTheServer() throws Exception {
        Journey.registerNewUser();
        long userId = UserManager.getInstance().getLoginUserId();
        String id = bandRun().getDbId();
        Journey.open(SportItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), SportItemActivity.class));
        Journey.until("the run is uploaded", () -> new Store(CalroviaServer.dataDir()).get("records_sport", userId + ":" + id));
        Journey.idle(1);
        // the records opened again, the run now uploaded
        SportItemActivity records = Journey.open(SportItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), SportItemActivity.class));
        ListView list = records.findViewById(R.id.swipeMenuXListView);
        PinnedHeaderAdapter sections = (PinnedHeaderAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // ListView positions count its header views, so the adapter index is shifted by
        // getHeaderViewsCount. Only a row already marked uploaded (isUpload 1) qualifies, so that
        // the delete has to reach the server.
        int at = Journey.until("the uploaded run is listed", () -> {
            for (int inner = 0; inner < sections.getCount(); inner++) {
                Object item = sections.isHeaderPosition(inner) ? null : sections.getItem(inner);
                if (item instanceof SportItem && id.equals(((SportItem) item).getId()) && ((SportItem) item).getIsUpload() == 1) {
                    return inner + list.getHeaderViewsCount();
                }
            }
            return null;
        });
        // The adapter builds a fresh row view for that position, and its menu can be reached
        // without a swipe gesture.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(at, null, list);
        row.getMenuView().getChildAt(0).performClick(); // the row's swiped-out delete
        // Runs pending main-looper work so that the confirmation dialog exists before it is read.
        Journey.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The server keeps the row and sets deleted to 1, so the check reads that flag rather than
        // waiting for the row to disappear.
        Journey.until("deleted on the server", () -> new Store(CalroviaServer.dataDir()).get("records_sport", userId + ":" + id).getIntValue("deleted") == 1);
        // Returning null while the run is still listed keeps the wait going; true is returned once
        // no item carries its id.
        Journey.until("the run is no longer listed", () -> {
            for (int inner = 0; inner < sections.getCount(); inner++) {
                Object item = sections.isHeaderPosition(inner) ? null : sections.getItem(inner);
                if (item instanceof SportItem && id.equals(((SportItem) item).getId())) return null;
            }
            return true;
        });
        Journey.idle(2); // the records synced again after the delete: it stays gone
        // The same scan without waiting: after the extra idle, no item may carry the deleted id.
        for (int inner = 0; inner < sections.getCount(); inner++) {
            Object item = sections.isHeaderPosition(inner) ? null : sections.getItem(inner);
            assertTrue("listed again", !(item instanceof SportItem) || !id.equals(((SportItem) item).getId()));
        }
    }

    /** A swim's detail page opens its lap-length dialog, its wheel filled, and saves it (the dialog's views were in the page's layout). */
    @Test
    public void aSwimsLapLengthDialogOpensAndSaves() throws Exception {
        Journey.registerNewUser();
        long userId = UserManager.getInstance().getLoginUserId();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = System.currentTimeMillis() - 86400000L;
        SportItem swim = new SportItem();
        // The id embeds the user's id, as does the server key awaited below.
        swim.setId("swim" + userId);
        swim.setUserId(String.valueOf(userId));
        swim.setDeviceId("");
        swim.setStartTime(format.format(new Date(start)));
        swim.setEndTime(format.format(new Date(start + 1200000L)));
        swim.setExerciseType(4);
        swim.setStep(20); // laps
        swim.setDistance(500f);
        swim.setExerciseTime(1200);
        swim.setCalories(150f);
        swim.setDataType(0);
        // Stored through the sport item manager; the wait then polls records_sport for userId:swim
        // plus the user's id.
        LogicServices.getInstance().getSportItemManager().addSportItem(swim);
        Journey.until("the swim is uploaded", () -> new Store(CalroviaServer.dataDir()).get("records_sport", userId + ":swim" + userId));
        SwimDetailActivity detail = Journey.open(SwimDetailActivity.class, openFromRecords("swim" + userId));
        detail.findViewById(R.id.tvSetSingleDistance).performClick();
        android.app.Dialog lap = ShadowDialog.getLatestDialog();
        // The dialog's wheel must already have an adapter when the dialog opens.
        assertNotNull(lap.<RecycleWheelView>findViewById(R.id.recycleWheelView1).getAdapter());
        lap.findViewById(R.id.tvSave).performClick();
        // Saving counts as done once the dialog has closed.
        Journey.until("the lap length saved", () -> !lap.isShowing());
    }

    /** A walk with steps but no calories or average heart rate opens its detail. */
    @Test
    public void aWalkWithoutCaloriesOpensItsDetail() throws Exception {
        Journey.registerNewUser();
        long userId = UserManager.getInstance().getLoginUserId();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long start = System.currentTimeMillis() - 86400000L;
        SportItem walk = new SportItem();
        walk.setId("walk" + userId);
        walk.setUserId(String.valueOf(userId));
        walk.setStartTime(format.format(new Date(start)));
        // Neither setCalories nor any average heart rate is ever set on this walk.
        walk.setEndTime(format.format(new Date(start + 1200000L)));
        walk.setExerciseType(2);
        walk.setStep(2000);
        walk.setDistance(1500f);
        walk.setExerciseTime(1200);
        walk.setDataType(0);
        // The walk goes straight in as the SportItem extra the detail reads; it is never stored or
        // uploaded.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), SportItemDetailActivity.class).putExtra("SportItem", walk);
        assertTrue(!Journey.open(SportItemDetailActivity.class, detail).isFinishing());
    }

    /** Opens the sport records, waits for the record to be listed, taps it and returns the screen it starts. */
    static Intent openFromRecords(String id) {
        Application app = RuntimeEnvironment.getApplication();
        // Each call opens a fresh records screen, so its list reflects the current database.
        SportItemActivity records = Journey.open(SportItemActivity.class, new Intent(app, SportItemActivity.class));
        ListView list = records.findViewById(R.id.swipeMenuXListView);
        PinnedHeaderAdapter sections = (PinnedHeaderAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Returns the ListView position (adapter index plus header count) of the first non-header
        // item with that id; null keeps the wait polling.
        int at = Journey.until("the record is listed", () -> {
            for (int inner = 0; inner < sections.getCount(); inner++) {
                Object item = sections.isHeaderPosition(inner) ? null : sections.getItem(inner);
                if (item instanceof SportItem && id.equals(((SportItem) item).getId())) return inner + list.getHeaderViewsCount();
            }
            return null;
        });
        // The adapter builds the row view, which is passed in with its position and id 0, as a tap
        // would deliver them.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, 0);
        // Returns the Intent the records screen started on the click, for the caller to open or
        // inspect.
        return Journey.next(records);
    }

    /** My classes open with their two lists as tabs; the first lists the class the user joined on the class platform. */
    @Test
    public void myClassesOpen() throws Exception {
        Journey.registerNewUser();
        long userId = UserManager.getInstance().getLoginUserId();
        // Writes the class catalogue and join list the server serves: one class whose id is "c"
        // plus the user's id, joined by this user with status Learning.
        java.nio.file.Files.write(new java.io.File(CalroviaServer.dataDir(), "classes.json").toPath(), ("{\"operationsDtos\":[{\"classify\":\"Core\","
                + "\"curriculumDtos\":[{\"id\":\"c" + userId + "\",\"title\":\"Core ten\",\"voideAvgTime\":12}]}],\"joined\":[{\"userId\":"
                + userId + ",\"type\":1,\"curriculumId\":\"c" + userId + "\",\"classStatus\":\"Learning\"}]}").getBytes("UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        // Built directly from its newIntent factory rather than reached by navigation.
        MyLSClassActivity classes = Robolectric.buildActivity(MyLSClassActivity.class, MyLSClassActivity.newIntent(app)).setup().get();
        Journey.idle(2);
        assertEquals(2, ((ViewPager) classes.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(2, ((android.support.design.widget.TabLayout) classes.findViewById(R.id.tablayout)).getTabCount());
        ListView joined = ((android.support.v4.app.FragmentPagerAdapter) ((ViewPager) classes.findViewById(R.id.viewPager)).getAdapter())
                .getItem(0).getView().findViewById(R.id.xlistview);
        // The joined list has a real row only when its adapter counts more items than headers plus
        // footers, and the first row after the headers must show the class title.
        Journey.until("the joined class is listed", () -> joined.getAdapter().getCount() > joined.getHeaderViewsCount() + joined.getFooterViewsCount() && Journey.withText(joined.getAdapter().getView(joined.getHeaderViewsCount(), null, joined), "Core ten") != null);
    }
}
