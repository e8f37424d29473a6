/*
 * Builds a request whose payload holds three integers: a start and end interval value plus a flag.
 * Each is added through the base request's addIntValue under its own parameter name.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UpdateCustomIntervalValueRequest extends BaseAppRequest
{
    public UpdateCustomIntervalValueRequest(int customStartIntervalValue,
                                            int customEndIntervalValue,
                                            int isFlag)
    {
        addIntValue("customStartIntervalValue", customStartIntervalValue);
        addIntValue("customEndIntervalValue", customEndIntervalValue);
        addIntValue("isFlag", isFlag);
    }
}
