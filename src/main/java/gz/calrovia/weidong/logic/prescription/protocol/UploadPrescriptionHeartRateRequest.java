/*
 * Builds the heart-rate upload request with method 1, sending the given string, parsed as a JSON
 * array, under detailHistoryList.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import org.json.JSONArray;

/**
 * 心律数据提交
 */
public class UploadPrescriptionHeartRateRequest extends BaseAppRequest {
    private static final String DETAILHISTORYLIST = "detailHistoryList";

    public UploadPrescriptionHeartRateRequest(String detailHistoryList) {
        super();
        setmMethod(1);
        try {
            // A null string or one that is not a JSON array is swallowed here, so the request is
            // built without the key.
            addValue(DETAILHISTORYLIST, new JSONArray(detailHistoryList));
        }
        catch (Exception e) {
        }
    }
}
