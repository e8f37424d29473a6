/*
 * Builds a parameterless request for the list of available models.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class GetModelListRequest extends BaseAppRequest
{
    public GetModelListRequest()
    {
        this.setmMethod(1);
    }
}
