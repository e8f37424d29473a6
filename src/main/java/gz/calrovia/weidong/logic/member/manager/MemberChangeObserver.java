package gz.calrovia.weidong.logic.member.manager;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

/**
 * Told when a family member is added or deleted, when a member's blood-pressure reading arrives and
 * when the count of unread blood-pressure messages changes.
 */
public interface MemberChangeObserver {

    void onMemberSaved(MemberBean memberBean);

    void onMemberDeleted(String memberId);

    void onBpRecordReceived(BpRecord bpRecord);

    void onBpMsgChanged();
}
