/*
 * Fetches the list of feedback types and reports the result to a FeedbackTypeListener.
 * getFeedbackTypeList sends the request, and the base class then calls processSuccessResponse or
 * processFailResponse. Each runs the base handling first, then forwards only
 * GetFeedbackTypeResponse results to delegates that implement FeedbackTypeListener.
 */
package gz.calrovia.weidong.logic.feedback.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.logic.feedback.protocol.GetFeedbackTypeRequest;
import gz.calrovia.weidong.logic.feedback.protocol.GetFeedbackTypeResponse;

public class GetFeedbackManager extends BaseAppLogicManager {

    public GetFeedbackManager() {
        super();
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback delegate, String requestKey, Intent dataIntent) {
        super.processSuccessResponse(response, delegate, requestKey, dataIntent);
        if (response == null || delegate == null) return;
        if (response instanceof GetFeedbackTypeResponse) {
            if (delegate instanceof FeedbackTypeListener) {

                // A reply whose body failed to parse still arrives here, so onFeedbackTypesLoaded
                // can receive null.
                GetFeedbackTypeResponse res = (GetFeedbackTypeResponse) response;
                ((FeedbackTypeListener) delegate).onFeedbackTypesLoaded(res.getFeedbackTypesInfo());
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback delegate, String requestKey, Intent dataIntent) {

        super.processFailResponse(response, delegate, requestKey, dataIntent);
        // Null responses, null delegates and other response or delegate types are dropped with no
        // callback.
        if (response == null || delegate == null) return;

        if (response instanceof GetFeedbackTypeResponse) {

            if (delegate instanceof FeedbackTypeListener) {
                ((FeedbackTypeListener) delegate).onFeedbackTypesFailed();
            }

        }
    }

    public void getFeedbackTypeList(FeedbackTypeListener delegate) {
        GetFeedbackTypeRequest request = new GetFeedbackTypeRequest();
        sendRequest(request, delegate);
    }

}
