/*
 * Events a Player sends: buffering percent, completion and error.
 */
package gz.calrovia.weidong.logic.music.player.core.listener;

public interface PlayerEventListener {
    void onProgress(int progress);

    void onCompleted();

    void onError();
}
