/*
 * Exercises the older MainActivity, opened with MainActivity.makeIntent after Journey registers a
 * user. One test binds a band through DeviceTestSupport and renders every home-list row, expecting
 * a row of data type 2. Another clicks the four tabs and taps the home list's data-type-1 row to
 * reach WeightMainActivity. It also checks the campaign and news URLs the campaigns page loads.
 * The last two tests cover the night background picture and MainAdapter's exercise-time
 * formatting.
 */
package gz.calrovia.weidong.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.device.DeviceTestSupport;
import gz.calrovia.weidong.ui.activity.weight.WeightMainActivity;
import gz.calrovia.weidong.ui.adapter.MainAdapter;
import gz.calrovia.weidong.ui.fragment.main.FragmentActivities;
import gz.calrovia.weidong.ui.fragment.main.FragmentGroups;
import gz.calrovia.weidong.ui.fragment.main.FragmentMain;
import gz.calrovia.weidong.ui.fragment.main.FragmentMine;
import gz.calrovia.weidong.ui.view.main.MainUpLinearLayout;

/**
 * The older 4-tab main screen. Nothing in the build opens it (its one caller, the older
 * registration's RegisterTargetActivity, is out of the build), so the test starts it after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderMainScreenTest {

    @Test
    public void withABandBoundTheHomeListDrawsEachRow() {
        // The band is added to the user registerNewUser returns, before the activity opens, so the
        // home list is built with it.
        DeviceTestSupport.addBand(Journey.registerNewUser(), DeviceTestSupport.bandOn());
        MainActivity main = Journey.open(MainActivity.class, MainActivity.makeIntent(RuntimeEnvironment.getApplication(), false));
        Fragment home = null;
        // The loop keeps the last FragmentMain found; if there is none, home stays null and the
        // next line fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMain) home = f;
        }
        ListView rows = home.getView().findViewById(R.id.mainListView);
        boolean sleep = false;
        // getView is called with no recycled view at every position, so each row's layout is
        // inflated and bound; any throw fails the test.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            assertNotNull(rows.getAdapter().getView(i, null, rows));
            // |= keeps the flag set once any row has data type 2.
            sleep |= row instanceof MainAdapter.MainDataType && ((MainAdapter.MainDataType) row).dataType == 2;
        }
        assertTrue("the band's sleep row", sleep);
    }

    @Test
    public void eachTabShowsItsPageAndCampaignsAndNewsLoad() {
        Journey.registerNewUser();
        MainActivity main = Journey.open(MainActivity.class, MainActivity.makeIntent(RuntimeEnvironment.getApplication(), false));
        ViewPager pager = main.findViewById(R.id.viewpager);
        int[] tabs = {R.id.tv_main, R.id.tv_groups, R.id.tv_sport, R.id.tv_mine};
        Class<?>[] pages = {FragmentMain.class, FragmentGroups.class, FragmentActivities.class, FragmentMine.class};
        // Clicking from index 3 down to 0 means that, after the first click, every click selects a
        // different page from the one before, so the pager assertion checks a real change.
        for (int i = 3; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            Journey.idle(0);
            assertEquals(i, pager.getCurrentItem());
            // Starts from the first fragment and replaces it with any fragment of the expected
            // class; if none matches, the assertion fails with that class's simple name.
            Fragment page = main.getSupportFragmentManager().getFragments().get(0);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (pages[i].isInstance(f)) page = f;
            }
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(page) && page.getView() != null);
        }

        // the home page's weight row (after the list's pull header) opens the older weight page
        main.findViewById(R.id.tv_main).performClick();
        Fragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMain) home = f;
        }
        ListView rows = home.getView().findViewById(R.id.mainListView);
        int weight = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object row = rows.getAdapter().getItem(i);
            if (row instanceof MainAdapter.MainDataType && ((MainAdapter.MainDataType) row).dataType == 1) weight = i;
        }
        assertTrue("a weight row", weight >= 0);
        // Drains the application's queue of started activities, so the intent read after the row
        // click is the one that click starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        rows.performItemClick(null, weight, 0);
        assertEquals(WeightMainActivity.class.getName(), Journey.next(main).getComponent().getClassName());

        // campaigns, then news, from the static pages host
        Fragment campaigns = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentActivities) campaigns = f;
        }
        assertNotNull(campaigns);
        WebView web = ((PullToRefreshWebView) campaigns.getView().findViewById(R.id.webview)).getRefreshableView();
        // The message is the last loaded URL, so a failure shows what did load; String.valueOf
        // turns a null URL into "null" instead of throwing.
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/activity/activity-index.html"));
        // The information title switches the same WebView to the news page, which is checked with
        // contains rather than endsWith.
        campaigns.getView().findViewById(R.id.tv_title_information).performClick();
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/news/news-index.html"));
    }

    /** The step grade's night picture (as its night callback hands both pictures on) shows behind the home ring, not the day one. */
    @Test
    public void theNightPictureShowsBehindTheHomeRing() {
        Journey.registerNewUser();
        MainActivity main = Journey.open(MainActivity.class, MainActivity.makeIntent(RuntimeEnvironment.getApplication(), false));
        Journey.idle(2); // the bundled picture's fill is done
        // Two distinct bitmap instances let assertSame tell which one became the bottom
        // background.
        Bitmap day = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), night = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ((MainUpLinearLayout) main.findViewById(R.id.mainUpLinearLayout)).setBackgroundImages(2, day, night, false);
        // Runs any work queued by setBackgroundImages before the background is read.
        Journey.idle(0);
        assertSame(night, ((BitmapDrawable) main.findViewById(R.id.ivBackgroundBottom).getBackground()).getBitmap());
    }

    @Test
    public void anExerciseOfExactlyOneHourShowsOneHour() {
        TextView hour = new TextView(RuntimeEnvironment.getApplication()), hourUnit = new TextView(RuntimeEnvironment.getApplication());
        TextView minute = new TextView(RuntimeEnvironment.getApplication()), minuteUnit = new TextView(RuntimeEnvironment.getApplication());
        // 3600 seconds is exactly one hour and zero minutes, so the hour must read "01" and the
        // minute view must be hidden.
        new MainAdapter(RuntimeEnvironment.getApplication()).exerciseTime2String(hour, hourUnit, minute, minuteUnit, 3600);
        assertEquals(View.VISIBLE, hour.getVisibility());
        assertEquals("01", hour.getText().toString());
        assertEquals(View.GONE, minute.getVisibility());
    }
}
