package gz.calrovia.weidong.logic.member.manager;

import gz.calrovia.weidong.logic.member.callback.BindBpMemberCallback;
import gz.calrovia.weidong.logic.member.callback.DeleteMemberCallback;
import gz.calrovia.weidong.logic.member.callback.EditMemberCallback;
import gz.calrovia.weidong.logic.member.callback.MembersCallback;
import gz.calrovia.weidong.logic.member.callback.SaveMemberCallback;

import java.util.List;

/**
 * What the screens may do with the account's family members (LogicServices.getMemberManager()).
 */
public interface MemberOperations {

    void getMembers(MembersCallback callback);

    List<MemberBean> getCacheMembers();

    void saveMember(MemberBean memberBean, SaveMemberCallback callback);

    void editMember(MemberBean memberBean, EditMemberCallback callback);

    void deleteMember(String id, DeleteMemberCallback callback);

    void bindBPMember(String deviceId, long mainMemberId, long secondMemberId, BindBpMemberCallback callback);

    void getUnreadCountList(MembersCallback callback);

    int getBpNum(long userId);

    long getmCurrentMemberId();

    void setmCurrentMemberId(long memberId);

    /** Unread blood pressure messages of all members. */
    int getUnreadCount();
    /**
     * Marks the member's blood-pressure messages read (count 0) and tells the observers.
     */
    void clearBpNum(long userId);

    void addChangeObserver(MemberChangeObserver observer);

    void removeChangeObserver(MemberChangeObserver observer);
}
