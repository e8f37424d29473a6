/*
 * Result of setting a clock: success carries no data, failure gives error code and message.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

public interface SetClockListener extends RequestDelegate {
    void onSetClockSuccess();

    void onSetClockFailed(int errorCode, String msg);
}
