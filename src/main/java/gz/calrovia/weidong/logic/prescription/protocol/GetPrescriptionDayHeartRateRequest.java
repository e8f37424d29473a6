/*
 * Builds a request for one day's heart-rate records of a prescription.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetPrescriptionDayHeartRateRequest extends BaseAppRequest
{
    private final static String DAYID = "dayId";
    private final static String PRESCRIPTIONID = "prescriptionId";
    public GetPrescriptionDayHeartRateRequest(String day,Long id)
    {
        this.setmMethod(1);
        // If either value is null, the request is sent with neither parameter.
        if(day == null || id == null)
        {
            return;
        }
        // The day goes out as a string under "dayId".
        addValue(DAYID,day);
        addValue(PRESCRIPTIONID,id);
    }
}
