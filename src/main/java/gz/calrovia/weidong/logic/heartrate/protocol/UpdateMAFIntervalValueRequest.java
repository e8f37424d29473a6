/*
 * Builds a request with three integers, a MAF start value, an end value and a type, each added
 * through addIntValue under its parameter name.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UpdateMAFIntervalValueRequest extends BaseAppRequest
{
    public UpdateMAFIntervalValueRequest(int mafStartMafValue,
                                         int mafEndMafValue,
                                         int type)
    {
        addIntValue("mafStartMafValue", mafStartMafValue);
        addIntValue("mafEndMafValue", mafEndMafValue);
        addIntValue("type", type);
    }
}
