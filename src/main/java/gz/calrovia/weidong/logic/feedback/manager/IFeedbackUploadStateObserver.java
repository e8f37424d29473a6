/*
 * Listener for feedback sending state, with one event for a send and one for a failure.
 */
package gz.calrovia.weidong.logic.feedback.manager;

public interface IFeedbackUploadStateObserver {
    void onFeedbackSend();
    void onFeedbackSendFail();
}
