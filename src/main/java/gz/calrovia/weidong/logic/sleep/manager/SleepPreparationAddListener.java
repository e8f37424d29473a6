/*
 * Result of adding a sleep preparation: success carries no data, failure passes message before
 * error code.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

public interface SleepPreparationAddListener extends RequestDelegate {
    void onAddSleepPreparationSuccess();

    void onAddSleepPreparationFailed(String msg, int errorCode);
}
