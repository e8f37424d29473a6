/*
 * Checks the sleep-music screen against the app's server and Robolectric's fakes. A track is
 * uploaded through the file-upload request, and its url is registered with ShadowMediaPlayer so
 * the fake player can prepare it. The screen then lists it and a tap plays it, which starts the
 * play service; the service is built by hand to inspect its foreground notification. Broadcasts
 * must pause and resume that track, and a launch link naming two music ids must play both. The
 * music manager, a singleton from getInstance, is shared by the tests and released after each one.
 */
package gz.calrovia.weidong.ui.activity.helpsleepmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.calrovia.commonlogic.config.ProtocolConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.helpsleepmusic.business.HelpSleepMusicManager;
import gz.calrovia.weidong.logic.helpsleepmusic.business.Music;
import gz.calrovia.weidong.logic.helpsleepmusic.service.HelpSleepMusicPlayService;
import gz.calrovia.weidong.start.Journey;

/** The sleep-music screen lists the server's tracks, plays one, and the notification's pause stops it. */
@RunWith(RobolectricTestRunner.class)
public class HelpSleepingMusicActivityTest {

    @After
    public void tearDown() {
        // The manager comes from getInstance, so without this call one test's player state would
        // still be there for the next.
        HelpSleepMusicManager.getInstance(RuntimeEnvironment.getApplication()).release();
    }

    /** The timer's 66 minutes (the dial's step 42) read as 1.1 hours, not rounded up to 1.2. */
    @Test
    public void sixtySixMinutesReadAsOnePointOneHours() {
        // 66 minutes is 3,960,000 ms, and 66 / 60 is exactly 1.1, so the check fails if the
        // formatting rounds up to the next tenth.
        assertEquals("1.1小时", TimeFormatUtils.formatDuration(66 * 60 * 1000));
    }

    @Test
    public void aServerTrackPlaysAndTheNotificationPausesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Journey.registerNewUser();
        // The nanoTime suffix makes the title unique, so position() finds this run's upload and
        // not a track with the same name already in the catalogue.
        String name = "rain" + System.nanoTime();
        String url = uploadTrack(name + ".wav");
        // ShadowMediaPlayer can only prepare a data source that has media info registered; this
        // gives it a 600000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(600000, 0));

