/*
 * Response with no fields of its own, because parseJsonData ignores the data object; callers only
 * get what the base class records.
 */
package gz.calrovia.weidong.logic.member.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class DeleteMembersResponse extends BaseBusinessLogicResponse {
    @Override
    protected void parseJsonData(JSONObject dataJson) throws ProtocolException {
    }
}
