/*
 * Reports a program deletion through a start notice and a result carrying a status and message.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ProgramDeleteCallback extends LogicCallback {
    void onDeleteStart();
    void onDeleteResult(int status,String message);
}
