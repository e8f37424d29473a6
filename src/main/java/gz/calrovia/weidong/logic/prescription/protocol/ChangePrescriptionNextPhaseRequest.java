/*
 * Builds a request to move a prescription to its next phase. It sends the prescription id and the
 * answered questions, which Gson turns into a JSON array under "questionList".
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import android.util.Log;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.prescription.database.module.ConventionQuestionAnswerEntity;
import gz.calrovia.weidong.logic.prescription.database.module.MakePrescriptionEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ChangePrescriptionNextPhaseRequest extends BaseAppRequest
{
    public ChangePrescriptionNextPhaseRequest(Long id, MakePrescriptionEntity entity)
    {
        // The method is set first, so a request that exits early through either return below still
        // carries it.
        this.setmMethod(1);
        // If either argument is null, no parameters are added at all, not even the id.
        if (entity == null || id == null)
        {
            return;
        }
        addValue("prescriptionId", id);
        List<ConventionQuestionAnswerEntity> answerList = entity.getQuestionList();
        // With no answers the request carries only "prescriptionId".
        if (answerList == null || answerList.size() == 0)
        {
            return;
        }
        Log.d("mkt", "ChangePrescriptionNextPhaseRequest: answerList=" + answerList);
        Gson gson = new Gson();
        // Gson produces a JSON string, and parsing it back into a JSONArray makes the list go out
        // as a nested array, not as a quoted string; if that parse fails, "questionList" is simply
        // left out.
        String answer = gson.toJson(answerList);
        try
        {
            addValue("questionList", new JSONArray(answer));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
