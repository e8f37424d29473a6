/*
 * Callback that delivers a list of BpRecord on success, or an error code and message on failure.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

import java.util.List;

public interface RecordListCallback extends LogicCallback {
    void onSuccess(List<BpRecord> list);

    void onFailure(int code, String msg);
}
