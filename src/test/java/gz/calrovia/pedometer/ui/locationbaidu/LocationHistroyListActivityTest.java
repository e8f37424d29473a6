/*
 * Uploads runs to a server started in the background, opens LocationHistroyListActivity and waits
 * for its list to show them. The list's adapter counts one item ahead of the runs, so runs sit
 * from position 1 on: one run gives a count of 2. Fresh accounts per test keep earlier uploads
 * out. Further tests cover a pull-down fetch, a confirmed delete, a second long press before the
 * delete's answer, and a destroyed screen that must not take the server's answers.
 */
package gz.calrovia.pedometer.ui.locationbaidu;

import static gz.calrovia.weidong.start.Journey.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.calrovia.foundation.ApplicationHolder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.model.UserRunData;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.server.CalroviaServer;
import gz.calrovia.server.Store;
import gz.calrovia.weidong.R;

/**
 * The older app's run history: it shows the account's runs from the server, and a pull down the
 * list (through the pull-to-refresh list's own touch handling) fetches a run added since, whose row
 * opens its track on the map; a
 * confirmed delete removes a run from the list and the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CalroviaApplication.class)
public class LocationHistroyListActivityTest {

    /**
     * Builds a run whose end time keeps the first 11 characters of the start (the date and its
     * space) and sets the time to 07:10; it has two coordinate points, time "600" and distance
     * 1.5. Only success is listened for, since the error listener is null.
     */
    private static void uploadRun(String account, String id, String start) {
        UserRunData run = new UserRunData();
        run.setId(id);
        run.setAccountId(account);
        run.setStartTime(start);
        run.setEndTime(start.substring(0, 11) + "07:10");
        run.setLatitude("23.130,23.131");
        run.setLongitude("113.260,113.262");
        run.setTime("600");
        run.setDistance(1.5);
        // A one-element array lets the anonymous listener flag completion, because a local boolean
        // captured by it would have to be final.
        final boolean[] done = new boolean[1];
        RequestManager2.getInstance(RuntimeEnvironment.getApplication()).upload(run, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                done[0] = true;
            }
        }, null);
        // Gives null until the listener fires, the same not-yet value the other waits here use.
        until("the run is uploaded", () -> done[0] ? true : null);
    }

    /**
     * Sends a synthetic drag down the middle of the view, all with one down time. It starts with a
     * down at y 5, then 30 moves from y 25 to 605 in steps of 20, timed t+y, and ends with an up
     * at y 605 at t+700. This is about 600 pixels, enough for the list's own touch handling to
     * trigger a refresh.
     */
    private static void pullDown(PullToRefreshListView view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 605; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 605, 0));
    }

    @Test
    public void pullingTheListFetchesARunAddedSince() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        CalroviaServer.startInBackground();
        String account = "a" + System.nanoTime();
        CalroviaApplication.dataStore.setAccountId(account);
        uploadRun(account, account + "-1", "2026-12-01 07:00");

        LocationHistroyListActivity screen = Robolectric.buildActivity(LocationHistroyListActivity.class).setup().get();
        PullToRefreshListView pull = screen.findViewById(R.id.layout_pullToRefresh);
        ListView list = pull.getRefreshableView();
        // One uploaded run gives an adapter count of 2.
        until("the server's run shows", () -> list.getAdapter().getCount() == 2 ? true : null);

        uploadRun(account, account + "-2", "2026-12-02 07:00");
        pullDown(pull);
        until("the pull fetches the new run", () -> list.getAdapter().getCount() == 3 ? true : null);
        // The run added later sits at position 2, after the first at position 1.
        assertEquals("2026-12-02 07:00", ((UserRunData) list.getAdapter().getItem(2)).getStartTime());
        // the run's row opens its track on the map
        list.performItemClick(null, 2, 2);
        LocationHistroyActivity track = gz.calrovia.weidong.start.Journey.open(LocationHistroyActivity.class,
                shadowOf(screen).getNextStartedActivity());
        assertEquals("1.5", ((TextView) track.findViewById(R.id.moving_tv_distance)).getText().toString());
    }

    /** A long-pressed run, once the delete is confirmed, leaves the list and the server. */
    @Test
    public void confirmedDeleteRemovesTheLongPressedRun() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        CalroviaServer.startInBackground();
        String account = "d" + System.nanoTime();
        CalroviaApplication.dataStore.setAccountId(account);
        uploadRun(account, account + "-1", "2026-12-01 07:00");
        uploadRun(account, account + "-2", "2026-12-02 07:00");
        LocationHistroyListActivity screen = Robolectric.buildActivity(LocationHistroyListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.layout_pullToRefresh)).getRefreshableView();
        until("the runs show", () -> list.getAdapter().getCount() == 3 ? true : null);

        // The long-click listener is called directly for position 2, the second run. The confirm
        // popup is then taken from the application shadow as the latest popup.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.dialog_deltet_yes).performClick();
        // The row leaves the list right after the confirm, before the server answers; position 1
        // keeps the first run.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(account + "-1", ((UserRunData) list.getAdapter().getItem(1)).getId());
        // The server keeps tracks under "account:runId" in "pedometer_tracks".
        until("the server drops the run", () -> new Store(CalroviaServer.dataDir()).get("pedometer_tracks", account + ":" + account + "-2") == null ? true : null);
    }

    /** Another row long-pressed before the delete's answer stays; the answer deletes the run sent. */
    @Test
    public void deleteAnswerRemovesTheRunSentNotARowPressedSince() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        CalroviaServer.startInBackground();
        String account = "e" + System.nanoTime();
        CalroviaApplication.dataStore.setAccountId(account);
        uploadRun(account, account + "-1", "2026-12-01 07:00");
        uploadRun(account, account + "-2", "2026-12-02 07:00");
        LocationHistroyListActivity screen = Robolectric.buildActivity(LocationHistroyListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.layout_pullToRefresh)).getRefreshableView();
        until("the runs show", () -> list.getAdapter().getCount() == 3 ? true : null);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_deltet_yes).performClick();
        // Row 1 is long-pressed after the confirm but before the answer arrives.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        gz.calrovia.pedometer.data.TrackManager tracks = gz.calrovia.pedometer.db.DataManager.getInstance(RuntimeEnvironment.getApplication()).getTrackManager();
        // The local tracks must come down to one, and that one must be the first run. This shows
        // that the answer deleted the run it was sent for.
        until("the answer deletes one run here", () -> tracks.queryTracks().size() == 1 ? true : null);
        assertEquals(account + "-1", tracks.queryTracks().get(0).getId());
    }

    /** A closed history screen takes no more of the server's answers; the reopened one fetches the new run. */
    @Test
    public void aClosedScreenNoLongerTakesTheServersAnswers() {
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        CalroviaServer.startInBackground();
        String account = "c" + System.nanoTime();
        CalroviaApplication.dataStore.setAccountId(account);
        uploadRun(account, account + "-1", "2026-12-01 07:00");
        ActivityController<LocationHistroyListActivity> first = Robolectric.buildActivity(LocationHistroyListActivity.class).setup();
        ListView closed = ((PullToRefreshListView) first.get().findViewById(R.id.layout_pullToRefresh)).getRefreshableView();
        until("the run shows", () -> closed.getAdapter().getCount() == 2 ? true : null);
        // The first screen is destroyed before the second upload, so any later answer meant for it
        // must be ignored.
        first.pause().stop().destroy();

        uploadRun(account, account + "-2", "2026-12-02 07:00");
        LocationHistroyListActivity again = Robolectric.buildActivity(LocationHistroyListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) again.findViewById(R.id.layout_pullToRefresh)).getRefreshableView();
        until("the reopened screen shows both runs", () -> list.getAdapter().getCount() == 3 ? true : null);
        // The closed screen's list keeps its old count of 2 while the reopened one reaches 3.
        assertEquals(2, closed.getAdapter().getCount());
    }
}
