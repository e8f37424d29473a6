/*
 * Builds a request for one prescription's details, or for the latest one when no id is given, and
 * records whether the caller wants the result cached.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 获取处方详情
 *
 * @PrescriptionID 等于null 则获取服务器端最后一个处方
 */
public class GetPrescriptionUserInfoRequest extends BaseAppRequest
{
    private static final String PRESCRIPTION_ID = "prescriptionId";
    /**
     * Sent with value 1 only when no prescription id is given.
     */
    private static final String SHOW_LASTHISTORY_DATE = "showLastHistoryDate";
    
    /**
     * Only read through isNeedCache; it does not add a request parameter.
     */
    private boolean mNeedCache = false;

    /**
     * This form always sets the cache flag to true.
     */
    public GetPrescriptionUserInfoRequest(Long prescriptionId)
    {
        this.setmMethod(1);
        // Exactly one of the two keys is sent, depending on whether the id is null.
        if (prescriptionId != null)
        {
            addValue(PRESCRIPTION_ID, prescriptionId);
        }
        else
        {
            addValue(SHOW_LASTHISTORY_DATE, 1);
        }

        mNeedCache = true;
    }
    
    /**
     * Same parameters as the one-argument form, but the caller chooses the cache flag.
     */
    public GetPrescriptionUserInfoRequest(Long prescriptionId, boolean needCache)
    {
        this.setmMethod(1);
        if (prescriptionId != null)
        {
            addValue(PRESCRIPTION_ID, prescriptionId);
        }
        else
        {
            addValue(SHOW_LASTHISTORY_DATE, 1);
        }

        mNeedCache = needCache;
    }

    public boolean isNeedCache() {
        return mNeedCache;
    }
}
