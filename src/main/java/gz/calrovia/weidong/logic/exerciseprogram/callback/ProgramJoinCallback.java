/*
 * Reports joining a program through a start notice and a result carrying a status and message.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ProgramJoinCallback extends LogicCallback {
    void onJoinStart();
    void onJoinResult(int status,String message);
}
