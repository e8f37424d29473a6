/*
 * Drives the shared sleep-music manager under Robolectric, checking the playlist order, which
 * tracks play, the stop timer and pause-all then play-all. Each track is registered with the
 * shadow media player before use, and the main looper is idled after adds so that playback started
 * there has happened before the checks.
 */
package gz.calrovia.weidong.logic.helpsleepmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import gz.calrovia.weidong.logic.helpsleepmusic.business.HelpSleepMusicManager;
import gz.calrovia.weidong.logic.helpsleepmusic.business.Music;

/** The sleep-music playlist rules: three slots at most, a new track takes a paused slot, the timer stops everything. */
@RunWith(RobolectricTestRunner.class)
public class HelpSleepMusicManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // getInstance hands back one manager for the application, so it is released after each
        // test.
        HelpSleepMusicManager.getInstance(app).release();
    }

    private Music track(String id) {
        String path = "file:///sleep/" + id + ".mp3";
        // The shadow player only accepts data sources it has media info for; each track is 600000
        // ms long with no prepare delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(600000, 0));
        return new Music(id, path, "track " + id, 0xFF336699, null);
    }

    @Test
    public void aFourthTrackTakesThePausedSlotAndTheTimerStopsAll() {
        HelpSleepMusicManager manager = HelpSleepMusicManager.getInstance(app);
        Music a = track("1"), b = track("2"), c = track("3"), d = track("4");
        manager.addMusic(a);
        manager.addMusic(b);
        manager.addMusic(c);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isMusicPlaying(a) && manager.isMusicPlaying(b) && manager.isMusicPlaying(c));

        manager.removeMusic(b);
        manager.addMusic(d);
        shadowOf(Looper.getMainLooper()).idle();
        // Removing b leaves its slot to the next add: d lands at index 1, giving a, d, c rather
        // than a, c, d.
        assertEquals(Arrays.asList(a, d, c), manager.getPlaylist());
        assertTrue(manager.isMusicPlaying(d));
        assertFalse(manager.isMusicPlaying(b));

        manager.setTimeout(60_000);
        // The 60 s timer has not fired after 30 s but has after 61 s in total, and then nothing
        // plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(manager.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(manager.isPlaying());
    }

    @Test
    public void pauseAllThenPlayAllResumesOnlyWhatWasPlaying() {
        HelpSleepMusicManager manager = HelpSleepMusicManager.getInstance(app);
        Music a = track("5"), b = track("6");
        manager.addMusic(a);
        manager.addMusic(b);
        shadowOf(Looper.getMainLooper()).idle();
        manager.removeMusic(b);
        manager.togglePlayback();
        assertFalse(manager.isPlaying());
        // The second toggle resumes a only; b, removed before the pause, stays silent.
        manager.togglePlayback();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isMusicPlaying(a));
        assertFalse(manager.isMusicPlaying(b));
    }
}
