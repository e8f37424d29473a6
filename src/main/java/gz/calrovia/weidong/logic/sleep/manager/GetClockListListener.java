/*
 * Result of fetching clocks: success delivers the list of ClockInfo, failure the error code and
 * message.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

import gz.calrovia.weidong.logic.sleep.database.module.ClockInfo;

import java.util.List;

public interface GetClockListListener extends RequestDelegate {
    void onGetClockListSuccess(List<ClockInfo> list);

    void onGetClockListFailed(int errorCode, String msg);
}
