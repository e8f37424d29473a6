/*
 * Hands every call by path to one shared player pool, so the whole app drives the same set of
 * players.
 */
package gz.calrovia.weidong.logic.music.player;

import android.content.Context;

import gz.calrovia.weidong.logic.player.pool.PlayerPool;

/**
 * The app-wide player of the sleep-aid tracks, one looping player per path.
 */
public class MusicPlayer {
    private static MusicPlayer instance;
    private final MusicDownloader pool;

    private MusicPlayer(Context context) {
        // Keeps the application context, not the caller's, since this object lives as long as the
        // process.
        pool = new PlayerPool(context.getApplicationContext(), true);
    }

    /**
     * Synchronized so two threads can't build two instances; the context matters only on the first
     * call.
     */
    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    public void setListener(MusicDownloader.DownloadListener2 listener) {
        pool.setListener(listener);
    }

    public void play(String path, boolean looping) {
        pool.play(path, looping);
    }

    public void pause(String path) {
        pool.pause(path);
    }

    /**
     * Stop releases that path's player, while stopAll only pauses every one.
     */
    public void stop(String path) {
        pool.release(path);
    }

    public void stopAll() {
        pool.pauseAll();
    }

    public boolean isPlaying(String path) {
        return pool.isPlaying(path);
    }

    public boolean isAnyPlaying() {
        return pool.isAnyPlaying();
    }

    public void setVolume(String path, float leftVolume, float rightVolume) {
        pool.setVolume(path, leftVolume, rightVolume);
    }

    public void release() {
        pool.releaseAll();
    }
}
