/*
 * Callback that signals a task finished, or failed with a code and a message.
 */
package gz.calrovia.weidong.logic.base.a;

public interface TaskCallback extends com.calrovia.commonlogic.logicmanager.LogicCallback {

    void onDone();

    void onFailure(int code, String statusMsg);
}
