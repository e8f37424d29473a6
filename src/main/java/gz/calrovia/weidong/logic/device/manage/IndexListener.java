/*
 * Callback that is told the new integer index when it changes.
 */
package gz.calrovia.weidong.logic.device.manage;

public interface IndexListener {
    void onIndexChanged(int index);
}
