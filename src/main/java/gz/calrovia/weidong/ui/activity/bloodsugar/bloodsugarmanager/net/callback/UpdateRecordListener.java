/*
 * Result callback for updating a record. onSuccess carries no data; onError gives a code and a
 * reason.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface UpdateRecordListener extends LogicCallback {

    public void onSuccess();

    public void onError(int exception, String reason);
}
