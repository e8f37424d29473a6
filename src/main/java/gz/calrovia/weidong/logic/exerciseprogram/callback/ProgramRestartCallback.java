/*
 * Reports restarting a program through a start notice and a result carrying a status and message.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ProgramRestartCallback extends LogicCallback {
    void onRestartStart();
    void onRestartResult(int status,String message);
}
