/*
 * Request for one record by identifier, passing 0 to setmMethod before adding the identifier under
 * "id".
 */
package gz.calrovia.weidong.logic.ecg.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 请求参数：id（记录id）
 */
public class SyncEcgRecordByIdForServiceRequest extends BaseAppRequest {
    public SyncEcgRecordByIdForServiceRequest(String recordId) {
        setmMethod(0);
        addValue("id",recordId);
    }
}
