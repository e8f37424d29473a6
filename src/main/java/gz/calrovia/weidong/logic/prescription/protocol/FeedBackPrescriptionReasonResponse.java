/*
 * Response to the reason feedback; parseJsonData reads nothing from the body, so this class
 * exposes no fields of its own.
 */
package gz.calrovia.weidong.logic.prescription.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class FeedBackPrescriptionReasonResponse extends BaseBusinessLogicResponse
{
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException
    {

    }
}
