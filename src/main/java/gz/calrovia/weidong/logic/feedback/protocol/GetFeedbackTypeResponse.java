/*
 * Parses the feedback type reply into a FeedbackTypesInfo with fastjson and keeps it for
 * GetFeedbackManager to pass to its listener.
 */
package gz.calrovia.weidong.logic.feedback.protocol;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.feedback.feedbacktypes.FeedbackTypesInfo;

import org.json.JSONObject;

public class GetFeedbackTypeResponse extends BaseBusinessLogicResponse {


    private FeedbackTypesInfo feedbackTypesInfo;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        Log.e("hjl",jsonData.toString());
        try {
            feedbackTypesInfo = JSON.parseObject(jsonData.toString(), FeedbackTypesInfo.class);

        } catch (Exception e) {
            // Any parse error is swallowed and leaves the result null instead of failing the
            // response.
            feedbackTypesInfo = null;
        }
    }


    public FeedbackTypesInfo getFeedbackTypesInfo() {
        return feedbackTypesInfo;
    }

}
