/*
 * Builds one request that carries six integers, each added in order through addIntValue. The first
 * three use the same keys as UpdateMAFIntervalValueRequest and the last three the same keys as
 * UpdateCustomIntervalValueRequest, so a single payload sends both the MAF range with its type and
 * the custom range with its flag.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class UpdateMAFCustomIntervalValueRequest extends BaseAppRequest
{
    public UpdateMAFCustomIntervalValueRequest(         int mafStartMafValue,
                                                        int mafEndMafValue,
                                                        int type,
                                                        int customStartIntervalValue,
                                                        int customEndIntervalValue,
                                                        int isFlag)
    {
        addIntValue("mafStartMafValue", mafStartMafValue);
        addIntValue("mafEndMafValue", mafEndMafValue);
        addIntValue("type", type);
        addIntValue("customStartIntervalValue", customStartIntervalValue);
        addIntValue("customEndIntervalValue", customEndIntervalValue);
        addIntValue("isFlag", isFlag);
    }
}
