package gz.calrovia.weidong.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.component.usermanager.UserManager;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import gz.calrovia.weidong.ui.activity.sportitem.listitem.SportListItem;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.service.TrackService;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.activity.aerobicplan.TrackMainFragment;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.tab.TabBar;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.track.TrackRunActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * A GPS run from the sport tab. Positions go in through Android's location shadow
 * (the AMap stand-in hands them on); the run screen counts the distance while running (not the
 * jitter of standing still, nor inaccurate fixes), pauses and resumes, and the finished run is
 * saved, uploaded, opened in its detail and listed in the records.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsRunTest {
    private static final double LAT = 23.1291;
    private static final double LON = 113.2644;
    /** About 10 m of latitude. */
    private static final double STEP = 0.00009;

    private LocationManager locations;
    private ServiceController<TrackService> trackService;
    private int fix;

    /** A try that fails mid-run leaves the app's trace (which outlives a test) running; the retry starts with none, as a new process does. */
    @After
    public void endTheRun() {
        gz.calrovia.weidong.logic.LogicServices.getInstance().getTraceController().clearTraceRun(true);
        if (trackService != null) trackService.destroy(); // stopped, as Android ends it
        // and its track points go: the app's database outlives the test too, and a retry's run (its clock set to now again) would take them in
        gz.calrovia.weidong.logic.track.database.manager.GpsCacheManager points = DataService.getInstance().getGpsCacheDbManager();
        points.deleteGpsCacheList(points.getGpsCacheByTime(0, Long.MAX_VALUE));
    }

    @Test
    public void aRunOfAKilometreCountsPausesResumesAndIsSaved() throws Exception {
        MainActivityNew main = Journey.registerNewUser();
        long userId = UserManager.getInstance().getLoginUserId();
        TrackRunActivity run = startRun(main);

        // standing still (fixes within 2 m of the last kept one) and fixes of 150 m accuracy add nothing
        TextView distance = run.findViewById(R.id.distance_text);
        for (int i = 0; i < 10; i++) fixAt(LAT + fix * STEP + (i % 2) * 0.00001, 5);
        for (int i = 1; i <= 5; i++) fixAt(LAT + fix * STEP + i * 0.0005, 150);
        assertEquals(0.0, Double.parseDouble(distance.getText().toString()), 0.001);

        walk(60);
        assertEquals(0.6, Double.parseDouble(distance.getText().toString()), 0.05);

        run.findViewById(R.id.btn_continue).performClick(); // pause
        awaitServiceCommand();
        settle();
        double km = Double.parseDouble(distance.getText().toString());
        walk(20); // not counted
        settle();
        assertEquals(km, Double.parseDouble(distance.getText().toString()), 0.001);
        run.findViewById(R.id.btn_continue).performClick(); // resume
        awaitServiceCommand();
        walk(41);
        settle();
        km = Double.parseDouble(distance.getText().toString());
        assertEquals(1.0, km, 0.05);

        deliverServiceCommands();
        // finish is held down until its ring has gone round (the screen measures 1.5 s of real time)
        run.findViewById(R.id.btn_finish).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent detail = Journey.until("the run is saved and its detail opened", () -> shadowOf(run).getNextStartedActivity());
        assertTrue(run.isFinishing());
        assertEquals(SportItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        SportItem saved = (SportItem) detail.getSerializableExtra("SportItem");
        assertEquals(1000, saved.getDistance(), 60);

        // uploaded: the server stand-in took it (the record is marked uploaded on its answer)
        final String user = String.valueOf(userId);
        settle();
        Journey.until("the run is uploaded", () -> DataService.getInstance().getSportItemDBManager().getNotUploadSportItems(user, 100).isEmpty());

        // the detail screen shows it (its track, pace list and charts), and the records list it
        SportItemDetailActivity shown = Journey.open(SportItemDetailActivity.class, detail);
        assertTrue(!shown.isFinishing());
        // its heart rate, which the server gives for the run's span: none kept (no band), as its chart page says
        TextView heart = shown.findViewById(R.id.tvNoHeartTips);
        Journey.until("the heart-rate tip", () -> shown.getString(R.string.no_sport_heart_tips).contentEquals(heart.getText()));
        // the records' header counts it among the runs (started from the run card), not the walks
        SportItemActivity records = Journey.open(SportItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), SportItemActivity.class));
        List<SportListItem> cards = ((BaseQuickAdapter<SportListItem, ?>) ((RecyclerView) records.findViewById(R.id.list)).getAdapter()).getData();
        Journey.until("the run total is synced", () -> cards.stream().anyMatch(c -> c.type == 1 && Double.parseDouble(c.getSubtitle().toString()) > 0.9));
        assertTrue(cards.stream().anyMatch(c -> c.type == 2 && Double.parseDouble(c.getSubtitle().toString()) == 0));
        Intent fromRecords = SportScreensTest.openFromRecords(saved.getId());
        assertEquals(saved.getId(), ((SportItem) fromRecords.getSerializableExtra("SportItem")).getId());
    }

    /** The service's command broadcasts (its keep-alive alarm) are taken from this app only. */
    @Test
    public void theServiceTakesCommandBroadcastsFromThisAppOnly() {
        trackService = Robolectric.buildService(TrackService.class).create();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().anyMatch(r ->
                r.intentFilter.hasAction("LS_TRACK_DEMO_CMD") && (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
    }

    /** Opens the run screen from the main screen's sport tab (its run page) as the start button does, with the GPS found, and lets it count down. */
    private TrackRunActivity startRun(MainActivityNew main) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // the trace (gz.calrovia.weidong.logic.track, instrumented) times the run on the looper's clock: today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        TabBar tabs = main.findViewById(R.id.mTabBar);
        tabs.getChildAt(1).performClick();
        Journey.idle(1);
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false); // the run page
        Journey.idle(1);
        walk(1); // the GPS finds the runner before the start
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(page instanceof TrackMainFragment);
        page.getView().findViewById(R.id.base_running).performClick();
        TrackRunActivity run = Journey.open(TrackRunActivity.class, Journey.next(main));
        for (int second = 0; second < 5; second++) Journey.idle(1); // the 3-2-1 countdown, a second at a time
        Intent service = shadowOf(app).peekNextStartedService();
        assertEquals(TrackService.class.getName(), service.getComponent().getClassName());
        trackService = Robolectric.buildService(TrackService.class, service).create();

        return run;
    }

    /** Lets the trace's background threads finish the fixes handed in, as a phone's 3 s between fixes would. */
    static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the fixes handed in reach the trace first, which queues them on its threads
        final boolean[] done = {false, false};
        DatabaseExecutor.getInstance().postRead(() -> done[0] = true);
        DatabaseExecutor.getInstance().postWrite(() -> done[1] = true);
        Journey.until("the database threads are done", () -> done[0] && done[1]);
    }

    /** Waits for the trace to send its service the command of a pause or resume, and hands it on. */
    private void awaitServiceCommand() throws Exception {
        Journey.until("a command to the track service", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        deliverServiceCommands();
    }

    /** Hands the commands the app sent to TrackService on to it, as Android would. */
    private void deliverServiceCommands() {
        Application app = RuntimeEnvironment.getApplication();
        Intent command;
        while (trackService != null && (command = shadowOf(app).getNextStartedService()) != null) {
            trackService.withIntent(command).startCommand(0, 1);
        }
    }

    /** Hands in fixes 10 m apart, 3 s apart (12 km/h), northwards. */
    private void walk(int fixes) throws Exception {
        for (int i = 0; i < fixes; i++, fix++) {
            fixAt(LAT + fix * STEP, 5);
        }
    }

    /** One fix 3 s after the last, at the latitude given. */
    private void fixAt(double latitude, float accuracy) throws Exception {
        deliverServiceCommands();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(LON);
        l.setAccuracy(accuracy);
        l.setSpeed(3.3f);
        l.setTime(org.robolectric.shadows.ShadowSystem.currentTimeMillis()); // the clock the trace runs on
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(l);
        settle();
    }
}
