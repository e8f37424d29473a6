/*
 * Callback with a single onComplete notice that carries no data.
 */
package gz.calrovia.weidong.logic.ppg.callback;

public interface PpgListener {
    void onComplete();
}
