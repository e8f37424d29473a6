/*
 * Result of updating a clock: success carries no data, failure gives error code and message.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

public interface UpdateClockListener extends RequestDelegate {
    void onUpdateClockSuccess();

    void onUpdateClockFailed(int errorCode, String msg);
}
