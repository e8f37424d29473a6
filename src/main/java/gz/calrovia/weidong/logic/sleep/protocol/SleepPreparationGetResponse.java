/*
 * Turns the "preparation" object of the response into a SleepPreparationDBModel. Parsing counts as
 * valid only when that model exists and passes its own validity check.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.sleep.database.module.SleepPreparationDBModel;

import org.json.JSONObject;

public class SleepPreparationGetResponse extends BaseBusinessLogicResponse {
    /**
     * Stays null when the body or its "preparation" object is missing.
     */
    private SleepPreparationDBModel mModel;//本地保存服务器返回的模型

    @Override
    protected void parseJsonData(JSONObject jSONObject) throws ProtocolException {

        if (jSONObject != null) {
            JSONObject sleepPreparationJson = jSONObject.optJSONObject("preparation");
            if (sleepPreparationJson != null) {

                // The user id comes from the logged-in user, not from the response.
                long userId = CalroviaApplication.getLoginUserId2();
                String content = sleepPreparationJson.optString("content");
                long preparationDate = sleepPreparationJson.optLong("preparationDate");
                long id = sleepPreparationJson.optLong("id");
                // The local key joins the user id and date: user 1001 with date 1600000000000
                // gives "1001_1600000000000".
                String preparationId = userId + "_" + preparationDate;

                mModel = new SleepPreparationDBModel(preparationId, id, userId, content, preparationDate);
            }
        }
    }

    public SleepPreparationDBModel getSleepPreparation() {
        return mModel;
    }

    /**
     * 数据有效性检查
     */
    @Override
    public boolean checkParsingValidly() {
        // Returns false when no model was built; otherwise the model's checkDataValidity(true)
        // decides.
        if (mModel == null) {
            return false;
        } else {
            if (!mModel.checkDataValidity(true)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
