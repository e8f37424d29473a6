package gz.calrovia.weidong.logic.member.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Result of binding family members to the users of a blood-pressure monitor.
 */
public interface BindBpMemberCallback extends LogicCallback {

    void onBindSuccess();

    void onBindFailure(int code, String message);
}
