package com.calrovia.component.groupmanager.manager.interfaces;

import com.calrovia.component.groupmanager.database.module.CommentInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupMember;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.ICheckGroupNameValidDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.ICreateGroupDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IDeleteCommentDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IDeleteMemberDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IEditGroupCoverDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IEditGroupIntroDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IEditGroupNameDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IExitPersonalGroupDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IGetCommentThumbListDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IGetGroupCommentListDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IGetGroupInfoDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IGetGroupTopListDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IGetThumbListDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IJoinPersonalGroupDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IReportCommentDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.ISearchGroupDlegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.ISendCommentDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.ISendGroupAnnouncementDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IThumbCommentDelegate;
import com.calrovia.component.groupmanager.manager.delegates.personalgroup.IThumbTopListItemDelegate;
import com.calrovia.component.groupmanager.manager.observers.ICommentCountChangedObserver;
import com.calrovia.component.groupmanager.manager.observers.IGroupAnnouncementChangedObserver;
import com.calrovia.component.groupmanager.manager.observers.IGroupCountChangedObserver;
import com.calrovia.component.groupmanager.manager.observers.IGroupInfoChangedObserver;
import com.calrovia.component.groupmanager.manager.observers.IMemberCountChangedObserver;

import java.util.List;

/**
 * Contract for personal-group operations: creating, searching, joining and leaving groups, editing
 * name, intro and cover, removing members, posting announcements, and handling top lists, thumbs
 * and comments. Request methods are void and report through the delegate passed with each call.
 * Five observer kinds (group count, group info, comment count, announcements, member count) each
 * have an add and a remove method. Three methods return data directly instead: getGroupMemberList,
 * loadGroupCommentList and getGroupInfoById. Callers therefore choose between a callback request
 * and a direct read.
 */
public interface IPersonalGroupManagerInterface
{
    public void addGroupCountObserver(IGroupCountChangedObserver observer);

    public void removerGroupCountObserver(IGroupCountChangedObserver observer);

    public void addGroupInfoObserver(IGroupInfoChangedObserver observer);

    public void removeGroupInfoObserver(IGroupInfoChangedObserver observer);

    public void addCommentCountObserver(ICommentCountChangedObserver observer);

    public void removeCommentCountObserver(ICommentCountChangedObserver observer);

    public void addAnnounceObserver(IGroupAnnouncementChangedObserver observer);

    public void removeAnnounceObserver(IGroupAnnouncementChangedObserver observer);

    public void addMemberCountObserver(IMemberCountChangedObserver observer);

    public void removeMemberCountObserver(IMemberCountChangedObserver observer);

    /**
     * The verdict arrives as the boolean of onCheckValidSuccess. A false there is distinct from
     * the onCheckValidFaild path, which carries a message and error code instead.
     */
    public void checkGroupNameValid(String name, ICheckGroupNameValidDelegate delegate);

    /**
     * Takes the name, intro and cover as strings. The created group comes back as a GroupInfo
     * through the delegate.
     */
    public void createGroup(String name, String intro, String cover, ICreateGroupDelegate delegate);

    public void searchGroup(String keyword, ISearchGroupDlegate delegate);

    public void joinPersonalGroup(long groupId, IJoinPersonalGroupDelegate delegate);

    public void getGroupTopList(long groupId, long type, IGetGroupTopListDelegate delegate);

    public void getGroupInfoByServiceId(long groupId, IGetGroupInfoDelegate delegate);

    public void getThumbList(long groupId, long topListId, IGetThumbListDelegate delegate);

    public void thumbTopListItem(long groupId, long topListId, IThumbTopListItemDelegate delegate);

    public void sendGroupAnnounceMent(long groupId, String message, ISendGroupAnnouncementDelegate delegate);

    /**
     * Returns members directly and takes no parameters, so this call does not choose which group
     * they belong to.
     */
    public List<GroupMember> getGroupMemberList();

    public void editGroupIntro(long groupId, long memberId, String intro, IEditGroupIntroDelegate delegate);

    public void editGroupCover(long groupId, long memberId, String cover, IEditGroupCoverDelegate delegate);

    /**
     * Two exit paths share IExitPersonalGroupDelegate: this one takes a member id, while
     * ownerExitPersonalGroup takes a group owner id as its third argument.
     */
    public void exitPersonalGroup(long groupId, long ownerId, long memberId, IExitPersonalGroupDelegate delegate);

    public void ownerExitPersonalGroup(long groupId, long ownerId, long groupOwnerId, IExitPersonalGroupDelegate delegate);

    /**
     * Takes a group id, a user id and the new name. As with the intro edit, success echoes the
     * value back, while a cover edit's success carries nothing.
     */
    public void eidtGroupName(long groupId, long userId, String name, IEditGroupNameDelegate delegate);

    public void deleteMember(long groupId, long userId, long memberId, IDeleteMemberDelegate delegate);

    public void sendComment(long groupId, String content, ISendCommentDelegate delegate);

    /**
     * Returns comments directly. getGroupCommentList and getMoreGroupCommentList fetch pages whose
     * paging details (hasMore, lastCommentId, count, URLs) arrive through the delegate.
     */
    public List<CommentInfo> loadGroupCommentList();

    public void getGroupCommentList(long groupId, IGetGroupCommentListDelegate delegate);

    /**
     * Takes only the group id and no cursor, so the caller does not pass the position of the next
     * page.
     */
    public void getMoreGroupCommentList(long groupId, IGetGroupCommentListDelegate delegate);

    public void thumbComment(long groupId, long commentId, IThumbCommentDelegate delegate);

    /**
     * Keyed by comment id alone, unlike thumbComment, which also needs the group id. Success
     * delivers no list through the callback.
     */
    public void getCommentThumbList(long commentId, IGetCommentThumbListDelegate delegate);

    public void reportCommentRequest(long commentId, IReportCommentDelegate delegate);

    public GroupInfo getGroupInfoById(long groupId);

    /**
     * Like reportCommentRequest and getCommentThumbList, it addresses a comment by its id alone.
     */
    public void deleteComment(long commentId, IDeleteCommentDelegate delegate);
}
