package gz.calrovia.weidong.logic.member.callback;

import gz.calrovia.weidong.logic.member.manager.MemberBean;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Result of adding a family member on the server.
 */
public interface SaveMemberCallback extends LogicCallback {

    void onMemberSaved(MemberBean memberBean);

    void onSaveFailure(int code, String message);
}
