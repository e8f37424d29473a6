/*
 * Maps the whole response body with Gson onto a single PrescriptionModelDscEntity, which callers
 * read from the public field.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionModelDscEntity;

import org.json.JSONObject;

public class GetModelInfoResponse extends BaseBusinessLogicResponse
{
    /**
     * Public and null until a non-null body has been parsed.
     */
    public PrescriptionModelDscEntity mPrescriptionModel;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException
    {
        Gson gson = new Gson();

        if (jsonData == null)
        {
            return;
        }

        // The entire body is the entity, with no wrapper key, so the JSON field names must match
        // the entity's properties.
        mPrescriptionModel = gson.fromJson(jsonData.toString(),
                PrescriptionModelDscEntity.class);

    }
}
