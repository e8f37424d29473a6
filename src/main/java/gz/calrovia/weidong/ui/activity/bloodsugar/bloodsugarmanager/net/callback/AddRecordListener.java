/*
 * Result callback for adding a record. onSuccess receives a record; onError receives an int code
 * and a string code.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

public interface AddRecordListener extends LogicCallback {

    public void onSuccess(BloodSugarRecord record);

    public void onError(int exception, String errorCode);
}
