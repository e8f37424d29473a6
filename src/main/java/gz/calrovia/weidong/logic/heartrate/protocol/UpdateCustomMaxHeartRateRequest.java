/*
 * Builds a request that carries two integers, a custom heart rate value and a flag, each added
 * through the base class's addIntValue.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UpdateCustomMaxHeartRateRequest extends BaseAppRequest
{
    public UpdateCustomMaxHeartRateRequest(int customHeartrate,
                                           int isFlag)
    {
        addIntValue("customHeartrate", customHeartrate);
        addIntValue("isFlag", isFlag);
    }
}
