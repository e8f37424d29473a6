/*
 * Builds a request for one model's details; the id goes out under the key "modeId", not "modelId".
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetModelInfoRequest extends BaseAppRequest
{
    private static final String MODEl_ID = "modeId";

    public GetModelInfoRequest(long modeId)
    {
        this.setmMethod(1);
        addValue(MODEl_ID, modeId);
    }
}
