/*
 * Reports quitting a program through a start notice and a result carrying a status and message.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ProgramQuitCallback extends LogicCallback {
    void onQuitStart();
    void onQuitResult(int status,String message);
}
