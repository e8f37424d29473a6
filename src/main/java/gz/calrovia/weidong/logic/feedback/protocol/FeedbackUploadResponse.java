/*
 * Marks an answer to a feedback upload whose data part is ignored.
 */
package gz.calrovia.weidong.logic.feedback.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import org.json.JSONObject;

/** Answer to FeedbackUploadRequest; it carries no data. */
public class FeedbackUploadResponse extends BaseBusinessLogicResponse {

    /**
     * The empty body reads nothing from jobData and so never throws ProtocolException.
     */
    @Override
    protected void parseJsonData(JSONObject jobData) throws ProtocolException {
    }
}
