/*
 * Handles the stop-prescription reply by logging the raw JSON, which may be null. No field is
 * parsed or stored, and nothing is thrown.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/**
 * 停止处方
 */
public class StopPrescriptionResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        Log.i("ABEN", "StopPrescriptionResponse parseJsonData jsonData = " + jsonData);
    }
}
