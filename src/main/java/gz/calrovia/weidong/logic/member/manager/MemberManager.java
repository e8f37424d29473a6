/*
 * Loads, saves, edits and deletes the account's family members through server requests. Each
 * request is sent with a key that selects its branch in processSuccessResponse. On success the
 * local member or unread-count table is written first, then the request's callback is told, then a
 * snapshot of the observers. Save and edit carry the bean in the request Intent, and delete
 * carries the id, so the success branch works with what was sent. Unread counts are read from the
 * local table, and the current member id lives only in this object.
 */
package gz.calrovia.weidong.logic.member.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.member.callback.BindBpMemberCallback;
import gz.calrovia.weidong.logic.member.callback.DeleteMemberCallback;
import gz.calrovia.weidong.logic.member.callback.EditMemberCallback;
import gz.calrovia.weidong.logic.member.callback.MembersCallback;
import gz.calrovia.weidong.logic.member.callback.SaveMemberCallback;
import gz.calrovia.weidong.logic.member.protocol.DeleteMembersRequest;
import gz.calrovia.weidong.logic.member.protocol.EditMembersRequest;
import gz.calrovia.weidong.logic.member.protocol.GetMemberUnreadMsgRequest;
import gz.calrovia.weidong.logic.member.protocol.GetMemberUnreadMsgResponse;
import gz.calrovia.weidong.logic.member.protocol.GetMembersRequest;
import gz.calrovia.weidong.logic.member.protocol.GetMembersResponse;
import gz.calrovia.weidong.logic.member.protocol.SaveBPMembersRequest;
import gz.calrovia.weidong.logic.member.protocol.SaveMembersRequest;
import gz.calrovia.weidong.logic.member.protocol.SaveMembersResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Family members of the logged-in account: loaded from and saved to the server, kept in the
 * MEMBER_BEAN table, with the member whose readings the pages show (mCurrentMemberId) and the
 * count of unread blood-pressure messages per member.
 */
public class MemberManager extends BaseAppLogicManager implements MemberOperations {

    /**
     * Request keys: each tags one request kind so processSuccessResponse can tell which response
     * it is handling, so they must stay distinct.
     */
    private static final String KEY_MEMBERS = "KEY_MEMBERS";
    private static final String KEY_SAVE = "KEY_MEMBER_SAVE";
    private static final String KEY_EDIT = "KEY_MEMBER_EDIT";
    private static final String KEY_DELETE = "KEY_MEMBER_DELETE";
    private static final String KEY_BIND_BP = "KEY_MEMBER_BIND_BP";
    private static final String KEY_UNREAD = "KEY_MEMBER_UNREAD";
    /**
     * Extra name shared by deleteMember and the delete branch; save and edit use the literal
     * "memberBean" on both sides, and the two spellings must match.
     */
    private static final String EXTRA_MEMBER_ID = "memberId";

    /**
     * Member whose readings the pages show; held only in memory, starting at 0, and never stored
     * or reset here.
     */
    private long mCurrentMemberId;
    /**
     * Kept in registration order; it is a list, so addChangeObserver does the duplicate check.
     */
    private final List<MemberChangeObserver> observers = new ArrayList<>();

    @Override
    public void getMembers(MembersCallback callback) {
        sendRequest(new GetMembersRequest(), callback, KEY_MEMBERS);
    }

    @Override
    public List<MemberBean> getCacheMembers() {
        // Only rows tagged with the login user's id are returned, and they reflect the last
        // successful load, save, edit or delete.
        return DataService.getInstance().getMemberDaoManager().getMembersByAdminId(CalroviaApplication.getLoginUserId2());
    }

    @Override
    public void saveMember(MemberBean memberBean, SaveMemberCallback callback) {
        Intent intent = new Intent();
        // The bean travels in the Intent so the success branch can give it the server's id and
        // cache it.
        intent.putExtra("memberBean", memberBean);
        sendRequest(new SaveMembersRequest(memberBean), callback, KEY_SAVE, intent);
    }

    @Override
    public void editMember(MemberBean memberBean, EditMemberCallback callback) {
        Intent intent = new Intent();
        intent.putExtra("memberBean", memberBean);
        sendRequest(new EditMembersRequest(memberBean), callback, KEY_EDIT, intent);
    }

