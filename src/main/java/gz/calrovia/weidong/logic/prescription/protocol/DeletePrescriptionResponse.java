/*
 * Response to the deletion request; parseJsonData ignores the body, so this class adds no data
 * beyond what its base class holds.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class DeletePrescriptionResponse extends BaseBusinessLogicResponse
{
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException
    {

    }
}
