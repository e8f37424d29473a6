/*
 * Result callback for deleting a record. onSuccess carries no data; onError gives two codes.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface DeleteRecordListener extends LogicCallback {

    public void onSuccess();

    public void onError(int exception, String errorCode);
}
