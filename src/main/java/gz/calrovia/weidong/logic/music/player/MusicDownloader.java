package gz.calrovia.weidong.logic.music.player;

/**
 * Plays tracks by key (their path or url), fetching them first, and reports per key.
 */
public interface MusicDownloader {

    void play(String key, boolean looping);

    void pause(String key);

    void pauseAll();

    void releaseAll();

    boolean isPlaying(String key);

    void release(String key);

    void setVolume(String key, float leftVolume, float rightVolume);

    boolean isAnyPlaying();

    void setListener(DownloadListener2 listener);

    interface DownloadListener2 {
        void onProgress(String key, int progress);

        void onComplete(String key);

        void onFailed(String key);
    }
}
