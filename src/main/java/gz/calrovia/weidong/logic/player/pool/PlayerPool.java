/*
 * Keeps one Player per key in a list, which serves as a small pool of playback instances. play
 * reuses the Player whose matches(key) is true and otherwise creates, starts and adds a new one.
 * Each created Player forwards its progress, completion and error events, tagged with its key, to
 * a single DownloadListener2 when one is set. release removes one Player and releaseAll empties
 * the pool, detaching listeners first so that released players report nothing more.
 */
package gz.calrovia.weidong.logic.player.pool;

import android.content.Context;

import gz.calrovia.weidong.logic.music.player.MusicDownloader;
import gz.calrovia.weidong.logic.music.player.core.Player;
import gz.calrovia.weidong.logic.music.player.core.listener.PlayerEventListener;

import java.util.ArrayList;
import java.util.List;

public class PlayerPool implements MusicDownloader {

    private Context context;
    private boolean looping;
    private List<Player> players = new ArrayList<>();
    private DownloadListener2 listener;

    public PlayerPool(Context context, boolean looping) {
        this.context = context;
        this.looping = looping;
    }

    @Override
    public void play(final String key, boolean looping) {
        Player player = this.findPlayer(key);
        if (player != null) {
            player.setLooping(looping);
            player.play();
        } else {
            this.createPlayer(key, looping);
        }
    }

    private Player findPlayer(String key) {
        // Linear search; the first Player whose matches(key) is true wins, and null means the key
        // is unknown.
        for (Player player : players) {
            if (player.matches(key)) {
                return player;
            }
        }

        return null;
    }

    private void createPlayer(final String key, boolean looping) {
        Player player = new Player(context);
        // The listener captures key, so every event is reported under the key the Player was
        // created for.
        player.setListener(new PlayerEventListener() {
            @Override
            public void onProgress(int i) {
                PlayerPool.this.notifyProgress(key, i);
            }

            @Override
            public void onCompleted() {
                PlayerPool.this.notifyCompleted(key);
            }

            @Override
            public void onError() {
                PlayerPool.this.notifyError(key);
            }
        });

        player.setup(key, looping, this.looping);
        player.start();

        // The Player is added only after setup and start have returned.
        players.add(player);
    }

    @Override
    public void pause(String key) {
        Player player = this.findPlayer(key);
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void pauseAll() {
        // Calls stop, not pause, on every pooled Player; the Players stay in the list.
        for (Player player : players) {
            if (player != null) {
                player.stop();
            }
        }
    }

    @Override
    public void releaseAll() {
        for (Player player : players) {
            if (player != null) {
                // The listener is cleared before release so the Player reports no events during or
                // after teardown.
                player.setListener(null);
                player.release();
            }
        }
        players.clear();
    }

    @Override
    public boolean isPlaying(String key) {
        Player player = this.findPlayer(key);
        if (player != null) {
            return player.isPlaying();
        }

        return false;
    }

    @Override
    public void release(String key) {
        Player player = this.findPlayer(key);
        if (player != null) {
            player.setListener(null);
            player.release();
            players.remove(player);
        }
    }

    @Override
    public void setVolume(String key, float leftVolume, float rightVolume) {
        Player player = this.findPlayer(key);
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public boolean isAnyPlaying() {
        for (Player player : players) {
            // True as soon as one pooled Player reports playing; false for an empty pool.
            if (player.isPlaying()) return true;
        }

        return false;
    }

    @Override
    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    private void notifyProgress(String musicId, int progress) {
        // Events are dropped silently while no listener is set.
        if (listener != null) {
            listener.onProgress(musicId, progress);
        }
    }

    private void notifyCompleted(String musicId) {
        if (listener != null) {
            listener.onComplete(musicId);
        }
    }

    private void notifyError(String musicId) {
        if (listener != null) {
            listener.onFailed(musicId);
        }
    }
}
