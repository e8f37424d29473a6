/*
 * Callback contract through which trackers report each exposed item's position.
 */
package gz.calrovia.weidong.utils.exposure;

public interface ExposureCallbacks {

    interface VisibleItemCallback {

        void onPositionReported(int position);
    }
}
