/*
 * Response for the user info call that turns the JSON data payload into a Member and exposes it
 * through the public member field.
 */
package gz.calrovia.weidong.logic.user.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.user.database.module.Member;

import org.json.JSONObject;

public class UserInfoResponse extends BaseBusinessLogicResponse {
    /**
     * Stays null until parseJsonData has run.
     */
    public Member member;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        member = new Member(jsonData);
    }
}
