/*
 * Wraps one MediaPlayer for one key, parsed as a Uri. start builds the player, prepares it
 * asynchronously and forwards the prepared, buffering, completion and error events to the
 * listener. playWhenReady records whether play or pause came last, so a request made during
 * preparation takes effect once it ends. setup must come before start or play, since start reads
 * key and looping, and release drops the MediaPlayer so the next play builds a new one.
 */
package gz.calrovia.weidong.logic.music.player.core;

import android.content.Context;
import android.media.MediaPlayer;

import gz.calrovia.weidong.logic.music.player.core.listener.PlayerEventListener;

/**
 * One track on one MediaPlayer: prepared from its url, started when ready, buffering reported as progress.
 */
public class Player {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private PlayerEventListener listener;
    private String key;
    private boolean looping;
    private boolean prepared;
    /**
     * Lets a pause issued before preparation ends stop the automatic start in the prepared
     * callback.
     */
    private boolean playWhenReady;

    public Player(Context context) {
        this.context = context;
    }

    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }

    public void setup(String key, boolean looping, boolean defaultLooping) {
        this.key = key;
        // Loops if either flag is set.
        this.looping = looping || defaultLooping;
    }

    public boolean matches(String key) {
        return this.key != null && this.key.equals(key);
    }

    public void start() {
        playWhenReady = true;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                // Preparation is reported as 100 before playback starts.
                listener.onProgress(100);
            }
            if (playWhenReady) {
                mp.start();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) {
                listener.onProgress(percent);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompleted();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (listener != null) {
                listener.onError();
            }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(key));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            prepared = false;
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public void play() {
        // The first play builds and prepares the player; later calls reuse it.
        if (mediaPlayer == null) {
            start();
            return;
        }
        playWhenReady = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        playWhenReady = false;
        // Pauses and rewinds to 0, but only when prepared and playing; otherwise it only clears
        // playWhenReady.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
    }

    public void release() {
        playWhenReady = false;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        // False until preparation ends and after any error.
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }
}
