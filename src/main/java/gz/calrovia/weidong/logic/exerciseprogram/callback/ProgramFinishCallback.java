/*
 * Reports finishing a program through a start notice and a result carrying a status and message.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ProgramFinishCallback extends LogicCallback {
    void onFinishStart();
    void onFinishResult(int status,String message);
}
