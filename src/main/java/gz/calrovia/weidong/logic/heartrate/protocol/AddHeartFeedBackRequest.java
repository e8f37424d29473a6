/*
 * Request for adding heart-rate feedback; it passes feedbackDate to addLongValue and content to
 * addStringValue.
 */
package gz.calrovia.weidong.logic.heartrate.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class AddHeartFeedBackRequest extends BaseAppRequest {
    public AddHeartFeedBackRequest(long feedbackDate, String content) {
        addLongValue("feedbackDate", feedbackDate);
        addStringValue("content", content);
    }
}