    @Override
    public void deleteMember(String id, DeleteMemberCallback callback) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_MEMBER_ID, id);
        sendRequest(new DeleteMembersRequest(id), callback, KEY_DELETE, intent);
    }

    @Override
    public void bindBPMember(String deviceId, long mainMemberId, long secondMemberId, BindBpMemberCallback callback) {
        // Success changes no local state; only the callback is told.
        sendRequest(new SaveBPMembersRequest(deviceId, mainMemberId, secondMemberId), callback, KEY_BIND_BP);
    }

    @Override
    public void getUnreadCountList(MembersCallback callback) {
        // On success the counts are stored and observers get onBpMsgChanged; a failure reaches
        // this callback's onMembersFailure.
        sendRequest(new GetMemberUnreadMsgRequest(), callback, KEY_UNREAD);
    }

    @Override
    public int getBpNum(long userId) {
        // The first row with this userId wins; a member with no row counts as 0.
        for (MemberMsgNumBean bean : DataService.getInstance().getMemberMsgDaoManager().getMsgNums()) {
            if (bean.getUserId() == userId) {
                return bean.getBpUnreadCount();
            }
        }
        return 0;
    }

    @Override
    public int getUnreadCount() {
        int count = 0;
        // Sums over every stored row, e.g. rows holding 2 and 3 give 5.
        for (MemberMsgNumBean bean : DataService.getInstance().getMemberMsgDaoManager().getMsgNums()) {
            count += bean.getBpUnreadCount();
        }
        return count;
    }

    @Override
    public long getmCurrentMemberId() {
        return mCurrentMemberId;
    }

    @Override
    public void setmCurrentMemberId(long memberId) {
        mCurrentMemberId = memberId;
    }

    @Override
    public void clearBpNum(long userId) {
        // Only the local table changes; no request is sent to the server.
        DataService.getInstance().getMemberMsgDaoManager().updateBpUnreadCount(userId, 0);
        // Iterates a copy, so an observer may remove itself or add another inside its callback
        // without breaking the loop.
        for (MemberChangeObserver observer : new ArrayList<>(observers)) {
            observer.onBpMsgChanged();
        }
    }

    @Override
    public void addChangeObserver(MemberChangeObserver observer) {
        // Null and an observer already present (by equals) are ignored, so each is told at most
        // once per event.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeChangeObserver(MemberChangeObserver observer) {
        observers.remove(observer);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestKey, Intent requestContent) {
        // Rows written below are tagged with the account logged in when the response arrives.
        long adminId = CalroviaApplication.getLoginUserId2();
        if (KEY_MEMBERS.equals(requestKey)) {
            List<MemberBean> members = ((GetMembersResponse) response).getList();
            // Stored before the callback runs, so getCacheMembers already sees the new list inside
            // onMembersLoaded.
            DataService.getInstance().getMemberDaoManager().saveMembers(members, adminId);
            if (callback instanceof MembersCallback) {
                ((MembersCallback) callback).onMembersLoaded(members);
            }
        } else if (KEY_SAVE.equals(requestKey)) {
            MemberBean member = (MemberBean) requestContent.getSerializableExtra("memberBean");
            long id = ((SaveMembersResponse) response).getId();
            // The server's new id fills both fields, e.g. 42 gives id "42" and userId 42.
            member.setId(String.valueOf(id));
            member.setUserId(id);
            DataService.getInstance().getMemberDaoManager().saveMember(member, adminId);
            if (callback instanceof SaveMemberCallback) {
                ((SaveMemberCallback) callback).onMemberSaved(member);
            }
            for (MemberChangeObserver observer : new ArrayList<>(observers)) {
                observer.onMemberSaved(member);
            }
        } else if (KEY_EDIT.equals(requestKey)) {
            MemberBean member = (MemberBean) requestContent.getSerializableExtra("memberBean");
            DataService.getInstance().getMemberDaoManager().saveMember(member, adminId);
            if (callback instanceof EditMemberCallback) {
                ((EditMemberCallback) callback).onEditSuccess();
            }
            for (MemberChangeObserver observer : new ArrayList<>(observers)) {
                // Edits reuse onMemberSaved, so observers get the same call for an edit as for an
                // add.
                observer.onMemberSaved(member);
            }
        } else if (KEY_DELETE.equals(requestKey)) {
            String id = requestContent.getStringExtra(EXTRA_MEMBER_ID);
            // The row is removed by the id that was sent, not by anything in the response.
            DataService.getInstance().getMemberDaoManager().deleteMember(id);
            if (callback instanceof DeleteMemberCallback) {
                ((DeleteMemberCallback) callback).onDeleteSuccess();
            }
            for (MemberChangeObserver observer : new ArrayList<>(observers)) {
                observer.onMemberDeleted(id);
            }
        } else if (KEY_BIND_BP.equals(requestKey)) {
            if (callback instanceof BindBpMemberCallback) {
                ((BindBpMemberCallback) callback).onBindSuccess();
            }
        } else if (KEY_UNREAD.equals(requestKey)) {
            DataService.getInstance().getMemberMsgDaoManager().saveMsgNums(((GetMemberUnreadMsgResponse) response).getList());
            for (MemberChangeObserver observer : new ArrayList<>(observers)) {
                observer.onBpMsgChanged();
            }
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestKey, Intent requestContent) {
        int code = response.getErrorCode();
        String msg = response.getErrorMsg();
        // The first interface the callback implements, in this order, picks the method; a null
        // callback or one of another type is told nothing.
        if (callback instanceof MembersCallback) {
            ((MembersCallback) callback).onMembersFailure(code, msg);
        } else if (callback instanceof SaveMemberCallback) {
            ((SaveMemberCallback) callback).onSaveFailure(code, msg);
        } else if (callback instanceof EditMemberCallback) {
            ((EditMemberCallback) callback).onEditFailure(code, msg);
        } else if (callback instanceof DeleteMemberCallback) {
            ((DeleteMemberCallback) callback).onDeleteFailure(code, msg);
        } else if (callback instanceof BindBpMemberCallback) {
            ((BindBpMemberCallback) callback).onBindFailure(code, msg);
        }
    }
}
