/*
 * Parses the response to a set-target request by mapping the whole JSON body, through fastjson,
 * onto a single ValidSportTarget, which the getter then exposes.
 */
package gz.calrovia.weidong.logic.validsport.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.validsport.database.module.ValidSportTarget;

import org.json.JSONObject;

public class SetValidSportTargetResponse extends BaseBusinessLogicResponse {

    private ValidSportTarget mValidSportTarget;
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

        // The full object's text is mapped, not a nested key, so the target's fields must sit at
        // the top level of the parsed data.
        mValidSportTarget = JSON.parseObject(jsonObject.toString(), ValidSportTarget.class);

    }

    /**
     * Returns null until parseJsonData has run.
     */
    public ValidSportTarget getValidSportTarget() {
        return mValidSportTarget;
    }
}
