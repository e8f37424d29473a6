/*
 * Two methods report loading: a status with program id, and a status, message and detail JSON.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * 运动计划加载回调
 */

public interface ProgramLoadCallback extends LogicCallback {
    void onProgramStatus(int status,String programId);
    void onProgramDetail(int status,String message,String programDetailJSON);
}
