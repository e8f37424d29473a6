/*
 * Reply to the portrait-name record; its body is ignored, so success or failure is all the
 * callback learns.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class RecordUserClickPortraitNameResponse extends BaseBusinessLogicResponse {


    @Override
    protected void parseJsonData(JSONObject body) throws ProtocolException {

    }
}
