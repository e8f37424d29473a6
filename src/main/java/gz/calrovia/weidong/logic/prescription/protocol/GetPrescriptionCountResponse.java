/*
 * Reads the count from the reply and, when the original request named a model, copies that model
 * id so callers know which count they received.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/*
* 处方个数返回
* */
public class GetPrescriptionCountResponse extends BaseBusinessLogicResponse
{
    private int mCount;
    /**
     * Stays 0 when the request had no model id or was not a GetPrescriptionCountRequest.
     */
    private long mModelId;
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException
    {
        if(jsonData == null)
        {
            return;
        }
        // A missing "count" gives 0.
        mCount = jsonData.optInt("count");
        // The model id comes from the request object, not from the reply body.
        if(getmRequest() instanceof GetPrescriptionCountRequest && ((GetPrescriptionCountRequest) getmRequest()).getModeId() != null)
        {
            mModelId = ((GetPrescriptionCountRequest) getmRequest()).getModeId();
        }
    }

    public long getModelId()
    {
        return mModelId;
    }

    public int getCount()
    {
        return mCount;
    }
}
