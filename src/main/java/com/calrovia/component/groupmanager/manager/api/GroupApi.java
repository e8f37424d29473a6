/*
 * Declares the group-level operations: listing and looking up groups, creating and editing them,
 * managing members, comments and announcements, likes, city search, rank pages and matches. Most
 * methods are asynchronous and answer through a dedicated callback interface.
 * requestRecommendGroupList, getGroupInfoById, loadGroupCommentList and getGroupInfoByGroupId
 * instead return their values directly. Change notifications use add/remove observer pairs for
 * group info, member count, comment count, announcements, group count and match info. Separate
 * notify methods cover group removal and match-info change.
 */
package com.calrovia.component.groupmanager.manager.api;

import com.calrovia.component.groupmanager.database.module.CommentInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.request.GroupListCallback;
import com.calrovia.component.groupmanager.manager.request.group.AnnounceCallback;
import com.calrovia.component.groupmanager.manager.request.group.CommentListCallback;
import com.calrovia.component.groupmanager.manager.request.group.CommentReportCallback;
import com.calrovia.component.groupmanager.manager.request.group.DeleteCommentCallback;
import com.calrovia.component.groupmanager.manager.request.group.DeleteMemberCallback;
import com.calrovia.component.groupmanager.manager.request.group.EditCoverCallback;
import com.calrovia.component.groupmanager.manager.request.group.ExitGroupCallback;
import com.calrovia.component.groupmanager.manager.request.group.GainAwardCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupCityCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupDetailCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupInfoCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupIntroCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupJoinCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupJoinMatchCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupLabelListCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupLabelsCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupMatchInfoCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupMembersCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupNameCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupPoiCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupPrivacyCallback;
import com.calrovia.component.groupmanager.manager.request.group.MatchListCallback;
import com.calrovia.component.groupmanager.manager.request.group.MatchRankListCallback;
import com.calrovia.component.groupmanager.manager.request.group.NotJoinMatchListCallback;
import com.calrovia.component.groupmanager.manager.request.group.RankPageCallback;
import com.calrovia.component.groupmanager.manager.request.group.SearchGroupCallback;
import com.calrovia.component.groupmanager.manager.request.group.SendCommentCallback;
import com.calrovia.component.groupmanager.manager.request.group.ThumbCommentCallback;
import com.calrovia.component.groupmanager.manager.request.group.ThumbListCallback;
import com.calrovia.component.groupmanager.manager.request.group.ThumbTopListCallback;
import com.calrovia.component.groupmanager.manager.callback.GroupUpdateCallback;
import com.calrovia.component.groupmanager.manager.callback.LoadingCallback;
import com.calrovia.component.groupmanager.manager.callback.NameChangeCallback;
import com.calrovia.component.groupmanager.manager.callback.RefreshCallback;
import com.calrovia.component.groupmanager.manager.callback.StatusCallback;
import com.calrovia.component.groupmanager.manager.callback.SyncCallback;

import java.util.List;

public interface GroupApi {

    void requestMyGroupList(GroupListCallback callback);

    /**
     * Returns synchronously, unlike requestMyGroupList, which delivers through GroupListCallback.
     */
    List<GroupInfo> requestRecommendGroupList();

    GroupInfo getGroupInfoById(long id);

    /**
     * Registration pairs with removeGroupInfoObserver below, which takes the same
     * GroupUpdateCallback type.
     */
    void addGroupInfoObserver(GroupUpdateCallback callback);

    void removeGroupInfoObserver(GroupUpdateCallback callback);

    /**
     * Location is passed as longitude then latitude, the same order as eidtGroupPOI but the
     * reverse of getGroupInfoByCity, which takes lat then lon.
     */
    void createGroup(String name, String intro, String cover, String poiProvince, String poiCity, double poiLng, double poiLat, String poiAddress, List<String> labels, GroupInfoCallback callback);

    /**
     * Each edit method takes the group id first and the acting user id second, then the new value
     * and a callback specific to that field.
     */
    void eidtGroupName(long groupId, long userId, String name, GroupNameCallback callback);

    void editGroupIntro(long groupId, long userId, String intro, GroupIntroCallback callback);

    void editGroupCover(long groupId, long userId, String coverurl, EditCoverCallback callback);

    void eidtGroupPOI(long groupId, long userId, String poiProvince, String poiCity, double poiLng, double poiLat, String poiAddress, GroupPoiCallback callback);

    void eidtGroupLabels(long groupid, long userid, List<String> labels, GroupLabelsCallback callback);

    void editGroupPrivate(long groupId, long userId, boolean isPrivate, GroupPrivacyCallback callback);

