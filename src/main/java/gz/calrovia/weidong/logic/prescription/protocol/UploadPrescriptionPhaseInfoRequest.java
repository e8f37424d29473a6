/*
 * Builds the phase-report upload request: method 1, the id as a long value under prescriptionId,
 * and the phase text parsed as a JSON object under phaseInfo.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import org.json.JSONObject;

/**
 * 阶段报告提交
 */
public class UploadPrescriptionPhaseInfoRequest extends BaseAppRequest {
    private static final String PRESCRIPTIONID = "prescriptionId";
    private static final String PHASEINFO      = "phaseInfo";

    public UploadPrescriptionPhaseInfoRequest(Long prescriptionId, String phaseInfo) {
        super();
        // A null id returns before setmMethod, so no method is selected and no values are added.
        if (prescriptionId == null) {
            return;
        }
        setmMethod(1);
        addLongValue(PRESCRIPTIONID, prescriptionId);
        try {
            // Text that does not parse as a JSON object is swallowed, which leaves the id as the
            // only value.
            addValue(PHASEINFO, new JSONObject(phaseInfo));
        }
        catch (Exception e) {
        }
    }
}
