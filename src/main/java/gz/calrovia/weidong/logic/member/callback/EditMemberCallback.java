package gz.calrovia.weidong.logic.member.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Result of editing a family member on the server.
 */
public interface EditMemberCallback extends LogicCallback {

    void onEditSuccess();

    void onEditFailure(int code, String message);
}
