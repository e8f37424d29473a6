/*
 * Writes an abtest.json into the local server's data directory naming version 99.x, registers a
 * new user to reach the main screen, and polls until the latest dialog is showing and holds the
 * update-content view. The first test checks the offered text; the second taps OK on a gray
 * release and expects the download's progress dialog next. Each test deletes the file in finally.
 */
package gz.calrovia.weidong.logic.updateapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import gz.calrovia.server.CalroviaServer;
import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;

/** App update: the newest release the server's A/B settings name is offered on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void newerReleaseFromTheServerIsOffered() throws Exception {
        CalroviaServer.startInBackground();
        File console = new File(CalroviaServer.dataDir(), "abtest.json");
        // System.nanoTime() makes the text unique, so a matching dialog can only come from this
        // run's file.
        String content = "Faster band sync " + System.nanoTime();
        Files.write(console.toPath(), ("{\"versionInfo\":{\"version\":\"99.0.0\",\"tipType\":1,\"updatedType\":0,"
                + "\"updatedContent\":\"" + content + "\",\"downloadUrl\":\"http://127.0.0.1:18080/app.apk\"}}").getBytes(StandardCharsets.UTF_8));
        try {
            Journey.registerNewUser();
            // Polls until a dialog holding umeng_update_content is showing; no dialog, a closed
            // one or any other dialog gives null and the wait goes on.
            Dialog offer = Journey.until("update offer", () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.umeng_update_content) != null ? d : null;
            });
            assertEquals(content, ((TextView) offer.findViewById(R.id.umeng_update_content)).getText().toString());
        } finally {
            // Deleting in finally removes the release even when an assertion fails, so later tests
            // do not find it on the server.
            console.delete();
        }
    }

    @Test
    public void aGrayReleaseDownloadsInTheApp() throws Exception {
        CalroviaServer.startInBackground();
        File console = new File(CalroviaServer.dataDir(), "abtest.json");
        // a gray release names only the in-app download, no browser download page
        Files.write(console.toPath(), ("{\"versionInfo\":{\"version\":\"99.0.1\",\"tipType\":1,\"updatedType\":0,\"gray\":1,"
                + "\"updatedContent\":\"Gray\",\"url\":\"http://127.0.0.1:18080/app.apk\"}}").getBytes(StandardCharsets.UTF_8));
        try {
            Journey.registerNewUser();
            Dialog offer = Journey.until("update offer", () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.umeng_update_content) != null ? d : null;
            });
            // OK on a gray release's offer leads to the in-app download, the only download its
            // settings name through url.
            offer.findViewById(R.id.tv_update_dialog_ok).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateProgressDialog); // the download's progress
        } finally {
            console.delete();
        }
    }
}
