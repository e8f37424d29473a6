/*
 * Reports a program sync through a start notice and a result carrying a status and message.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ProgramSyncCallback extends LogicCallback {
    void onSyncStart();
    void onSyncResult(int status,String message);
}
