/*
 * Callback for an ECG record sync: receives the records that synced successfully, or an error code
 * and message.
 */
package gz.calrovia.weidong.logic.ecg.callback;

import gz.calrovia.weidong.logic.ecg.module.EcgRecord;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import java.util.List;

public interface EcgRecordsSyncCallback extends LogicCallback {

    /**
     * 同步成功的心电记录
     */
    void onRecordsSynced(List<EcgRecord> records);

    void onError(int errorCode, String msg);

}
