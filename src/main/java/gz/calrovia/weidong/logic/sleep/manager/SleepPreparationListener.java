/*
 * Result of fetching a sleep preparation: success delivers a SleepPreparationDBModel, failure
 * passes the message before the error code.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

import gz.calrovia.weidong.logic.sleep.database.module.SleepPreparationDBModel;

public interface SleepPreparationListener extends RequestDelegate {
    void onGetSleepPreparation(SleepPreparationDBModel preparation);

    void onGetSleepPreparationFailed(String msg, int errorCode);
}
