/*
 * Feedback service: send takes the request fields plus a per-call delegate for its result, while
 * upload-state observers are registered and removed independently of any single send.
 */
package gz.calrovia.weidong.logic.feedback.manager;

import java.util.List;

public interface IFeedbackManagerInterface {

    void addFeedbackUploadStateObserver(IFeedbackUploadStateObserver observer);

    void removeFeedbackUploadStateObserver(IFeedbackUploadStateObserver observer);

    void send(int apiType,
              String userId,
              int userIdKind,
              int deviceType,
              String callerId,
              List<String> params,
              IFeedbackManagerDelegate delegate,
              String appId,
              String mInfo,
              String mContent);
}
