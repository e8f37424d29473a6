package gz.calrovia.weidong.logic.member.callback;

import gz.calrovia.weidong.logic.member.manager.MemberBean;

import java.util.List;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * The family members of the account, loaded from the server.
 */
public interface MembersCallback extends LogicCallback {

    void onMembersLoaded(List<MemberBean> members);

    void onMembersFailure(int code, String message);
}
