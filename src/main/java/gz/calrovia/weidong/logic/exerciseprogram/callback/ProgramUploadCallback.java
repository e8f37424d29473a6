/*
 * Reports an upload through a status and message, plus a separate completion notice.
 */
package gz.calrovia.weidong.logic.exerciseprogram.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface ProgramUploadCallback extends LogicCallback {
    void onUploadResult(int status,String message);
    void onUploadComplete();
}
