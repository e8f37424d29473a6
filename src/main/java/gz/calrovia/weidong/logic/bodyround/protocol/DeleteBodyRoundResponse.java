/*
 * Delete reply whose body is not read; the deleted id is taken from the paired request instead.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

public class DeleteBodyRoundResponse extends BaseBusinessLogicResponse {

    private long mDeleteId;

    public long getDeleteId() {
        // Zero means the id is not resolved yet, so it is copied from the DeleteBodyRoundRequest
        // on first use; an id that really is 0 is read again on every call.
        if (mDeleteId == 0) {
            mDeleteId = ((DeleteBodyRoundRequest) getmRequest()).getDeleteId();
        }
        return mDeleteId;
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {


    }
}
