package gz.calrovia.weidong.logic.member.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Result of deleting a family member on the server.
 */
public interface DeleteMemberCallback extends LogicCallback {

    void onDeleteSuccess();

    void onDeleteFailure(int code, String message);
}
