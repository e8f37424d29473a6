/*
 * Result of deleting a clock: success carries no data, failure gives error code and message.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

public interface DeleteClockListener extends RequestDelegate {
    void onDeleteClockSuccess();

    void onDeleteClockFailed(int errorCode, String msg);
}
