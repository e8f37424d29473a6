/*
 * Callback that receives a list of loaded ECG records, with no failure method.
 */
package gz.calrovia.weidong.logic.ecg.callback;

import gz.calrovia.weidong.logic.ecg.module.EcgRecord;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import java.util.List;

public interface EcgRecordListCallback extends LogicCallback {

    void onRecordsLoaded(List<EcgRecord> records);

}
