/*
 * Result of fetching sleep origin records: success delivers the SleepOrigin list, failure the
 * error code and message.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.util.List;

public interface SleepOriginListener extends RequestDelegate {
    void onGetSleepOriginSuccess(List<SleepOrigin> list);

    void onGetSleepOriginFailed(int errorCode, String msg);
}
