/*
 * Builds a request to create a prescription from a MakePrescriptionEntity. It sends the model id,
 * height, weight and question key id, plus the answers serialized by Gson into a JSON array under
 * "questionList".
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.prescription.database.module.ConventionQuestionAnswerEntity;
import gz.calrovia.weidong.logic.prescription.database.module.MakePrescriptionEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MakePrescriptionRequest extends BaseAppRequest
{

    public MakePrescriptionRequest(MakePrescriptionEntity entity)
    {
        this.setmMethod(1);
        // A null entity produces a request with no parameters.
        if (entity == null)
        {
            return;
        }
        // These four are added as given, including null values, before the answers are checked.
        addValue("modeId", entity.getModeId());
        addValue("height", entity.getHeight());
        addValue("weight", entity.getWeight());
        addValue("questionKeyId", entity.getQuestionKeyId());
        List<ConventionQuestionAnswerEntity> answerList = entity.getQuestionList();
        // With no answers, the request carries only the four fields above.
        if (answerList == null || answerList.size() == 0)
        {
            return;
        }
        Gson gson = new Gson();
        // Converting the Gson string back into a JSONArray sends the answers as a nested array; if
        // parsing fails, "questionList" is left out and the rest is still sent.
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
