/*
 * Callback that delivers one BpRecord on success, or an error code and message on failure.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

public interface RecordCallback extends LogicCallback {
    void onSuccess(BpRecord bpRecord);

    void onFailure(int code, String msg);
}
