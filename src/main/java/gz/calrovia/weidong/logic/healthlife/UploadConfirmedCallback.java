/*
 * Callback telling whether confirming sport records succeeded or failed.
 */
package gz.calrovia.weidong.logic.healthlife;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface UploadConfirmedCallback extends LogicCallback {

    void onSuccess();

    void onFailed();
}
