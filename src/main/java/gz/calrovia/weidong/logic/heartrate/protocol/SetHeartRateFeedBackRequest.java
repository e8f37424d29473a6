/*
 * Request that sends feedbackDate as a long and content as a string, the same two keys as
 * AddHeartFeedBackRequest.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

/**
 * 心率反馈
 */

public class SetHeartRateFeedBackRequest extends BaseAppRequest {
    public SetHeartRateFeedBackRequest(long feedbackDate, String content) {
        addLongValue("feedbackDate", feedbackDate);
        addStringValue("content", content);
    }
}