    /**
     * Paging here is page then pageSize; the rank page methods below take size then page, so
     * argument order differs between these calls.
     */
    void requestGroupMembers(long groupId, long userId, int page, int pageSize, GroupMembersCallback callback);

    /**
     * userId and deleteUserId are both longs, so swapping them still compiles; userId comes second
     * and deleteUserId third.
     */
    void deleteMember(long groupId, long userId, long deleteUserId, DeleteMemberCallback callback);

    void notifyGroupsRemove();

    void addMemberCountObserver(SyncCallback memberCountReceiver);

    void removeMemberCountObserver(SyncCallback memberCountReceiver);

    /**
     * Takes boxed Long ids, as do getGroupJoinMatch and the match-list methods at the end, so the
     * signature accepts null where the other methods take primitives.
     */
    void getGainAward(Long groupId, Long matchId, GainAwardCallback callback);

    void requestGroupLabels(GroupLabelListCallback callback);

    /**
     * exitPersonalGroup and ownerExitPersonalGroup take identical arguments and share
     * ExitGroupCallback, so only the method chosen tells them apart.
     */
    void exitPersonalGroup(long groupId, long userId, long creatorId, ExitGroupCallback callback);
    void ownerExitPersonalGroup(long groupId, long userId, long creatorId, ExitGroupCallback callback);

    void searchGroup(String kw, SearchGroupCallback callback);

    void joinPersonalGroup(long groupId, GroupJoinCallback cb);

    void getGroupCommentList(long groupId, CommentListCallback cb);

    /**
     * Takes the same arguments as getGroupCommentList and no cursor, so the implementation decides
     * which comments come back.
     */
    void getMoreGroupCommentList(long groupId, CommentListCallback cb);

    List<CommentInfo>  loadGroupCommentList();

    void sendComment(long groupId, String content, SendCommentCallback cb);

    /**
     * Takes only the comment id, while thumbComment and getThumbList also take the group id.
     */
    void deleteComment( long commentId, DeleteCommentCallback cb);


    GroupInfo getGroupInfoByGroupId(long groupId);

    void refreseGroupInfo(GroupInfo info);

    void reportCommentRequest(long commentId, CommentReportCallback callback);

    void addCommentCountObserver(LoadingCallback callback);

    void removeCommentCountObserver(LoadingCallback callback);

    /**
     * Looks up by a long service group code rather than the group id, and reports a
     * GroupInfoDetail through GroupDetailCallback.
     */
    void getGroupInfoByServiceId(long serviceGroupCode, GroupDetailCallback callback);

    public void sendGroupAnnounceMent(long gId,String content, AnnounceCallback callback);

    public void addAnnounceObserver(NameChangeCallback callback);

    public void removeAnnounceObserver(NameChangeCallback callback);

    public void addGroupCountObserver(StatusCallback callback);

    public void  removerGroupCountObserver(StatusCallback callback);

    /**
     * The comment id comes before the group id here and in getThumbList, and thumbTopListItem
     * likewise puts its top-list id first; all are longs, so a swap still compiles.
     */
    public void thumbComment(long commenId,long gid, ThumbCommentCallback callback);

    public void getThumbList(long commenId,long gid, ThumbListCallback callback);

    public void thumbTopListItem(long toplistid,long gid, ThumbTopListCallback callback);

    /**
     * Takes latitude before longitude, then page and size.
     */
    public void getGroupInfoByCity(String province, String city,
                                         double lat, double lon,int page,int size, GroupCityCallback callback);

    /**
     * Only the day rank page takes a match id; week and month take just the group id. All three
     * share RankPageCallback, whose onSuccess carries an int rankType.
     */
    public void requestGroupDayRankPageInfo(long gid, long matchid, int size, int page, RankPageCallback callback);
    public void requestGroupWeekRankPageInfo(long gid, int size, int page, RankPageCallback callback);
    public void requestGroupMonthRankPageInfo(long gid,int size, int page, RankPageCallback callback);
    public void getGroupMatchInfo(long gid, long matchid, GroupMatchInfoCallback callback);
    public void addGroupMatchInfoObserver(RefreshCallback callback);
    public void removerGroupMatchInfoObserver(RefreshCallback callback);
    public void notifyrGroupMatchInfoChange();

    public void getGroupJoinMatch(Long groupId, Long buySystemId, GroupJoinMatchCallback callback);
    /**
     * Paging order is pageNum then pageSize here and page then size in the two list methods below,
     * unlike the rank page methods above.
     */
    public void getMatchRankList(Long groupId, Long matchId, int pageNum, int pageSize, MatchRankListCallback callback);
    public void getNotJoinMatchList(Long groupId, int page, int size, NotJoinMatchListCallback callback);
    public void getJoinedMatchList(Long groupId, int page, int size, MatchListCallback callback);
}