        ActivityController<HelpSleepingMusicActivity> controller = Robolectric.buildActivity(HelpSleepingMusicActivity.class,
                new Intent(app, HelpSleepingMusicActivity.class)).setup();
        HelpSleepingMusicActivity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_white_noise);
        final HelpSleepMusicAdapter adapter = (HelpSleepMusicAdapter) list.getAdapter();
        // The adapter fills after the server answers, so this polls until the title appears
        // (position stops returning -1).
        Journey.until("the track is listed", () -> position(adapter, name) >= 0);
        Music track = adapter.getMusic(position(adapter, name));
        assertEquals(url, track.getPath());

        // The first layout with an unspecified measure creates the list's children, and
        // scrollToPosition followed by a second layout brings the track's row into view. Without
        // this, findViewHolderForAdapterPosition could return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.scrollToPosition(position(adapter, name));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // in a window-sized list the tile is as tall as its ring and title, not the list
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        // The last layout uses an exact 1080 x 1920 window size, which is the case the height
        // check below is about.
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.findViewHolderForAdapterPosition(position(adapter, name)).itemView.findViewById(R.id.tv_white_noise_title).getHeight() > 0);
        list.findViewHolderForAdapterPosition(position(adapter, name)).itemView.performClick();
        HelpSleepMusicManager manager = HelpSleepMusicManager.getInstance(app);
        Journey.until("the track plays", () -> manager.isMusicPlaying(track));
        // Tapping a tile must put that track first in the manager's playlist.
        assertEquals(track, manager.getPlaylist().get(0));

        // The tap only records a started-service intent. Robolectric does not run it, so the test
        // checks the intent's target and builds the service from it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(HelpSleepMusicPlayService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, which runs onStartCommand and so
        // raises the foreground notification.
        HelpSleepMusicPlayService service = Robolectric.buildService(HelpSleepMusicPlayService.class, started).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        // The notification's RemoteViews are inflated here so the player layout's text can be read
        // back.
        android.view.View player = shown.contentView.apply(app, null);
        assertEquals(name, ((android.widget.TextView) player.findViewById(R.id.tv_player_author_name)).getText().toString());

        // setPackage scopes the broadcast to the app. Idling the main looper delivers it to the
        // receiver before the assertion runs.
        app.sendBroadcast(new Intent("gz.calrovia.weidong.music.action.pause").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isMusicPlaying(track));
        app.sendBroadcast(new Intent("gz.calrovia.weidong.music.action.play").setPackage(app.getPackageName()));
        Journey.until("the track plays again", () -> manager.isMusicPlaying(track));
        // The activity is taken through pause, stop and destroy so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /** Tracks named in the launching link all play, not only the last one. */
    @Test
    public void everyTrackOfTheLaunchingLinkPlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Journey.registerNewUser();
        String first = "wave" + System.nanoTime(), second = "wind" + System.nanoTime();
        for (String name : new String[]{first, second}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(uploadTrack(name + ".wav"))), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        HelpSleepMusicManager manager = HelpSleepMusicManager.getInstance(app);
        List<Music> pulled = new ArrayList<>();
        // pullMusic hands its results to the callback later, so the two until calls below poll the
        // list until each title has arrived.
        manager.pullMusic(pulled::addAll);
        Music a = Journey.until("the first track is pulled", () -> find(pulled, first));
        Music b = Journey.until("the second track is pulled", () -> find(pulled, second));

        // Both music ids go into one comma-separated musicId parameter; the test passes only if
        // every id in it plays.
        Uri link = Uri.parse("calrovia://sleep_music?musicId=" + a.getMusicId() + "," + b.getMusicId());
        ActivityController<HelpSleepingMusicActivity> controller = Robolectric.buildActivity(HelpSleepingMusicActivity.class,
                new Intent(app, HelpSleepingMusicActivity.class).setData(link)).setup();
        Journey.until("both tracks play", () -> manager.isMusicPlaying(a) && manager.isMusicPlaying(b));
        controller.pause().stop().destroy();
    }

    /**
     * Returns null when no title matches, which the polling treats as not yet present.
     */
    private static Music find(List<Music> tracks, String title) {
        for (Music track : tracks) {
            if (title.equals(track.getTitle())) return track;
        }
        return null;
    }

    /**
     * Returns the adapter index of the first item with this title, or -1 when none has it.
     */
    private static int position(HelpSleepMusicAdapter adapter, String title) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (title.equals(adapter.getMusic(i).getTitle())) return i;
        }
        return -1;
    }

    /** Puts a track into the server's sleep-music catalogue (a file upload under catalog help_music); returns its url. */
    private static String uploadTrack(String fileName) throws Exception {
        // A boundary with a nanoTime suffix is not expected to occur in the part contents it
        // separates.
        String boundary = "----track" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The multipart body is written by hand: first a catalog field naming help_music, then the
        // file part with its filename and audio/wav type.
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"catalog\"\r\n\r\nhelp_music\r\n--" + boundary
                + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: audio/wav\r\n\r\n")
                .getBytes(StandardCharsets.UTF_8));
        // Twelve bytes are enough content for the upload, since playback goes through
        // ShadowMediaPlayer and the file is never decoded.
        body.write(new byte[]{'R', 'I', 'F', 'F', 36, 0, 0, 0, 'W', 'A', 'V', 'E'});
        // A boundary followed by -- closes the multipart body.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) new URL(ProtocolConfig.getUrlDomain() + "/api/FileUploadRequest").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        // HttpURLConnection.getInputStream throws on an error status, so a failed upload ends the
        // test with an exception instead of parsing an error page.
        String answer = new String(readAll(connection), StandardCharsets.UTF_8);
        // The uploaded file's url is read from data.url in the JSON reply.
        return new JSONObject(answer).getJSONObject("data").getString("url");
    }

    private static byte[] readAll(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try (java.io.InputStream in = connection.getInputStream()) {
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
