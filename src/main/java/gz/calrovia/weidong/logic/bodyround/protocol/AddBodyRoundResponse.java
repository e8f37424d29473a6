/*
 * Parses the add reply by mapping the whole JSON body onto one BodyRound with Gson, which
 * getBodyRound then returns.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

import org.json.JSONObject;

public class AddBodyRoundResponse extends BaseBusinessLogicResponse {

    private BodyRound bodyRound;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // With a null body the field stays null, so callers of getBodyRound must handle null.
        if (jsonObject != null) {
            bodyRound = new Gson().fromJson(jsonObject.toString(), new TypeToken<BodyRound>() {
            }.getType());
        }
    }

    public BodyRound getBodyRound() {
        return bodyRound;
    }
}
