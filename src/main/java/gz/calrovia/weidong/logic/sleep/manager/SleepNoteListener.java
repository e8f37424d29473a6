/*
 * Result of adding a sleep note: success carries no data, failure passes message before error
 * code.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.RequestDelegate;

public interface SleepNoteListener extends RequestDelegate {
    void onAddNoteSuccess();

    void onAddNoteFailed(String msg, int errorCode);
}
