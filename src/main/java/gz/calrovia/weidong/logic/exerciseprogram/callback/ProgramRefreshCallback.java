/*
 * A single no-argument refresh notice; it does not extend LogicCallback.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

public interface ProgramRefreshCallback {
    void onRefresh();
}
