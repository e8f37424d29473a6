/*
 * Shared base for the health views that declares one empty-state click callback.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

public interface BaseHealthView {

    void onEmptyClick();

}
