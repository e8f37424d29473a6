/*
 * Reply to the MAF interval update; parseJsonData is empty, so this class reads no fields from the
 * JSON data.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class UpdateMAFIntervalValueResponse extends BaseBusinessLogicResponse
{
    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException{}
}
