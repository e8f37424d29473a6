/*
 * Builds a delete request for one record, sending the given identifier under the "id" key and
 * keeping it for getRecordId.
 */
package gz.calrovia.weidong.logic.ecg.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 请求参数：id(记录id)
 */
public class DelEcgRecordRequest extends BaseAppRequest {
    private String recordId;

    public DelEcgRecordRequest(String mEcgRecord) {
        this.recordId = mEcgRecord;
        addValue("id", recordId);
    }

    public String getRecordId() {
        return recordId;
    }
}
