/*
 * Callback for loading ECG records: receives either the loaded list or an error code and message.
 */
package gz.calrovia.weidong.logic.ecg.callback;

import gz.calrovia.weidong.logic.ecg.module.EcgRecord;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import java.util.List;

public interface EcgRecordsLoadCallback extends LogicCallback {

    void onRecordsLoaded(List<EcgRecord> records);

    void onFailure(int errorCode, String msg);

}
