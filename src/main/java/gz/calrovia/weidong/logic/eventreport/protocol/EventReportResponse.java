/*
 * Response for an event report upload; parseJsonData is empty, so nothing from the reply's data is
 * read into fields here.
 */
package gz.calrovia.weidong.logic.eventreport.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class EventReportResponse  extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {

    }
}
