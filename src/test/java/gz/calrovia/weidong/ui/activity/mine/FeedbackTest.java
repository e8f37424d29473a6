package gz.calrovia.weidong.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calrovia.commonlogic.cache.CacheDirectory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;

/** Feedback sent from the Mine tab's page reaches the server with the zipped logs; a bare one is held back. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackWithLogsReachesTheServer() throws Exception {
        Journey.registerNewUser();
        // A non-empty ble.log gives the zip a log to carry; mkdirs creates the log folder when it
        // does not exist yet.
        File log = new File(CacheDirectory.getLogDir(), "ble.log");
        log.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(log)) {
            w.write("band connected\n");
        }
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class,
                FeedbackActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView types = page.findViewById(R.id.feedback_type_list_rv);
        // until returns the first type's holder once the list has bound it, and that row is
        // clicked.
        Journey.until("feedback types", () -> types.findViewHolderForAdapterPosition(0)).itemView.performClick();
        // nanoTime makes the text differ on every run.
        String text = "Steps stop syncing after midnight " + System.nanoTime();
        ((EditText) page.findViewById(R.id.af_content_et)).setText(text);
        // The log zip takes the settings and cache folders whole: a file that the login's own
        // background work writes and drops meanwhile fails it, so the send waits for them to settle.
        File[] folders = {new File(page.getFilesDir().getParent(), "shared_prefs"), new File(CacheDirectory.getCacheDir2())};
        // Example: if the newest file changed at 10000 ms, a check at 11200 gives 1200 and keeps
        // waiting; a check at 11600 gives 1600 and goes on.
        Journey.until("the login's files are written", () -> System.currentTimeMillis() - newest(folders) > 1500 ? true : null);
        page.findViewById(R.id.af_submit_btn).performClick();

        Journey.until("feedback sent", () -> page.isFinishing() ? true : null);
        assertEquals(page.getString(R.string.hint_send_feedback_success), Journey.toastText());
        String serverLog = new String(java.nio.file.Files.readAllBytes(new File(CalroviaServer.dataDir(), "server.log").toPath()));
        // The server log must name the logged-in user's id together with a log zip link on
        // 127.0.0.1.
        assertTrue(serverLog.contains("from user " + gz.calrovia.weidong.application.CalroviaApplication.getLoginUserId() + " with log {\"zip\":\"http://127.0.0.1"));
    }

    @Test
    public void shortOrUntypedFeedbackIsHeldBackWithTheScreensMessage() throws Exception {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class,
                FeedbackActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        Journey.idle(0);
        page.findViewById(R.id.af_submit_btn).performClick();
        // With no type chosen, the first submit stops at the type message.
        assertEquals(page.getString(R.string.feedback_type), Journey.toastText());
        ((RecyclerView) page.findViewById(R.id.feedback_type_list_rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) page.findViewById(R.id.af_content_et)).setText("too short");
        // A type is now chosen, but "too short" must fail the content check and bring the content
        // message instead.
        page.findViewById(R.id.af_submit_btn).performClick();
        assertEquals(page.getString(R.string.feedback_content), Journey.toastText());
        assertFalse(page.isFinishing());
    }

    /**
     * Returns the latest lastModified among the folders' direct children. A folder that listFiles
     * reports as null is skipped, and 0 comes back when there are no files.
     */
    private static long newest(File[] folders) {
        long newest = 0;
        for (File folder : folders) {
            File[] files = folder.listFiles();
            for (int i = 0; files != null && i < files.length; i++) newest = Math.max(newest, files[i].lastModified());
        }
        return newest;
    }
}
