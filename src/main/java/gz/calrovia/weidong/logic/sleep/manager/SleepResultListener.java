/*
 * Result of fetching a sleep result: success delivers a SleepResultModule, failure the error code
 * and message.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

import gz.calrovia.weidong.logic.sleep.database.module.SleepResultModule;

public interface SleepResultListener extends RequestDelegate {
    void OnGetSleepResultSucceed(SleepResultModule result);

    void OnGetSleepResultFail(int errorCode, String msg);
}
