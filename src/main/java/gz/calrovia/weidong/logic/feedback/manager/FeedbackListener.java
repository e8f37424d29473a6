package gz.calrovia.weidong.logic.feedback.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/** Result of one feedback upload: sent, or the server's message and code. */
public interface FeedbackListener extends LogicCallback {

    void onSuccess();

    void onFailure(String msg, int errorCode);
}
