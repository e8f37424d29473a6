/*
 * Seeds heart-rate records through the DAO for the user id set in the data store, opens
 * HeartDetailActivity and reads its three figure labels. Records dated this week and 40 days back
 * show which records the figures draw on. The last test opens ShareSSWActivity, destroys it, and
 * reads private listener lists by reflection to check that nothing still points at it.
 */
package gz.calrovia.pedometer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.HeartRateRecord;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.net.ImageDownloader;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.weidong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The older app's heart detail page: this week's records give the lowest, highest and
 * mean heart rate, older ones only the trend; without records the figures read "--".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class HeartDetailActivityTest {

    /** The live app's push receivers (same manifest) read the application from ApplicationHolder. */
    @Before
    public void holdApplication() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * Records are always saved under user "u1" with the last flag false. The ids must differ so
     * that each record is kept separately.
     */
    private static void save(String id, Calendar day, int min, int max, int avg) {
        HeartRateRecord r = new HeartRateRecord();
        r.setId(id);
        // Locale.US keeps the digits of the "yyyy-MM-dd HH:mm:ss" date ASCII whatever the default
        // locale.
        r.setMeasurement_date(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(day.getTime()));
        r.setMin_heart_rate(min);
        r.setMax_heart_rate(max);
        r.setAverage_heart_rate(avg);
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getHeartRateDao().saveRecord("u1", r, false);
    }

    private static String text(HeartDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void weekFiguresComeFromThisWeeksRecordsAndTheTrendFromAll() {
        CalroviaApplication.dataStore.setUserId("u1");
        Calendar now = Calendar.getInstance();
        // Records a and b fall this week: the lowest minimum is 58, the highest maximum is 140,
        // and the mean of the averages is (70+80)/2 = 75.
        save("a", now, 58, 120, 70);
        save("b", now, 62, 140, 80);
        Calendar monthAgo = Calendar.getInstance();
        // Forty days back is outside the current week on any weekday. If record c were counted,
        // the figures would read 40, 190 and 80 instead.
        monthAgo.add(Calendar.DAY_OF_MONTH, -40);
        save("c", monthAgo, 40, 190, 100);

        HeartDetailActivity a = Robolectric.buildActivity(HeartDetailActivity.class).setup().get();
        assertEquals("58", text(a, R.id.tv_min_heart_rate));
        assertEquals("140", text(a, R.id.tv_max_heart_rate));
        assertEquals("75", text(a, R.id.tv_avg_heart_rate));

        // The main looper is advanced 300 ms so that the delayed chart drawing runs; the chart
        // layout then holds exactly one child.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.layout_heart_chart)).getChildCount());
    }

    @Test
    public void withoutRecordsTheFiguresShowDashes() {
        // A user id with no saved records.
        CalroviaApplication.dataStore.setUserId("nobody");
        HeartDetailActivity a = Robolectric.buildActivity(HeartDetailActivity.class).setup().get();
        assertEquals("--", text(a, R.id.tv_min_heart_rate));
        assertEquals("--", text(a, R.id.tv_max_heart_rate));
        assertEquals("--", text(a, R.id.tv_avg_heart_rate));
    }

    /** The heart share card, once closed, is no longer held for the server's answers or its avatar's download. */
    @Test
    public void aClosedShareCardIsNoLongerHeldForAnswers() throws Exception {
        CalroviaApplication.dataStore.setUserId("u1");
        Member member = new Member();
        member.setId("u1");
        member.setName("Ann");
        // The member gives the card a name and an avatar URL, so the card both awaits server
        // answers and starts an avatar download.
        member.setHeadimgurl("http://127.0.0.1:1/ann.png");
        DataManager.getInstance(RuntimeEnvironment.getApplication()).getMemberDao().save(member);
        ActivityController<ShareSSWActivity> share = Robolectric.buildActivity(ShareSSWActivity.class,
                new Intent().putExtra("type", 3)).setup();
        // The full lifecycle down to destroy is run, since the check is what remains after
        // destroy.
        share.pause().stop().destroy();
        // Reads the RequestManager singleton's private "listeners" field; renaming that field
        // makes this throw NoSuchFieldException.
        java.lang.reflect.Field listeners = RequestManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertFalse(((java.util.List<?>) listeners.get(RequestManager.getInstance())).contains(share.get()));
        java.lang.reflect.Field callbacks = ImageDownloader.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        // Any remaining PortraitLoadListener fails the test, not only one created by this card.
        assertFalse(((java.util.List<?>) callbacks.get(ImageDownloader.getInstance(share.get()))).stream()
                .anyMatch(c -> c instanceof ShareSSWActivity.PortraitLoadListener));
    }
}
