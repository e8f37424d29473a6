/*
 * Runs the group module's client logic: most public methods build one protocol request and hand
 * it, with the caller's callback, to the inherited sendRequest, and the reply comes back through
 * processSuccessResponse or processFailResponse. Those two methods pick a branch by the class of
 * the original request, cast the callback to the matching type, and call a handler that may update
 * GroupDatabase, answer the callback and then notify observers registered under the OB_KEY_*
 * strings. Local reads and bulk writes run as tasks posted to the database write handler, and
 * their results are posted back to mLogicManagerHandler. Shared in-memory state includes
 * commentList for comment paging, the two contest lists filled by the contest-list reply and read
 * by loadContestList, and the Context saved by requestMyGroupList so that notifyGroupsRemove can
 * fetch the list again.
 */
package com.calrovia.component.groupmanager.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.businesslogic.base.model.CommonMessageInfo;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.groupmanager.database.manager.GroupDatabase;
import com.calrovia.component.groupmanager.database.module.CommentInfo;
import com.calrovia.component.groupmanager.database.module.ContestInfo;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupDataInterface;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupMember;
import com.calrovia.component.groupmanager.database.module.TopListInfo;
import com.calrovia.component.groupmanager.manager.request.DeviceCheckFragment;
import com.calrovia.component.groupmanager.manager.request.GroupBannerCallback;
import com.calrovia.component.groupmanager.manager.request.GroupMessageCallback;
import com.calrovia.component.groupmanager.manager.request.MyGroupListCallback;
import com.calrovia.component.groupmanager.manager.request.GroupListCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ChannelJoinCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ChannelTopListCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ContestDetailCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ContestListCallback;
import com.calrovia.component.groupmanager.manager.request.channel.EditNickCallback;
import com.calrovia.component.groupmanager.manager.delegate.enterprise.EnterpriseGroupChangeCallback;
import com.calrovia.component.groupmanager.manager.delegate.enterprise.EnterpriseGroupInfoCallback;
import com.calrovia.component.groupmanager.manager.request.channel.EnterpriseJoinCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ChannelThumbListCallback;
import com.calrovia.component.groupmanager.manager.delegate.enterprise.EnterpriseThumbTopListCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ExitChannelCallback;
import com.calrovia.component.groupmanager.manager.delegate.enterprise.ExitEnterpriseGroupCallback;
import com.calrovia.component.groupmanager.manager.request.group.AnnounceCallback;
import com.calrovia.component.groupmanager.manager.delegate.personal.CheckGroupNameCallback;
import com.calrovia.component.groupmanager.manager.request.group.CommentListCallback;
import com.calrovia.component.groupmanager.manager.request.group.CommentReportCallback;
import com.calrovia.component.groupmanager.manager.delegate.personal.CommentThumbListCallback;
import com.calrovia.component.groupmanager.manager.request.group.DeleteCommentCallback;
import com.calrovia.component.groupmanager.manager.request.group.DeleteMemberCallback;
import com.calrovia.component.groupmanager.manager.request.group.EditCoverCallback;
import com.calrovia.component.groupmanager.manager.request.group.ExitGroupCallback;
import com.calrovia.component.groupmanager.manager.request.group.GainAwardCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupDetailCallback;
import com.calrovia.component.groupmanager.manager.request.group.GroupCityCallback;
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
import com.calrovia.component.groupmanager.manager.request.group.RedPointCallback;
import com.calrovia.component.groupmanager.manager.request.group.SearchGroupCallback;
import com.calrovia.component.groupmanager.manager.request.group.SendCommentCallback;
import com.calrovia.component.groupmanager.manager.request.group.ThumbCommentCallback;
import com.calrovia.component.groupmanager.manager.request.group.ThumbListCallback;
import com.calrovia.component.groupmanager.manager.request.group.ThumbTopListCallback;
import com.calrovia.component.groupmanager.manager.request.group.TopListCallback;
import com.calrovia.component.groupmanager.manager.api.ChannelApi;
import com.calrovia.component.groupmanager.manager.api.GroupApi;
import com.calrovia.component.groupmanager.manager.api.GroupCenterApi;
import com.calrovia.component.groupmanager.manager.api.MessageApi;
import com.calrovia.component.groupmanager.manager.callback.GroupDataCallback;
import com.calrovia.component.groupmanager.manager.callback.GroupUpdateCallback;
import com.calrovia.component.groupmanager.manager.callback.LoadingCallback;
import com.calrovia.component.groupmanager.manager.callback.MessageCallback;
import com.calrovia.component.groupmanager.manager.callback.NameChangeCallback;
import com.calrovia.component.groupmanager.manager.callback.RefreshCallback;
import com.calrovia.component.groupmanager.manager.callback.StatusCallback;
import com.calrovia.component.groupmanager.manager.callback.SyncCallback;
import com.calrovia.component.groupmanager.manager.groupenum.ContestStaus;
import com.calrovia.component.groupmanager.protocol.DeleteGroupMessageByIdRequest;
import com.calrovia.component.groupmanager.protocol.DeleteGroupMessageByIdResponse;
import com.calrovia.component.groupmanager.protocol.GetGroupBannerRequest;
import com.calrovia.component.groupmanager.protocol.GetGroupBannerResponse;
import com.calrovia.component.groupmanager.protocol.GetGroupInfoByQrcodeRequest;
import com.calrovia.component.groupmanager.protocol.GetGroupInfoByQrcodeResponse;
import com.calrovia.component.groupmanager.protocol.GetMyGroupListRequest;
import com.calrovia.component.groupmanager.protocol.GetMyGroupListResponse;
import com.calrovia.component.groupmanager.protocol.GroupRedPointRequest;
import com.calrovia.component.groupmanager.protocol.GroupRedPointResponse;
import com.calrovia.component.groupmanager.protocol.QueryGroupMessageByTsRequest;
import com.calrovia.component.groupmanager.protocol.QueryGroupMessageByTsResponse;
import com.calrovia.component.groupmanager.protocol.SyncNewGroupMessageRequest;
import com.calrovia.component.groupmanager.protocol.SyncNewGroupMessageResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.EditNickInEnterpriseGroupRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.EditNickInEnterpriseGroupResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ExitChannelRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ExitChannelResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ExitEnterpriseGroupRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ExitEnterpriseGroupResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetChannelTopListRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetChannelTopListResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetContestDetailRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetContestDetailResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetContestListRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetContestListResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetThumbListRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.GetThumbListResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.JoinChannelRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.JoinChannelResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.JoinEnterpriseGroupRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.JoinEnterpriseGroupResponse;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ThumbTopListItemRequest;
import com.calrovia.component.groupmanager.protocol.enterprisegroup.ThumbTopListItemResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.CheckGroupNameValidRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.CheckGroupNameValidResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.CreateGroupRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.CreateGroupResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.DeleteCommentRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.DeleteCommentResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.DeleteMemberRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.DeleteMemberResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupCoverRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupCoverResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupIntroRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupIntroResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupLabelRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupLabelResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupNameRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupNameResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupPOIRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupPOIResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.EditGroupPrivateRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.ExitPersonalGroupRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.ExitPersonalGroupResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetCommentThumbListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetCommentThumbListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetDayRankPageRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetDayRankPageResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGainAwardRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGainAwardResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupCommentListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupCommentListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupInCityRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupInCityResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupInfoRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupInfoResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupJoinMatchRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupJoinMatchResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupLabelRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupLabelResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupMatchInfoRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupMatchInfoResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupMembersRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupMembersResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupTopListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetGroupTopListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetJoinedMatchListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetJoinedMatchListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetMatchRankListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetMatchRankListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetMonthRankPageRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetMonthRankPageResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetNotJoinMatchListRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetNotJoinMatchListResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetThumbListPersonalRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetThumbListPersonalResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetWeekRankPageRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.GetWeekRankPageResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.JoinPersonalGroupRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.JoinPersonalGroupResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.OwnerExitPersonalGroupRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.OwnerExitPersonalGroupResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.ReportCommentRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.ReportCommentResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.SearchGroupRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.SearchGroupResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.SendCommentRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.SendCommentResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.SendGroupAnnouncementRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.SendGroupAnnouncementResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.ThumbCommentRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.ThumbCommentResponse;
import com.calrovia.component.groupmanager.protocol.personalgroup.ThumbTopListItemPersonalRequest;
import com.calrovia.component.groupmanager.protocol.personalgroup.ThumbTopListItemPersonalResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * @desc 群组模块处理逻辑
 */
public class GroupManagerImpl extends BaseAppLogicManager implements
        GroupCenterApi, MessageApi, GroupApi, ChannelApi {
    /**
     * Observer key for EnterpriseGroupChangeCallback entries. Adding uses this key, while
     * removeEnterpriseGroupChangeObserver uses the removeObserver overload that takes only the
     * callback.
     */
    private static final String OBSERVER_ENTERPRISE_GROUP = "observer_enterprise_group";
    /**
     * Set by requestMyGroupList(Context, ...) and read by notifyGroupsRemove to send the list
     * request again. While it is still null, which is the case until that first call,
     * notifyGroupsRemove does nothing.
     */
    private android.content.Context mContext;
    /**
     * Key for StatusCallback observers. Every notifier casts the stored observers back to
     * StatusCallback in a for-each loop, so a callback of another type under this key would throw
     * ClassCastException when the loop reaches it. They are told through onComplete2 after a
     * create or join, onSuccess after a member-count correction, onStatusChanged after an
     * enterprise group exit and onFailure from notifyGroupCountChangedObservers.
     */
    private String OB_KEY_GROUP_COUNT = "OB_KEY_GROUP_COUNT";
    /**
     * Key for SyncCallback observers. Each of them gets onSynced after a member is deleted, after
     * either kind of personal group exit, and after an enterprise group exit.
     */
    private String OB_KEY_MEMBER_COUNT = "OB_KEY_MEMBER_COUNT";
    /**
     * Key for LoadingCallback observers. onLoadStart runs after a sent comment is put at the head
     * of commentList, and onLoadFinish runs only when a deleted comment was actually found in and
     * removed from commentList.
     */
    private String OB_KEY_COMMENT_COUNT = "OB_KEY_COMMENT_COUNT";
    /**
     * Key for NameChangeCallback observers. After an announcement is sent, each one receives the
     * group id and content taken from the request.
     */
    private String OB_KEY_ANNOUNCEMENT = "OB_KEY_ANNOUNCEMENT";
    /**
     * Key for GroupUpdateCallback observers. They are notified after successful cover, intro,
     * name, POI and label edits, and by refreseGroupInfo. Each edit calls a different
     * GroupUpdateCallback method.
     */
    private String OB_KEY_GROUPINFO = "OB_KEY_GROUPINFO";
    /**
     * Key for RefreshCallback observers. Only notifyrGroupMatchInfoChange reads it, calling
     * onRefreshed on each observer.
     */
    private String OB_KEY_GROUPMATCH_INFO = "OB_KEY_GROUPMATCH_INFO";
    private String OB_KEY_NICKINGROUP = "OB_KEY_NICKINGROUP";
    /**
     * Cached group comments, newest first. A first-page reply (timestamp 0) replaces the contents
     * and later pages append. A sent comment goes to the head and a deleted one is removed. The
     * last element's created time is the cursor for the next page. LinkedList is used here because
     * the send handler calls addFirst.
     */
    private LinkedList<CommentInfo> commentList = new LinkedList<CommentInfo>();
    /**
     * Contests with match type 1 or 2 and status 2 from the latest contest-list reply. The list is
     * cleared and refilled on each reply, and loadContestList returns copies of it.
     */
    private ArrayList<ContestInfo> listCompetionIng = new ArrayList<ContestInfo>();
    /**
     * Contests with match type 1 or 2 and status 3 from the latest contest-list reply. Like the
     * ongoing list, it is cleared on every reply before it is refilled.
     */
    private ArrayList<ContestInfo>  listcompetionFinish = new ArrayList<ContestInfo>();
    private String OB_KEY_GROUP_ADD = "OB_KEY_GROUP_ADD";

    /**
     * Every background database task in this class is posted to this one Handler. Its Looper runs
     * the posted Runnables one at a time in post order, so for example a clear followed by a save
     * posted later can never overlap.
     */
    public Handler getSubHandler() {
        return DatabaseExecutor.getInstance().getWriteHandler();
    }

    /**
     * The reply's isHaveRedPoint flag is passed unchanged to callback.onResult by
     * handleGroupRedPointResponse.
     */
    @Override
    public void checkRedPoint(RedPointCallback callback) {
        GroupRedPointRequest request = new GroupRedPointRequest();
        sendRequest(request, callback);
    }

    public void loadGroupMessage(List<Long> groupIds, GroupMessageCallback callback) {
        // Syncs new messages for a batch of group ids. On success onMessagesLoaded is called with
        // both timestamps 0, because this reply carries no range. On failure onLoadFailed is
        // called.
        SyncNewGroupMessageRequest request = new SyncNewGroupMessageRequest(groupIds);
        sendRequest(request, callback);
    }

    /**
     * Wraps one id in a one-element list and delegates, so the single-group and batch forms share
     * one request type and one reply path. For example, groupId 7 is sent as [7].
     */
    public void loadGroupMessage(Long groupId, GroupMessageCallback callback) {
        List<Long> groupIds = new ArrayList<Long>();
        groupIds.add(groupId);
        loadGroupMessage(groupIds, callback);
    }

    /**
     * Pages messages by timestamp. The reply's first and last timestamps are passed to
     * onMessagesLoaded so the caller can ask for the next page. Failures go to onLoadFailed.
     */
    @Override
    public void loadGroupMessageByTs(long groupId, int pageSize, GroupMessageCallback callback) {
        QueryGroupMessageByTsRequest request = new QueryGroupMessageByTsRequest(groupId, pageSize);
        sendRequest(request, callback);
    }

    /**
     * On success onMessageDeleted receives the message id taken from the reply. On failure
     * onDeleteFailed is called, not onLoadFailed.
     */
    @Override
    public void deleteGroupMessageById(long id, int status, GroupMessageCallback callback) {
        DeleteGroupMessageByIdRequest request = new DeleteGroupMessageByIdRequest(id, status);
        sendRequest(request, callback);
    }

    /**
     * 获取我的群组列表
     */
    public List<GroupInfo> loadMyGroup() {
        // Runs on the caller's thread. It reads the groups ordered by update time and then makes
        // one getChannels query per group, so 5 groups cost 6 database reads, whereas the
        // recommend and personal lists below fetch all channels in one batched query. A null
        // result from the database is returned as is.
        List<GroupInfo> groupInfos = GroupDatabase.getInstance().getGroupInfosOrderByUpdateTime();
        if (groupInfos != null) {
            for (int i = 0; i < groupInfos.size(); i++) {
                GroupInfo groupInfo = groupInfos.get(i);
                List<GroupChannel> channels = GroupDatabase.getInstance().getChannels(groupInfo.getGroupid());
                groupInfo.setChannelList(channels);
            }
        }
        return groupInfos;
    }

    /**
     * 网络获取我的群组列表
     */
    @Override
    public void requestMyGroupList(Context mContext, MyGroupListCallback callback) {
        // The request also carries the Context. Saving it is what lets notifyGroupsRemove send the
        // same request again later. The success handler rewrites the local group, channel and
        // enterprise tables.
        GetMyGroupListRequest request = new GetMyGroupListRequest(mContext);
        this.mContext = mContext;
        sendRequest(request, callback);
    }

    /**
     * 网络获取扫描二维码群组信息
     *
     * @param qrcode
     */
    @Override
    public void requestGroupInfoByQrcode(String qrcode, DeviceCheckFragment callback) {
        // On success onGroupInfoResult receives the reply's group type, personal group info and
        // enterprise group info. This path writes nothing to the local database.
        GetGroupInfoByQrcodeRequest request = new GetGroupInfoByQrcodeRequest(qrcode);
        sendRequest(request, callback);
    }

    /**
     * 获取广播条数据
     */
    @Override
    public void requestGroupBanner(int type, GroupBannerCallback callback){
        // The banner type is forwarded as given. On success the banners go to onBannersLoaded, and
        // on failure to onBannerRequestFailed.
        GetGroupBannerRequest request = new GetGroupBannerRequest(type);
        sendRequest(request, callback);
    }

    /**
     * 用户群列表变化的监听者
     */

    private List<GroupDataCallback> groupListObserverList;

    /**
     * 用户群列表变化监听
     */
    @Override
    public void addChangeGroupListObserver(GroupDataCallback callback) {
        // The list is created on first use. Duplicates are not filtered, unlike
        // addReceiveGroupMessageObserver, so a callback added twice is called twice by each
        // notification.
        if (groupListObserverList == null) {
            groupListObserverList = new ArrayList<GroupDataCallback>();
        }
        groupListObserverList.add(callback);
    }

    @Override
    public void removeChangeGroupListObserver(GroupDataCallback callback) {
        // Removing before any add, or removing null, does nothing. List.remove drops only the
        // first equal entry, so a callback added twice stays registered once.
        if (groupListObserverList == null || callback == null) {
            return;
        }
        groupListObserverList.remove(callback);
    }

    /**
     * 本地获取推荐群列表
     */
    @Override
    public List<GroupInfo> requestRecommendGroupList() {
        // Runs on the caller's thread. It collects the ids of the large groups, loads their
        // channels in one query and hands each group its own subset through getGroupChannels. For
        // example, channels [a(10), b(11), c(10)] give group 10 [a, c] and group 11 [b]. A null
        // group list still leads to a query with an empty id list, and null is returned.
        List<GroupInfo> groupInfos = GroupDatabase.getInstance().getLargeGroupInfos();
        List<Long> groupIds = new ArrayList<Long>();
        if (groupInfos != null) {
            for (int i = 0; i < groupInfos.size(); i++) {
                groupIds.add(groupInfos.get(i).getGroupid());
            }
        }
        List<GroupChannel> channels = GroupDatabase.getInstance().getChannelsByGroupIds(groupIds);
        // Each group gets a new list, which is empty when no channel matches. When the channel
        // query returns null, the groups keep whatever channel list they already had.
        if (channels != null && groupInfos != null) {
            for (int i = 0; i < groupInfos.size(); i++) {
                groupInfos.get(i).setChannelList(getGroupChannels(channels, groupInfos.get(i).getGroupid()));
            }
        }
        return groupInfos;
    }

    @Override
    public void requestMyGroupList(final GroupListCallback callback) {
        // The three reads run as one task on the database write handler. The combined result is
        // then posted to mLogicManagerHandler, so the callback never runs on the caller's stack,
        // and it runs after any write tasks that were posted earlier.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                // Personal groups are read first, then enterprise groups, then recommended groups.
                // Any of the three can be null if the database returns null, and the callback
                // receives them as they are.
                final List<GroupInfo> myGroupList = requestPersonalGroupList(); //我的群组
                final List<EnterpriseGroupInfo> enterpriseGroups = GroupDatabase.getInstance().getEnterpriseGroups();
                final List<GroupInfo> recommendList = requestRecommendGroupList();//热门推荐
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGroupListLoaded(myGroupList,enterpriseGroups,recommendList);
                    }
                });
            }
        });
    }

    /**
     * Uses the same batched channel assignment as requestRecommendGroupList, but over the normal
     * groups, and runs on whichever thread calls it. Inside requestMyGroupList that thread is the
     * database write handler.
     */
    public List<GroupInfo> requestPersonalGroupList() {
        List<GroupInfo> groupInfos = GroupDatabase.getInstance().getNormalGroupInfos();
        List<Long> groupIds = new ArrayList<Long>();
        if (groupInfos != null) {
            for (int i = 0; i < groupInfos.size(); i++) {
                groupIds.add(groupInfos.get(i).getGroupid());
            }
        }
        List<GroupChannel> channels = GroupDatabase.getInstance().getChannelsByGroupIds(groupIds);
        if (channels != null && groupInfos != null) {
            for (int i = 0; i < groupInfos.size(); i++) {
                groupInfos.get(i).setChannelList(getGroupChannels(channels, groupInfos.get(i).getGroupid()));
            }
        }
        return groupInfos;
    }

    /**
     * 属于某个群的频道
     */
    private List<GroupChannel> getGroupChannels(List<GroupChannel> channels, Long groupId) {
        // A linear filter, so filling G groups from C channels costs G×C comparisons. Channels
        // with a null group id are skipped. Long.equals compares values, which avoids the false
        // mismatch that == would give for boxed ids outside the small Long cache.
        List<GroupChannel> result = new ArrayList<GroupChannel>();
        for (GroupChannel channel : channels) {
            if (channel.getGroupid() != null && channel.getGroupid().equals(groupId)) {
                result.add(channel);
            }
        }
        return result;
    }

    /**
     * 获取群的每日排行榜
     */
    @Override
    public void requestGroupDayRankPageInfo(long id, long timestamp,
            int pageIndex, int pageSize, RankPageCallback callback) {
        GetDayRankPageRequest request = new GetDayRankPageRequest(id, timestamp, pageIndex, pageSize);
        sendRequest(request, callback);
    }

    /**
     * The week ranking takes no timestamp. Its reply is reported with kind 3, and no local data is
     * touched.
     */
    @Override
    public void requestGroupWeekRankPageInfo(long id, int pageIndex, int pageSize,
            RankPageCallback callback) {
        GetWeekRankPageRequest request = new GetWeekRankPageRequest(id, pageIndex, pageSize);
        sendRequest(request, callback);
    }

    /**
     * The month ranking reply is reported with kind 2 and touches no local data. Failures of all
     * three rankings go to onRankPageError.
     */
    @Override
    public void requestGroupMonthRankPageInfo(long id, int pageIndex, int pageSize,
            RankPageCallback callback) {
        GetMonthRankPageRequest request = new GetMonthRankPageRequest(id, pageIndex, pageSize);
        sendRequest(request, callback);
    }

    @Override
    public void requestGroupLabels(GroupLabelListCallback callback) {
        // Fetches the list of selectable group labels. On success the reply's mLabels go to
        // onSuccess, and on failure to onError.
        sendRequest(new GetGroupLabelRequest(), callback);
    }

    /**
     * 获取群的会员列表
     */
    @Override
    public void requestGroupMembers(long id, long timestamp, int pageIndex,
            int pageSize, GroupMembersCallback callback) {
        GetGroupMembersRequest request = new GetGroupMembersRequest(id, timestamp, pageIndex, pageSize);
        sendRequest(request, callback);
    }

    /********************************************************************************************************************
     * 用户群消息变化模块
     ********************************************************************************************************************/
    @Override
    public void notifyGroupAdd(GroupDataInterface info, boolean failed) {
        // Does nothing until an observer has been added. Observers are called in registration
        // order. An observer that adds or removes observers during this loop makes the ArrayList
        // iterator throw ConcurrentModificationException.
        if (groupListObserverList == null) {
            return;
        }
        for (GroupDataCallback callback : groupListObserverList) {
            callback.onGroupDataReceived(info, failed);
        }
    }

    /********************************************************************************************************************
     * 群组模块
     ********************************************************************************************************************/

    public void checkGroupNameValid(String groupName, CheckGroupNameCallback callback) {
        // Checks whether a group name already exists. The reply's isExist field goes straight to
        // onResult.
        CheckGroupNameValidRequest request = new CheckGroupNameValidRequest(groupName);
        sendRequest(request, callback);
    }

    @Override
    public void createGroup(String name, String icon, String introduce, String cityName, String areaName, double latitude,
            double longitude, String position, List<String> labs, GroupInfoCallback callback) {
        // On success the handler stores the new group locally with preset fields and then tells
        // the OB_KEY_GROUP_COUNT observers.
        CreateGroupRequest request = new CreateGroupRequest(name,icon,introduce,cityName,areaName,latitude,longitude,position,labs);
        sendRequest(request, callback);
    }

    @Override
    public void deleteMember(long groupId, long currentUserId, long id, DeleteMemberCallback callback) {
        // On success the stored row looked up by `id` has its member number lowered by one, then
        // the callback runs, then the member-count observers.
        DeleteMemberRequest request = new DeleteMemberRequest(groupId,currentUserId,id);
        sendRequest(request, callback);
    }

    @Override
    public void editGroupCover(long groupId, long userId, String url, EditCoverCallback callback) {
        // The request takes groupId, url, userId in that order, which is not the parameter order
        // of this method. The handler later reads the request's id, groupid and url fields.
        EditGroupCoverRequest request = new EditGroupCoverRequest(groupId,url,userId);
        sendRequest(request, callback);
    }

    @Override
    public void editGroupIntro(long id, long groupId, String url, GroupIntroCallback callback) {
        // The parameters are passed to the request as (id, url, groupId). The handler updates the
        // summary of the local row found by request.id.
        EditGroupIntroRequest request = new EditGroupIntroRequest(id,url,groupId);
        sendRequest(request, callback);
    }

    @Override
    public void eidtGroupName(long groupId, long currentUserId, String name, GroupNameCallback callback) {
        // The request receives (groupId, name, currentUserId). On success the handler renames the
        // local row found by request.id and notifies the OB_KEY_GROUPINFO observers.
        EditGroupNameRequest request = new EditGroupNameRequest(groupId,name,currentUserId);
        sendRequest(request, callback);
    }

    @Override
    public void eidtGroupPOI(long id, long groupId, String userName, String provinceName, double latitude,
            double longitude, String cityName, GroupPoiCallback callback) {
        // All location fields go to the request. On success the handler copies province, area,
        // city, latitude and longitude into the local row found by request.id.
        EditGroupPOIRequest request = new EditGroupPOIRequest(id, groupId, userName, provinceName, latitude,longitude,cityName);
        sendRequest(request, callback);
    }

    @Override
    public void editGroupPrivate(long id, long groupId, boolean isPrivate, GroupPrivacyCallback callback) {
        // The success handler for this request reads only the request object and ignores the reply
        // body. It is also the only request whose failure path checks the callback for null.
        EditGroupPrivateRequest request = new EditGroupPrivateRequest(id,isPrivate,groupId);
        sendRequest(request, callback);
    }

    @Override
    public void eidtGroupLabels(long groupId, long currentUserId, List<String> labels, GroupLabelsCallback callback) {
        // On success the handler stores the request's label string on the local row and passes
        // that row's label list to the callback.
        EditGroupLabelRequest request = new EditGroupLabelRequest(groupId,currentUserId,labels);
        sendRequest(request, callback);
    }

    @Override
    public void exitPersonalGroup(long groupId, long currentUserId, long id, ExitGroupCallback callback) {
        // On success the handler processes every local row that shares request.groupid. Rows of
        // group type 4 are kept and marked as not joined, and the other rows are deleted.
        ExitPersonalGroupRequest request = new ExitPersonalGroupRequest(groupId,currentUserId,id);
        sendRequest(request, callback);
    }

    /**
     * Requests the thumb list of one comment. Failures reach onError through processFailResponse.
     */
    public void getCommentThumbList(long commentId, CommentThumbListCallback callback) {
        GetCommentThumbListRequest request = new GetCommentThumbListRequest(commentId);
        sendRequest(request, callback);
    }

    @Override
    public List<CommentInfo> loadGroupCommentList(){

        // Returns the live cached list, not a copy. Later reply handlers change it in place, so a
        // caller that holds it sees those changes, and changes made by the caller alter the cache.
        return commentList;
    }

    private long getLastTimestamp(){
        // Returns the paging cursor. For an empty cache it is the current time in milliseconds,
        // otherwise the created time of the last cached comment. For example, cached created times
        // [300, 200, 100] give 100.
        if (commentList.size() == 0){
            return System.currentTimeMillis();
        }
        return commentList.get(commentList.size() - 1).getCreated();
    }

    @Override
    public void getGroupCommentList(long id, CommentListCallback callback) {
        // A timestamp of 0 marks the first page, and the reply handler clears commentList before
        // adding the new comments.
        GetGroupCommentListRequest request = new GetGroupCommentListRequest(id,0);
        sendRequest(request, callback);
    }

    @Override
    public void getMoreGroupCommentList(long id, CommentListCallback callback) {
        // The cursor comes from getLastTimestamp. Even when the cache is empty, that cursor is the
        // current time, which is non-zero, so the handler appends instead of replacing.
        GetGroupCommentListRequest request = new GetGroupCommentListRequest(id,getLastTimestamp());
        sendRequest(request, callback);
    }

    /**
     * The success handler passes the reply's list to onTopListSuccess, and failures go to
     * onTopListError.
     */
    public void getGroupTopList(long groupId, long currentUserId, TopListCallback callback) {
        GetGroupTopListRequest request = new GetGroupTopListRequest(groupId,currentUserId);
        sendRequest(request, callback);
    }

    /**
     * 获取比赛详细信息
     * @param groupId 群id
     * @param matchId 比赛id
     */
    @Override
    public void getGroupMatchInfo(long groupId,long matchId,GroupMatchInfoCallback callback){
        GetGroupMatchInfoRequest request = new GetGroupMatchInfoRequest(groupId,matchId);
        sendRequest(request,callback);
    }

    /**
     * 获取没有参与的比赛
     */
    @Override
    public void getNotJoinMatchList(Long groupId, int pageIndex, int pageSize, NotJoinMatchListCallback callback){
        GetNotJoinMatchListRequest request = new GetNotJoinMatchListRequest(groupId,pageIndex,pageSize);
        sendRequest(request,callback);
    }

    /**
     * 获取所有参与的比赛
     */
    @Override
    public void getJoinedMatchList(Long groupId,int pageIndex,int pageSize, MatchListCallback callback){
        GetJoinedMatchListRequest request = new GetJoinedMatchListRequest(groupId,pageIndex,pageSize);
        sendRequest(request,callback);
    }

    /**
     * 获取当前群参与的比赛
     */
    @Override
    public void getGroupJoinMatch(Long groupId,Long matchId,GroupJoinMatchCallback callback){
        GetGroupJoinMatchRequest request = new GetGroupJoinMatchRequest(groupId,matchId);
        sendRequest(request,callback);
    }

    /**
     * 获取参与比赛排名
     */
    @Override
    public void getMatchRankList(Long matchId, Long groupId, int pageIndex, int pageSize, MatchRankListCallback callback){
        GetMatchRankListRequest request = new GetMatchRankListRequest(matchId, groupId,pageIndex,pageSize);
        sendRequest(request,callback);
    }

    @Override
    public void getGainAward(Long mTargetGroupId, Long mMatchId, GainAwardCallback callback) {
        GetGainAwardRequest request = new GetGainAwardRequest(mTargetGroupId,mMatchId);
        sendRequest(request,callback);
    }

    @Override
    public void getThumbList(long contentId, long currentUserId, ThumbListCallback callback) {
        GetThumbListPersonalRequest request = new GetThumbListPersonalRequest(contentId,currentUserId);
        sendRequest(request, callback);
    }

    /**
     * 加入个人群
     */
    @Override
    public void joinPersonalGroup(long id, GroupJoinCallback callback) {
        // On success the handler stores the returned group. When a matching local row exists, it
        // is first reused so that its id carries over.
        JoinPersonalGroupRequest request = new JoinPersonalGroupRequest(id);
        sendRequest(request, callback);
    }

    /**
     * (创建者退出)个人群
     */
    @Override
    public void ownerExitPersonalGroup(long groupId, long currentUserId, long id, ExitGroupCallback callback) {
        // On success the handler decrements or deletes the local row found by request.id and then
        // notifies the member-count observers.
        OwnerExitPersonalGroupRequest request = new OwnerExitPersonalGroupRequest(groupId,currentUserId,id);
        sendRequest(request, callback);
    }

    @Override
    public void reportCommentRequest(long commentId, CommentReportCallback callback) {
        // Reports a comment. On success onReportSuccess is called, and on failure onReportError.
        ReportCommentRequest request = new ReportCommentRequest(commentId);
        sendRequest(request, callback);
    }

    @Override
    public void searchGroup(String key, SearchGroupCallback callback) {
        SearchGroupRequest request = new SearchGroupRequest(key);
        // The search key is sent as given. On success the reply list goes to onSearchSuccess, and
        // on failure to onSearchError.
        sendRequest(request, callback);
    }

    /**
     * 发送评论
     */
    @Override
    public void sendComment(long currentUserId, String key, SendCommentCallback callback) {
        // On success the returned comment is put at the head of commentList and the comment-count
        // observers get onLoadStart.
        SendCommentRequest request = new SendCommentRequest(currentUserId,key);
        sendRequest(request, callback);
    }

    @Override
    public void sendGroupAnnounceMent(long currentUserId, String key,
            AnnounceCallback callback) {
        // On success the OB_KEY_ANNOUNCEMENT observers receive the group id and content read back
        // from this request.
        SendGroupAnnouncementRequest request = new SendGroupAnnouncementRequest(currentUserId,key);
        sendRequest(request, callback);
    }

    @Override
    public void thumbTopListItem(long currentUserId, long currentUserId2, ThumbTopListCallback callback) {
        ThumbTopListItemPersonalRequest request = new ThumbTopListItemPersonalRequest(currentUserId,currentUserId2);
        // Sends the personal ThumbTopListItemPersonalRequest. The four-argument overload further
        // down sends the enterprise ThumbTopListItemRequest instead.
        sendRequest(request, callback);
    }

    /**
     * 点赞评论
     */
    @Override
    public void thumbComment(long currentUserId, long currentUserId2, ThumbCommentCallback callback) {
        // Sends the comment thumb request. The reply handler only calls onThumbCommentSuccess, and
        // commentList is left as it is.
        ThumbCommentRequest request = new ThumbCommentRequest(currentUserId,currentUserId2);
        sendRequest(request, callback);
    }

    /**
     * 本地获取群信息
     */
    @Override
    public GroupInfo getGroupInfoById(long id) {
        // For an enterprise group, a stored channel list is required: with no channels, null is
        // returned even though the row exists, so callers cannot tell that case from a missing
        // group. Non-enterprise groups are returned without their channel list being set.
        GroupInfo groupInfo =  GroupDatabase.getInstance().getGroupInfoById(id);
        if (groupInfo != null && groupInfo.isEnterpriseGroup()){
            long groupId = groupInfo.getGroupid();
            List<GroupChannel> channels = GroupDatabase.getInstance().getChannels(groupId);
            if (channels == null || channels.size() == 0)
                return null;
            groupInfo.setChannelList(channels);
        }
        return groupInfo;
    }

    /**
     * 本地获取群信息
     */
    @Override
    public GroupInfo getGroupInfoByGroupId(long id) {
        // Works like getGroupInfoById, but the row is looked up by group id, and channels are
        // queried with that same id. The null-when-no-channels rule for enterprise groups applies
        // here too.
        GroupInfo groupInfo =  GroupDatabase.getInstance().getGroupInfoByGroupId(id);
        if (groupInfo != null && groupInfo.isEnterpriseGroup()){
            List<GroupChannel> channels = GroupDatabase.getInstance().getChannels(id);
            if (channels == null || channels.size() == 0)
                return null;
            groupInfo.setChannelList(channels);
        }
        return groupInfo;
    }

    /**
     * 网络获取群信息
     */
    @Override
    public void getGroupInfoByServiceId(long id, GroupDetailCallback callback) {
        // On success the reply's groupInfoDetail goes to onSuccess. Nothing is stored locally.
        GetGroupInfoRequest request = new GetGroupInfoRequest(id);
        sendRequest(request, callback);
    }

    /**
     * 网络获取城市群组信息
     */
    @Override
    public void getGroupInfoByCity(String cityName, String provinceName, double latitude, double longitude, int pageIndex, int pageSize,
            GroupCityCallback callback) {
        // On success the reply's list goes to onGroupsLoaded. On failure onFailed receives the
        // message and code.
        GetGroupInCityRequest request = new GetGroupInCityRequest(cityName,provinceName,latitude,longitude,pageIndex,pageSize);
        sendRequest(request, callback);
    }

    @Override
    public void addGroupCountObserver(StatusCallback observer) {
        // Registers under OB_KEY_GROUP_COUNT. The removal partner below is spelled
        // removerGroupCountObserver.
        addObserver(OB_KEY_GROUP_COUNT, observer);
    }

    @Override
    public void removerGroupCountObserver(StatusCallback observer) {
        removeObserver(OB_KEY_GROUP_COUNT, observer);
    }

    @Override
    public void addGroupMatchInfoObserver(RefreshCallback callback) {
        // Adds under OB_KEY_GROUPMATCH_INFO. The matching remove method below calls removeObserver
        // with only the callback, not the key.
        addObserver(OB_KEY_GROUPMATCH_INFO,callback);
    }

    @Override
    public void removerGroupMatchInfoObserver(RefreshCallback callback) {
        removeObserver(callback);
    }

    @Override
    public void notifyrGroupMatchInfoChange() {
        // Casts through Object to RefreshCallback without a check. It depends on only
        // RefreshCallback entries being stored under this key.
        List<Object> list = this.getObservers(OB_KEY_GROUPMATCH_INFO);
        if (list != null) {
            for (RefreshCallback observer : (List<RefreshCallback>)(Object) list) {
                observer.onRefreshed();
            }
        }

    }

    @Override
    public void addMemberCountObserver(SyncCallback observer) {
        // Only the member deletion and the exit handlers notify these SyncCallback observers.
        addObserver(OB_KEY_MEMBER_COUNT, observer);
    }

    @Override
    public void removeMemberCountObserver(SyncCallback observer) {
        removeObserver(OB_KEY_MEMBER_COUNT, observer);
    }

    @Override
    public void addCommentCountObserver(LoadingCallback observer) {
        // These LoadingCallback observers are driven only by the comment send and delete handlers.
        addObserver(OB_KEY_COMMENT_COUNT, observer);
    }

    @Override
    public void removeCommentCountObserver(LoadingCallback callback) {
        removeObserver(OB_KEY_COMMENT_COUNT, callback);
    }

    @Override
    public void addAnnounceObserver(NameChangeCallback callback) {
        // The announcement reply is the only thing that calls these observers.
        addObserver(OB_KEY_ANNOUNCEMENT, callback);
    }

    @Override
    public void removeAnnounceObserver(NameChangeCallback callback) {
        removeObserver(OB_KEY_ANNOUNCEMENT, callback);
    }

    @Override
    public void addGroupInfoObserver(GroupUpdateCallback calllback) {
        // The four GROUPINFO edit handlers and refreseGroupInfo call these observers.
        addObserver(OB_KEY_GROUPINFO, calllback);
    }

    @Override
    public void removeGroupInfoObserver(GroupUpdateCallback calllback) {
        removeObserver(OB_KEY_GROUPINFO, calllback);
    }

    @Override
    public void deleteComment(long id, DeleteCommentCallback callback) {
        // On success the first cached comment whose id matches the request's commentid is removed
        // from commentList.
        DeleteCommentRequest request = new DeleteCommentRequest(id);
        sendRequest(request, callback);
    }

    @Override
    public void refreseGroupInfo(final GroupInfo info) {
        // Calls onGroupDeleted(groupId, "") on each OB_KEY_GROUPINFO observer. info is read only
        // inside the loop, so a null info is not dereferenced while no observers are registered.
        List<Object> list = this.getObservers(OB_KEY_GROUPINFO);
        if (list != null) {
            for (GroupUpdateCallback observer : (List<GroupUpdateCallback>)(Object) list) {
                observer.onGroupDeleted(info.getGroupid(),"");
            }
        }

    }

    @Override
    protected void processSuccessResponse(ProtocolResponse protocolResponse,
            LogicCallback callback, String paramTag, Intent intent) {
        // Branches are tested in order and the first request class that matches wins. The callback
        // is cast to the type taken by the method that sent that request, so a callback of another
        // type would throw ClassCastException here. A request class with no branch leaves the
        // callback uncalled.
        if (protocolResponse.getmRequest() instanceof CheckGroupNameValidRequest) {
            CheckGroupNameCallback delegate = (CheckGroupNameCallback) callback;
            handleCheckGroupNameResponse(delegate,(CheckGroupNameValidResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof CreateGroupRequest) {
            GroupInfoCallback delegate = (GroupInfoCallback) callback;
            handleCreateGroupResponse(delegate,(CreateGroupResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof DeleteCommentRequest) {
            DeleteCommentCallback delegate = (DeleteCommentCallback) callback;
            handleDeleteCommentResponse(delegate,(DeleteCommentResponse) protocolResponse);
        } else if (protocolResponse.getmRequest() instanceof GetGroupInCityRequest) {
            GroupCityCallback delegate = (GroupCityCallback) callback;
            handleDeleteGroupInfoInCityResponse(delegate,(GetGroupInCityResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof DeleteMemberRequest) {
            DeleteMemberCallback delegate = (DeleteMemberCallback) callback;
            handleDeleteMemberResponse(delegate,(DeleteMemberResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof EditGroupCoverRequest) {
            EditCoverCallback delegate = (EditCoverCallback) callback;
            handleEditGroupCoverResponse(delegate,(EditGroupCoverResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof EditGroupIntroRequest) {
            GroupIntroCallback delegate = (GroupIntroCallback) callback;
            handleEditGroupIntroResponse(delegate,(EditGroupIntroResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof EditGroupNameRequest) {
            GroupNameCallback delegate = (GroupNameCallback) callback;
            handleEditGroupNameResponse(delegate,(EditGroupNameResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof EditGroupPOIRequest) {
            GroupPoiCallback delegate = (GroupPoiCallback) callback;
            handleEditGroupPOIResponse(delegate,(EditGroupPOIResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof EditGroupLabelRequest) {
            GroupLabelsCallback delegate = (GroupLabelsCallback) callback;
            handleEditGroupLabelResponse(delegate,(EditGroupLabelResponse)protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof ExitPersonalGroupRequest) {
            ExitGroupCallback delegate = (ExitGroupCallback) callback;
            handleExitPersonalGroupResponse(delegate,(ExitPersonalGroupResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof OwnerExitPersonalGroupRequest) {
            ExitGroupCallback delegate = (ExitGroupCallback) callback;
            handleOwnerExitPersonalGroupResponse(delegate,(OwnerExitPersonalGroupResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetCommentThumbListRequest) {
            CommentThumbListCallback delegate = (CommentThumbListCallback) callback;
            handleGetCommentThumbListResponse(delegate,(GetCommentThumbListResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetGroupCommentListRequest) {
            CommentListCallback delegate = (CommentListCallback) callback;
            handleGetGroupCommentListResponse(delegate,(GetGroupCommentListResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetGroupTopListRequest) {
            TopListCallback delegate = (TopListCallback) callback;
            handleGetGroupTopListResponse(delegate,(GetGroupTopListResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetThumbListPersonalRequest) {
            ThumbListCallback delegate = (ThumbListCallback) callback;
            handleGetThumbListResponse(delegate,(GetThumbListPersonalResponse)protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof JoinPersonalGroupRequest) {
            GroupJoinCallback delegate = (GroupJoinCallback) callback;
            handleJoinGroupResponse(delegate,(JoinPersonalGroupResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof ReportCommentRequest) {
            CommentReportCallback delegate = (CommentReportCallback) callback;
            handleReportCommentResponse(delegate,(ReportCommentResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof SearchGroupRequest) {
            SearchGroupCallback delegate = (SearchGroupCallback) callback;
            handleSearchGroupResponse(delegate,(SearchGroupResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof SendCommentRequest) {
            SendCommentCallback delegate = (SendCommentCallback) callback;
            handleSendCommentResponse(delegate,(SendCommentResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof SendGroupAnnouncementRequest) {
            AnnounceCallback delegate = (AnnounceCallback) callback;
            handleSendGroupAnnouncementResponse(delegate,(SendGroupAnnouncementResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof ThumbCommentRequest) {
            ThumbCommentCallback delegate = (ThumbCommentCallback) callback;
            handleThumbCommentResponse(delegate,(ThumbCommentResponse)protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof ThumbTopListItemPersonalRequest) {
            ThumbTopListCallback delegate = (ThumbTopListCallback) callback;
            handleThumbTopListItemResponse(delegate,(ThumbTopListItemPersonalResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetGroupInfoRequest) {
            GroupDetailCallback delegate = (GroupDetailCallback) callback;
            handleGetgroupInfoResponse(delegate,(GetGroupInfoResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetDayRankPageRequest) {
            RankPageCallback delegate = (RankPageCallback) callback;
            handleGroupDayRankPageInfoResponse(delegate,(GetDayRankPageResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetWeekRankPageRequest) {
            RankPageCallback delegate = (RankPageCallback) callback;
            handleGroupWeekRankPageInfoResponse(delegate,(GetWeekRankPageResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetMonthRankPageRequest) {
            RankPageCallback delegate = (RankPageCallback) callback;
            handleGroupMonthRankPageInfoResponse(delegate,(GetMonthRankPageResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof  GetGroupLabelRequest) {
            GroupLabelListCallback delegate = (GroupLabelListCallback) callback;
            handleGroupLabelResponse(delegate, (GetGroupLabelResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetGroupMembersRequest) {
            GroupMembersCallback delegate = (GroupMembersCallback) callback;
            handleGroupMemberResponse(delegate,(GetGroupMembersResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetGroupMatchInfoRequest) {
            GroupMatchInfoCallback delegate = (GroupMatchInfoCallback) callback;
            handleGetGroupMatchInfoResponse(delegate,(GetGroupMatchInfoResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetNotJoinMatchListRequest) {
            NotJoinMatchListCallback delegate = (NotJoinMatchListCallback) callback;
            handleGetNotJoinMatchListResponse(delegate,(GetNotJoinMatchListResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetGroupJoinMatchRequest) {
            GroupJoinMatchCallback delegate = (GroupJoinMatchCallback) callback;
            handleGetGroupJoinMatchResponse(delegate,(GetGroupJoinMatchResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetMatchRankListRequest) {
            MatchRankListCallback delegate = (MatchRankListCallback) callback;
            handleGetMatchRankListResponse(delegate,(GetMatchRankListResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetGainAwardRequest) {
            GainAwardCallback delegate = (GainAwardCallback) callback;
            handleGetGainAwardResponse(delegate,(GetGainAwardResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof  GetJoinedMatchListRequest) {
            MatchListCallback delegate = (MatchListCallback) callback;
            handleJoinedMatchListResponse(delegate, (GetJoinedMatchListResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof  GetMyGroupListRequest) {
            MyGroupListCallback delegate = (MyGroupListCallback) callback;
            handleGroupListResponse(delegate, (GetMyGroupListResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof  GetGroupInfoByQrcodeRequest) {
            DeviceCheckFragment delegate = (DeviceCheckFragment) callback;
            handleGetGroupInfoByQrcodeResponse(delegate, (GetGroupInfoByQrcodeResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetGroupBannerRequest) {
            GroupBannerCallback delegate = (GroupBannerCallback) callback;
            handleGetGroupBannerResponse(delegate, (GetGroupBannerResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof JoinEnterpriseGroupRequest) {
            EnterpriseJoinCallback delegate = (EnterpriseJoinCallback)callback;
            handleJoinEnterpriseGroupResponse(delegate, (JoinEnterpriseGroupResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof JoinChannelRequest) {
            ChannelJoinCallback delegate = (ChannelJoinCallback)callback;
            // paramTag is the channel key that joinChannel passed as the third argument to
            // sendRequest.
            handleJoinChannelResponse(delegate, (JoinChannelResponse) protocolResponse, paramTag);
        }else if (protocolResponse.getmRequest() instanceof ExitChannelRequest) {
            ExitChannelCallback delegate = (ExitChannelCallback)callback;
            handleExitChannelResponse(delegate,(ExitChannelResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof ExitEnterpriseGroupRequest) {
            ExitEnterpriseGroupCallback delegate = (ExitEnterpriseGroupCallback)callback;
            handleExitEnterpriseGroupResponse(delegate, (ExitEnterpriseGroupResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof EditNickInEnterpriseGroupRequest) {
            EditNickCallback delegate = (EditNickCallback)callback;
            handleEditNickInGroupResponse(delegate, (EditNickInEnterpriseGroupResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetChannelTopListRequest) {
            ChannelTopListCallback delegate = (ChannelTopListCallback)callback;
            handleGetChannelTopListResponse(delegate, (GetChannelTopListResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetContestListRequest) {
            ContestListCallback delegate = (ContestListCallback)callback;
            handleGetContestListResponse(delegate, (GetContestListResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetContestDetailRequest) {
            ContestDetailCallback delegate = (ContestDetailCallback)callback;
            handleGetContestDetailResponse(delegate, (GetContestDetailResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof ThumbTopListItemRequest) {
            EnterpriseThumbTopListCallback delegate = (EnterpriseThumbTopListCallback)callback;
            handleThumbEnterpriseTopListItemResponse(delegate,(ThumbTopListItemResponse) protocolResponse);
        }else if (protocolResponse.getmRequest() instanceof GetThumbListRequest) {
            ChannelThumbListCallback delegate = (ChannelThumbListCallback)callback;
            handleGetEnterpriseThumbListResponse(delegate,(GetThumbListResponse) protocolResponse);
        } else if (protocolResponse.getmRequest() instanceof SyncNewGroupMessageRequest) {
            GroupMessageCallback delegate = (GroupMessageCallback)callback;
            handleLoadGroupMessageResponse(delegate,(SyncNewGroupMessageResponse) protocolResponse);
        } else if (protocolResponse.getmRequest() instanceof QueryGroupMessageByTsRequest) {
            GroupMessageCallback delegate = (GroupMessageCallback)callback;
            handleQueryGroupMessageByTsResponse(delegate,(QueryGroupMessageByTsResponse) protocolResponse);
        } else if (protocolResponse.getmRequest() instanceof DeleteGroupMessageByIdRequest) {
            GroupMessageCallback delegate = (GroupMessageCallback)callback;
            handleDeleteGroupMessageByIdResponse(delegate,(DeleteGroupMessageByIdResponse) protocolResponse);
        } else if (protocolResponse.getmRequest() instanceof EditGroupPrivateRequest) {
            GroupPrivacyCallback delegate = (GroupPrivacyCallback)callback;
            // Only this branch passes the original request instead of the reply, because the
            // handler needs only the request's id and isprviate fields.
            handleEditGroupInfoResponse(delegate,(EditGroupPrivateRequest) protocolResponse.getmRequest());
        } else if (protocolResponse.getmRequest() instanceof GroupRedPointRequest) {
            RedPointCallback delegate = (RedPointCallback)callback;
            handleGroupRedPointResponse(delegate,(GroupRedPointResponse) protocolResponse);
        }

    }

    private void handleGroupRedPointResponse(RedPointCallback callback, GroupRedPointResponse response) {
        callback.onResult(response.isHaveRedPoint());
    }

    @Override
    protected void processFailResponse(ProtocolResponse protocolResponse,
            LogicCallback callback, String paramTag, Intent intent) {
        // The base class's failure handling runs before the type-specific error callback. Each
        // branch then passes the reply's error message and code.
        super.processFailResponse(protocolResponse, callback, paramTag, intent);
        if (protocolResponse.getmRequest() instanceof CheckGroupNameValidRequest) {
            CheckGroupNameCallback delegate = (CheckGroupNameCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof CreateGroupRequest) {
            GroupInfoCallback delegate = (GroupInfoCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGroupInCityRequest) {
            GroupCityCallback delegate = (GroupCityCallback) callback;
            delegate.onFailed(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof DeleteCommentRequest) {
            DeleteCommentCallback delegate = (DeleteCommentCallback) callback;
            delegate.onDeleteCommentError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof DeleteMemberRequest) {
            DeleteMemberCallback delegate = (DeleteMemberCallback) callback;
            delegate.onDeleteMemberError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof EditGroupCoverRequest) {
            EditCoverCallback delegate = (EditCoverCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof EditGroupIntroRequest) {
            GroupIntroCallback delegate = (GroupIntroCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof EditGroupNameRequest) {
            GroupNameCallback delegate = (GroupNameCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof EditGroupLabelRequest) {
            GroupLabelsCallback delegate = (GroupLabelsCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof ExitPersonalGroupRequest) {
            ExitGroupCallback delegate = (ExitGroupCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof OwnerExitPersonalGroupRequest) {
            ExitGroupCallback delegate = (ExitGroupCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetCommentThumbListRequest) {
            CommentThumbListCallback delegate = (CommentThumbListCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGroupCommentListRequest) {
            CommentListCallback delegate = (CommentListCallback) callback;
            delegate.onCommentListError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGroupTopListRequest) {
            TopListCallback delegate = (TopListCallback) callback;
            delegate.onTopListError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetThumbListPersonalRequest) {
            ThumbListCallback delegate = (ThumbListCallback) callback;
            delegate.onThumbListError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof JoinPersonalGroupRequest) {
            GroupJoinCallback delegate = (GroupJoinCallback) callback;
            delegate.onJoinGroupError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof ReportCommentRequest) {
            CommentReportCallback delegate = (CommentReportCallback) callback;
            delegate.onReportError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof SearchGroupRequest) {
            SearchGroupCallback delegate = (SearchGroupCallback) callback;
            delegate.onSearchError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof SendCommentRequest) {
            SendCommentCallback delegate = (SendCommentCallback) callback;
            delegate.onCommentSendFailed(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof SendGroupAnnouncementRequest) {
            AnnounceCallback delegate = (AnnounceCallback) callback;
            delegate.onAnnouncementSendFailed(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof ThumbCommentRequest) {
            ThumbCommentCallback delegate = (ThumbCommentCallback) callback;
            delegate.onThumbCommentError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof ThumbTopListItemPersonalRequest) {
            ThumbTopListCallback delegate = (ThumbTopListCallback) callback;
            delegate.onThumbTopListError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGroupInfoRequest) {
            GroupDetailCallback delegate = (GroupDetailCallback) callback;
            delegate.onGroupDetailError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetDayRankPageRequest) {
            RankPageCallback delegate = (RankPageCallback) callback;
            delegate.onRankPageError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetWeekRankPageRequest) {
            RankPageCallback delegate = (RankPageCallback) callback;
            delegate.onRankPageError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetMonthRankPageRequest) {
            RankPageCallback delegate = (RankPageCallback) callback;
            delegate.onRankPageError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGroupLabelRequest) {
            GroupLabelListCallback delegate = (GroupLabelListCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGroupMembersRequest) {
            GroupMembersCallback delegate = (GroupMembersCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetMyGroupListRequest) {
            MyGroupListCallback delegate = (MyGroupListCallback) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGroupInfoByQrcodeRequest) {
            DeviceCheckFragment delegate = (DeviceCheckFragment) callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGroupBannerRequest) {
            GroupBannerCallback delegate = (GroupBannerCallback) callback;
            delegate.onBannerRequestFailed(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGroupMatchInfoRequest) {
            GroupMatchInfoCallback delegate = (GroupMatchInfoCallback) callback;
            delegate.onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetNotJoinMatchListRequest) {
            NotJoinMatchListCallback delegate = (NotJoinMatchListCallback) callback;
            delegate.onMatchListFailed(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGroupJoinMatchRequest) {
            GroupJoinMatchCallback delegate = (GroupJoinMatchCallback) callback;
            delegate.onFail(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetMatchRankListRequest) {
            MatchRankListCallback delegate = (MatchRankListCallback) callback;
            delegate.onFail(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetGainAwardRequest) {
            GainAwardCallback delegate = (GainAwardCallback) callback;
            delegate.onFailure(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetJoinedMatchListRequest) {
            MatchListCallback delegate = (MatchListCallback) callback;
            delegate.onMatchListError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof JoinEnterpriseGroupRequest) {
            EnterpriseJoinCallback delegate = (EnterpriseJoinCallback)callback;
            delegate.onJoinGroupError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof JoinChannelRequest) {
            ChannelJoinCallback delegate = (ChannelJoinCallback)callback;
            delegate.onJoinChannelError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof ExitChannelRequest) {
            ExitChannelCallback delegate = (ExitChannelCallback)callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof ExitEnterpriseGroupRequest) {
            ExitEnterpriseGroupCallback delegate = (ExitEnterpriseGroupCallback)callback;
            delegate.onFail(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof EditNickInEnterpriseGroupRequest) {
            EditNickCallback delegate = (EditNickCallback)callback;
            delegate.onFail(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetChannelTopListRequest) {
            ChannelTopListCallback delegate = (ChannelTopListCallback)callback;
            delegate.onChannelTopListError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetContestListRequest) {
            ContestListCallback delegate = (ContestListCallback)callback;
            delegate.onFail(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetContestDetailRequest) {
            ContestDetailCallback delegate = (ContestDetailCallback)callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof ThumbTopListItemRequest) {
            EnterpriseThumbTopListCallback delegate = (EnterpriseThumbTopListCallback)callback;
            delegate.onError(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof GetThumbListRequest) {
            ChannelThumbListCallback delegate = (ChannelThumbListCallback)callback;
            delegate.onFailed(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof SyncNewGroupMessageRequest) {
            GroupMessageCallback delegate = (GroupMessageCallback)callback;
            delegate.onLoadFailed(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof QueryGroupMessageByTsRequest) {
            GroupMessageCallback delegate = (GroupMessageCallback)callback;
            delegate.onLoadFailed(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof DeleteGroupMessageByIdRequest) {
            GroupMessageCallback delegate = (GroupMessageCallback)callback;
            // Failures of a delete-by-id are reported through onDeleteFailed, not onLoadFailed,
            // even though the callback type is the same GroupMessageCallback used by the loads above.
            delegate.onDeleteFailed(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
        }else if (protocolResponse.getmRequest() instanceof EditGroupPrivateRequest) {
            // This is the only failure branch that tolerates a null callback. Every other branch
            // calls its callback directly.
            if(callback != null) {
                GroupPrivacyCallback delegate = (GroupPrivacyCallback) callback;
                delegate.onPrivacyEditFailed(protocolResponse.getErrorMsg(), protocolResponse.getErrorCode());
            }
        }
    }

    /**
     * 获取群组消息内容
     */
    private void handleLoadGroupMessageResponse(GroupMessageCallback callback, SyncNewGroupMessageResponse response) {
        // A sync reply has no time range, so both timestamps are reported as 0.
        callback.onMessagesLoaded(response.getGroupMessageInfoList(),0,0);
    }

    /**
     * 根据时间戳获取群组消息内容
     */
    private void handleQueryGroupMessageByTsResponse(GroupMessageCallback callback, QueryGroupMessageByTsResponse response) {
        // Passes the page's first and last timestamps so the caller can go on paging from either
        // end.
        callback.onMessagesLoaded(response.getGroupMessageInfoList(),response.getFirstTs(),response.getLastTs());
    }

    /**
     * 根据消息id删除群组消息内容
     */
    private void handleDeleteGroupMessageByIdResponse(GroupMessageCallback callback, DeleteGroupMessageByIdResponse response) {
        // The deleted message's id is taken from the reply, not from the request.
        callback.onMessageDeleted(response.getMsdId());
    }


    /**
     * 检查群名是否存在（查重）
     */
    private void handleCheckGroupNameResponse(CheckGroupNameCallback callback, CheckGroupNameValidResponse response) {
        // Reads the public isExist field of the reply.
        callback.onResult(response.isExist);
    }

    /**
     * 创建群
     */
    private void handleCreateGroupResponse(GroupInfoCallback callback, CreateGroupResponse response) {
        // With no group in the reply, the method returns before the callback and the observers, so
        // neither is called.
        if(response.groupInfo == null){
            return ;
        }
        GroupInfo groupInfo1 = response.groupInfo;
        // The creator is the only member, so the member number starts at 1, the publish flag is
        // set to 1 and the update time is now. The callback receives this same object, so it sees
        // these values.
        groupInfo1.setIsPublishMatch(1);
        groupInfo1.setMembernumber(1);
        groupInfo1.setUpdatetime(new Date().getTime());
        GroupDatabase.getInstance().saveGroupInfo(groupInfo1);
        callback.onSuccess(response.groupInfo);
        // Count observers run only after the save and the callback.
        List<Object> list = getObservers(OB_KEY_GROUP_COUNT);
        if (list != null) {
            for (StatusCallback statusCallback : (List<StatusCallback>) (Object) list) {
                statusCallback.onComplete2();
            }
        }
    }

    /**
     * 删除评论
     */
    private void handleDeleteCommentResponse(DeleteCommentCallback callback,
            DeleteCommentResponse response) {
        // The success callback runs before the cache is updated. The comment id comes from the
        // request, and the loop stops at the first match, so duplicates after it stay. Observers
        // are told only when a match was removed.
        callback.onDeleteCommentSuccess();
        long id = ((DeleteCommentRequest) response.getmRequest()).commentid;
        for (int i = 0; i < commentList.size(); i++){
            if (commentList.get(i).getCommentid() == id){
                commentList.remove(i);
                List<Object> list = this.getObservers(OB_KEY_COMMENT_COUNT);
                if (list != null) {
                    for (LoadingCallback statusCallback : (List<LoadingCallback>)(Object) list) {
                        statusCallback.onLoadFinish();
                    }
                }
                break;
            }
        }
    }

    /**
     * Only the two personal exit handlers change it, by clearing it. getGroupMemberList returns
     * this same list object.
     */
    List<GroupMember> groupMemberList = new ArrayList<GroupMember>();
    /**
     * 删除群用户
     */
    private void handleDeleteMemberResponse(DeleteMemberCallback callback,
            DeleteMemberResponse response) {
        // The row is looked up by request.id. When it exists, its member number drops by one, for
        // example from 8 to 7. The callback and then the member-count observers are called after
        // the save.
        DeleteMemberRequest deleteMemberRequest =(DeleteMemberRequest) response.getmRequest();
        GroupInfo groupInfo = GroupDatabase.getInstance().getGroupInfoById(deleteMemberRequest.id);
        if (groupInfo != null){
            groupInfo.setMembernumber(groupInfo.getMembernumber() - 1);
        }
        GroupDatabase.getInstance().saveGroupInfo(groupInfo);
        callback.onDeleteMemberSuccess();
        List<Object> list = getObservers(OB_KEY_MEMBER_COUNT);
        if (list != null) {
            for (SyncCallback statusCallback : (List<SyncCallback>) (Object) list) {
                statusCallback.onSynced();
            }
        }
    }

    /**
     * 编辑群隐私
     */
    private void handleEditGroupInfoResponse(GroupPrivacyCallback callback, final EditGroupPrivateRequest request) {
        // The database update is posted to the write handler, but the callback runs at once on the
        // current thread. A read done directly inside onPrivacyChanged may still see the old flag,
        // while a read posted later to the same handler sees the new one.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupInfo groupInfo = GroupDatabase.getInstance().getGroupInfoById(request.id);
                if (groupInfo != null) {
                    groupInfo.setIsprivate(request.isprviate);
                    GroupDatabase.getInstance().saveGroupInfo(groupInfo);
                }
            }
        });
        if(callback != null ){
            callback.onPrivacyChanged(request.isprviate);
        }
    }

    /**
     * 编辑群头像
     */
    private void handleEditGroupCoverResponse(EditCoverCallback callback,
            EditGroupCoverResponse response) {
        // The local row is updated only if it exists. The callback and the GROUPINFO observers are
        // called either way.
        EditGroupCoverRequest request = (EditGroupCoverRequest) response.getmRequest();
        GroupInfo groupInfo = GroupDatabase.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setIcon(request.url);
            GroupDatabase.getInstance().saveGroupInfo(groupInfo);
        }
        callback.onSuccess();
        List<Object> list = getObservers(OB_KEY_GROUPINFO);
        if (list != null) {
            for (GroupUpdateCallback observer : (List<GroupUpdateCallback>)(Object) list) {
                // Each observer gets onGroupDeleted with the request's group id and the new url.
                observer.onGroupDeleted(request.groupid,request.url);
            }
        }
    }

    /**
     * 编辑群简介
     */
    private void handleEditGroupIntroResponse(GroupIntroCallback callback,
            EditGroupIntroResponse response) {
        // The intro is taken from the request because the reply has no copy of it. Both the stored
        // summary and the callback use request.intro.
        EditGroupIntroRequest request = (EditGroupIntroRequest) response.getmRequest();
        GroupInfo groupInfo = GroupDatabase.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setSummary(request.intro);
            GroupDatabase.getInstance().saveGroupInfo(groupInfo);
        }
        callback.onSuccess(((EditGroupIntroRequest) response.getmRequest()).intro);
        List<Object> list = getObservers(OB_KEY_GROUPINFO);
        if (list != null) {
            for (GroupUpdateCallback observer : (List<GroupUpdateCallback>)(Object) list) {
                // Each observer gets onGroupQuit with the request's group id and intro.
                observer.onGroupQuit(request.groupid,request.intro);
            }
        }
    }

    /**
     * 编辑群名字
     */
    private void handleEditGroupNameResponse(GroupNameCallback callback,
            EditGroupNameResponse response) {
        // The stored name is updated when the row exists. The callback and the observers receive
        // the name from the request.
        EditGroupNameRequest request = (EditGroupNameRequest) response.getmRequest();
        GroupInfo groupInfo = GroupDatabase.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setName(request.name);
            GroupDatabase.getInstance().saveGroupInfo(groupInfo);
        }
        callback.onSuccess(((EditGroupNameRequest) response.getmRequest()).name);
        List<Object> list = getObservers(OB_KEY_GROUPINFO);
        if (list != null) {
            for (GroupUpdateCallback observer : (List<GroupUpdateCallback>)(Object) list) {
                // Each observer gets onNameUpdated with the request's group id and name.
                observer.onNameUpdated(request.groupid,request.name);
            }
        }
    }

    /**
     * 编辑群修改poi
     */
    private void handleEditGroupPOIResponse(GroupPoiCallback callback,
            EditGroupPOIResponse response) {
        // All five location fields are copied only when the row exists. Latitude and longitude are
        // stored exactly as sent.
        EditGroupPOIRequest request = (EditGroupPOIRequest) response.getmRequest();
        GroupInfo groupInfo = GroupDatabase.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setProvince(request.province);
            groupInfo.setArea(request.area);
            groupInfo.setCity(request.city);
            groupInfo.setLatitude(request.latitude);
            groupInfo.setLongitude(request.longitude);
            GroupDatabase.getInstance().saveGroupInfo(groupInfo);
        }
        // This casts the same request again. Only its city and area are passed to onPoiEdited.
        EditGroupPOIRequest  response1 =  (EditGroupPOIRequest) response.getmRequest();
        callback.onPoiEdited(response1.city,response1.area);
        List<Object> list = getObservers(OB_KEY_GROUPINFO);
        if (list != null) {
            for (GroupUpdateCallback observer : (List<GroupUpdateCallback>)(Object) list) {
                // Each observer gets onNameAndIntroUpdated with the group id, city and area.
                observer.onNameAndIntroUpdated(request.groupid,request.city,request.area);
            }
        }
    }

    /**
     * 编辑群标签
     */
    private void handleEditGroupLabelResponse(GroupLabelsCallback callback,
            EditGroupLabelResponse response) {
        // The callback runs only when the local row exists, and it receives the label list read
        // back from the updated row. The observers always run, with the request's own label list.
        EditGroupLabelRequest request = (EditGroupLabelRequest) response.getmRequest();
        GroupInfo groupInfo = GroupDatabase.getInstance().getGroupInfoById(request.id);
        if (groupInfo != null) {
            groupInfo.setLabels(request.mLabelStr);
            GroupDatabase.getInstance().saveGroupInfo(groupInfo);
            callback.onSuccess(groupInfo.getLabelList());
        }
        List<Object> list = getObservers(OB_KEY_GROUPINFO);
        if (list != null) {
            for (GroupUpdateCallback observer : (List<GroupUpdateCallback>)(Object) list) {
                observer.onMembersUpdated(request.groupid,request.mLabels);
            }
        }
    }

    /**
     * 退出个人群
     */
    private void handleExitPersonalGroupResponse(ExitGroupCallback callback,
            ExitPersonalGroupResponse response) {
        // Handles every local row that shares the group id. For example, rows of type 4 and type 1
        // lead to the first being kept with isjoined false and the second being deleted. Then the
        // member list is cleared, the callback runs and the member-count observers are called.
        ExitPersonalGroupRequest request = (ExitPersonalGroupRequest) response.getmRequest();
        List<GroupInfo> groupInfos = GroupDatabase.getInstance().getGroupInfosByGroupId(request.groupid);
        for (int i = 0; i < groupInfos.size(); i++) {
            GroupInfo groupInfo = groupInfos.get(i);
            // 群类型为4的保留记录并标记为未加入，其他的删除
            if (groupInfo.getGrouptype() == 4) {
                groupInfo.setIsjoined(false);
                GroupDatabase.getInstance().saveGroupInfo(groupInfo);
            } else {
                GroupDatabase.getInstance().deleteGroupInfo(groupInfo);
            }
        }
        groupMemberList.clear();
        callback.onSuccess();
        List<Object> list = getObservers(OB_KEY_MEMBER_COUNT);
        if (list != null) {
            for (SyncCallback statusCallback : (List<SyncCallback>) (Object) list) {
                statusCallback.onSynced();
            }
        }

    }

    /**
     * 退出个人群(创建者退出)
     */
    private void handleOwnerExitPersonalGroupResponse(ExitGroupCallback callback,
            OwnerExitPersonalGroupResponse response) {
        // A missing row makes this return before the callback or the observers run. Otherwise the
        // member number drops by one: at 0 the row is deleted, else it is saved. In both cases
        // deleteGroupInfoById(request.id) runs afterwards, so for example 3 members become 2, that
        // value is saved, and then the row is removed by id.
        OwnerExitPersonalGroupRequest request = (OwnerExitPersonalGroupRequest) response.getmRequest();
        GroupInfo groupInfo = GroupDatabase.getInstance().getGroupInfoById(request.id);
        if (groupInfo == null) {
            return;
        }
        groupInfo.setMembernumber(groupInfo.getMembernumber() - 1);
        if (groupInfo.getMembernumber() == 0) {
            GroupDatabase.getInstance().deleteGroupInfo(groupInfo);
        } else {
            GroupDatabase.getInstance().saveGroupInfo(groupInfo);
        }
        GroupDatabase.getInstance().deleteGroupInfoById(request.id);
        groupMemberList.clear();
        callback.onSuccess();
        List<Object> list = getObservers(OB_KEY_MEMBER_COUNT);
        if (list != null) {
            for (SyncCallback statusCallback : (List<SyncCallback>) (Object) list) {
                statusCallback.onSynced();
            }
        }

    }

    private void getMemberlistFromTopList(ArrayList<TopListInfo> list, long groupid){
    }

    /**
     * 获取评论点赞列表
     */
    private void handleGetCommentThumbListResponse(CommentThumbListCallback callback,
            GetCommentThumbListResponse response) {

    }

    /**
     * 获取群组评论列表
     */
    private void handleGetGroupCommentListResponse(CommentListCallback callback,
            GetGroupCommentListResponse response) {
        // Each reply's list is added in the order received. Timestamp 0 replaces the cache, and
        // any other value appends, so the next getLastTimestamp reads the oldest comment of the
        // newest page.
        GetGroupCommentListRequest request = (GetGroupCommentListRequest) response.getmRequest();
        if (request.timestamp == 0){
            commentList.clear();
            commentList.addAll(response.list);
        }else{
            commentList.addAll(response.list);
        }
        // The callback receives the paging flag and the group details of this reply, not the
        // cached list. Callers read the merged list through loadGroupCommentList.
        callback.onResult(response.hasmore,response.groupContent,response.groupContentTime,response.ownerNickName, response.ownerHeadImg);
    }

    /**
     * 获取群排行榜
     */
    private void handleGetGroupTopListResponse(TopListCallback callback,
            GetGroupTopListResponse response) {
        // The list is passed to getMemberlistFromTopList together with the group id from the
        // request, and then to the callback.
        getMemberlistFromTopList(response.list,((GetGroupTopListRequest) response.getmRequest()).id);
        callback.onTopListSuccess(response.list);
    }




    /**
     * Returns the live list object, so a caller sees the clearing done by the exit handlers.
     */
    public List<GroupMember> getGroupMemberList(){
        return groupMemberList;
    }


    /**
     * A synchronous database read on the caller's thread. Channel lists are not attached.
     */
    public List<GroupInfo> getGroupByHot() {

        return GroupDatabase.getInstance().getRecentLargeGroupInfos();
    }

    /**
     * Created on the first non-null add. Unlike groupListObserverList, it never holds the same
     * delegate twice.
     */
    private List<MessageCallback> mReceiveGroupMessageObservers;
    /**
     * Does nothing before any observer has been added. It runs on the caller's thread and passes
     * the notify flag to each observer unchanged.
     */
    public void notifyGroupMessage(CommonMessageInfo message,boolean notify) {
        if (this.mReceiveGroupMessageObservers == null) {
            return;
        }
        for (MessageCallback callback : mReceiveGroupMessageObservers) {
            callback.onMessageReceived(message,notify);
        }
    }

    @Override
    public void addReceiveGroupMessageObserver(MessageCallback delegate) {
        // Null delegates are ignored. The contains check makes adding the same delegate again a
        // no-op.
        if (delegate == null) {
            return;
        }
        if (mReceiveGroupMessageObservers == null) {
            this.mReceiveGroupMessageObservers = new ArrayList<MessageCallback>();
        }
        if (!mReceiveGroupMessageObservers.contains(delegate)) {
            mReceiveGroupMessageObservers.add(delegate);
        }
    }

    @Override
    public void removeReceiveGroupMessageObserver(MessageCallback delegate) {
        // Ignores a null list or a null delegate, so it can be called before any add.
        if (this.mReceiveGroupMessageObservers != null && delegate != null) {
            this.mReceiveGroupMessageObservers.remove(delegate);
        }
    }

    private void handleJoinGroupResponse(GroupJoinCallback callback,
            JoinPersonalGroupResponse response) {
        // A reply without a group ends the method without calling the callback or the observers.
        GroupInfo info = response.groupInfo;
        if (info == null) {
            return;
        }
        // The local row is matched by group id and group type. When it is found, it is saved again
        // to obtain its id, and the server's object is then marked joined with group type 1, given
        // that id and saved.
        GroupInfo saveGroupInfo = GroupDatabase.getInstance().findGroupInfo(info.getGroupid(), info.getGrouptype());
        long id;
        if (saveGroupInfo != null) {
            id = GroupDatabase.getInstance().saveGroupInfo(saveGroupInfo);
            info.setIsjoined(true);
            info.setGrouptype(1);
            info.setId(id);
            GroupDatabase.getInstance().saveGroupInfo(info);
        } else {
            // With no matching local row, the server's info is saved as it came.
            id = GroupDatabase.getInstance().saveGroupInfo(info);
        }
        // The callback receives isPassed and the group id, and then the group-count observers get
        // onComplete2.
        callback.onResult(response.isPassed,info.getGroupid());
        List<Object> list = getObservers(OB_KEY_GROUP_COUNT);
        if (list != null) {
            for (StatusCallback statusCallback : (List<StatusCallback>) (Object) list) {
                statusCallback.onComplete2();
            }
        }
    }

    /**
     * 获取城市群组信息的返回
     */
    private void handleDeleteGroupInfoInCityResponse(GroupCityCallback callback,
            final GetGroupInCityResponse response) {
        // Passes the reply list unchanged. Nothing is cached locally.
        callback.onGroupsLoaded(response.list);
    }

    /**
     * 获取群的信息回调
     */
    private void handleGetgroupInfoResponse(GroupDetailCallback callback,
            GetGroupInfoResponse response) {
        callback.onSuccess(response.groupInfoDetail);
    }

    /**
     * 获取日排行榜信息回调
     */
    private void handleGroupDayRankPageInfoResponse(RankPageCallback callback,
            GetDayRankPageResponse response) {
        // The callback gets kind 1 before any local work. The stored count is corrected only when
        // the page exists, a stored number exists, and it differs from the total. For example,
        // stored 12 against a total of 15 rewrites the row to 15 and calls onSuccess on the count
        // observers, while stored 15 stops here.
        callback.onSuccess(1, response.mGroupRankPageInfo);
        GetDayRankPageRequest requst = (GetDayRankPageRequest)response.getmRequest();
        if (response.mGroupRankPageInfo == null) {
            return;
        }
        Integer memberNumber = GroupDatabase.getInstance().getMemberNumber(response.mGroupRankPageInfo.getGroupId());
        if (memberNumber == null) {
            return;
        }
        if (memberNumber.intValue() == response.mGroupRankPageInfo.getTotalCount()) {
            return;
        }
        // This row is found by the request's mId, while the count check above used the page's
        // group id.
        GroupInfo groupInfo = GroupDatabase.getInstance().getGroupInfoById(requst.mId);
        if (groupInfo == null){
            return;
        }
        groupInfo.setMembernumber(response.mGroupRankPageInfo.getTotalCount());
        GroupDatabase.getInstance().saveGroupInfo(groupInfo);
        List<Object> list = getObservers(OB_KEY_GROUP_COUNT);
        if (list != null) {
            for (StatusCallback statusCallback : (List<StatusCallback>) (Object) list) {
                statusCallback.onSuccess();
            }
        }
    }

    /**
     * 获取周排行榜信息回调
     */
    private void handleGroupWeekRankPageInfoResponse(RankPageCallback callback,
            GetWeekRankPageResponse response) {
        // The week ranking is reported with kind 3, and the month ranking below with kind 2.
        callback.onSuccess(3, response.mGroupRankPageInfo);
    }

    /**
     * 获取月排行榜信息回调
     */
    private void handleGroupMonthRankPageInfoResponse(RankPageCallback callback,
            GetMonthRankPageResponse response) {
        callback.onSuccess(2, response.mGroupRankPageInfo);
    }

    /**
     * 获取群的成员信息回调
     */
    private void handleGroupMemberResponse(GroupMembersCallback callback,
            GetGroupMembersResponse response) {
        // The page goes to the callback first. The correction then works like the day ranking's,
        // but the row is found with getGroupInfoByGroupId, which returns null for an enterprise
        // group with no stored channels, and the method stops in that case.
        GetGroupMembersRequest request = (GetGroupMembersRequest) response.getmRequest();
        callback.onSuccess(response.mMemberPageInfo);

        Integer memberNumber = GroupDatabase.getInstance().getMemberNumber(response.mMemberPageInfo.getGroupId());
        if (memberNumber == null) {
            return;
        }
        if (memberNumber.intValue() == response.mMemberPageInfo.getTotalCount()) {
            return;
        }
        GroupInfo groupInfo = GroupDatabase.getInstance().getGroupInfoByGroupId(response.mMemberPageInfo.getGroupId());
        if(groupInfo == null){
            return ;
        }
        groupInfo.setMembernumber(response.mMemberPageInfo.getTotalCount());
        GroupDatabase.getInstance().saveGroupInfo(groupInfo);
        List<Object> list = getObservers(OB_KEY_GROUP_COUNT);
        if (list != null) {
            for (StatusCallback statusCallback : (List<StatusCallback>) (Object) list) {
                statusCallback.onSuccess();
            }
        }
    }

    /**
     * 获取成员最新点赞列表
     */
    private void handleGetThumbListResponse(ThumbListCallback callback,
            GetThumbListPersonalResponse response) {
        // Passes the reply list to onSuccess. The comment cache is not touched.
        callback.onSuccess(response.list);
    }

    /**
     * 举报评论
     */
    private void handleReportCommentResponse(CommentReportCallback callback,
            ReportCommentResponse response) {
        callback.onReportSuccess();
    }

    /**
     * 搜索群
     */
    private void handleSearchGroupResponse(SearchGroupCallback callback,
            SearchGroupResponse response) {
        callback.onSearchSuccess(response.list);
    }

    /**
     * 获取群的标签
     */
    private  void handleGroupLabelResponse(GroupLabelListCallback callback, GetGroupLabelResponse response) {
        // The reply's label list goes straight to onSuccess.
        callback.onSuccess(response.mLabels);
    }

    /**
     * 发送群组评论回包
     */
    private void handleSendCommentResponse(SendCommentCallback callback,
            SendCommentResponse response) {
        // The callback runs first. The new comment is then added to the head of commentList, so it
        // comes before all cached pages, and the comment-count observers get onLoadStart.
        callback.onCommentSent();
        commentList.addFirst(response.commentInfo);
        List<Object> list = getObservers(OB_KEY_COMMENT_COUNT);
        if (list != null) {
            for (LoadingCallback statusCallback : (List<LoadingCallback>)(Object) list) {
                statusCallback.onLoadStart();
            }
        }
    }

    /**
     * 发送群组公告
     */
    private void handleSendGroupAnnouncementResponse(AnnounceCallback callback,
            SendGroupAnnouncementResponse response) {
        // The observers receive the group id and content read from the request's getParamGroupid
        // and getParamContent fields.
        SendGroupAnnouncementRequest request = (SendGroupAnnouncementRequest) response.getmRequest();
        callback.onAnnouncementSent();
        List<Object> list = getObservers(OB_KEY_ANNOUNCEMENT);
        if (list != null) {
            for (NameChangeCallback statusCallback : (List<NameChangeCallback>)(Object) list) {
                statusCallback.onNameChanged(request.getParamGroupid,request.getParamContent);
            }
        }
    }

    /**
     * 群组评论点赞
     */
    private void handleThumbCommentResponse(ThumbCommentCallback callback,
            ThumbCommentResponse response) {
        callback.onThumbCommentSuccess();
    }

    /**
     * 个人群组点赞
     */
    private void handleThumbTopListItemResponse(ThumbTopListCallback callback,
            ThumbTopListItemPersonalResponse response) {
        callback.onThumbTopListSuccess();
    }

    /**
     * 获取我的群组
     */
    private void handleGroupListResponse(final MyGroupListCallback callback, final GetMyGroupListResponse response) {
        // The whole rewrite runs as one task on the write handler. Channels and enterprise groups
        // are cleared before saving, so ones missing from the new reply disappear. Group rows are
        // saved without being cleared first, so rows missing from the reply stay.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupDatabase.getInstance().clearChannels();
                GroupDatabase.getInstance().clearEnterpriseGroups();
                GroupDatabase.getInstance().saveGroupInfos(response.groupList);
                addListEnterpriseGroupInfo(response.mEnterpriseGroupInfos);
                // Saves the channels of each group one call at a time, after the group rows have
                // been saved.
                for (int i = 0; i < response.groupList.size(); i++) {
                    GroupInfo info = response.groupList.get(i);
                    GroupDatabase.getInstance().saveChannels(info.getChannelList());
                }
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to mLogicManagerHandler, so the callback and then each list
                        // observer's onGroupDataFailed run only after the database task has
                        // finished.
                        callback.onSuccess(response.groupList);
                        if (groupListObserverList != null) {
                            for (GroupDataCallback observer : groupListObserverList) {
                                observer.onGroupDataFailed();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取群组比赛信息
     */
    private void handleGetGroupMatchInfoResponse(GroupMatchInfoCallback callback, GetGroupMatchInfoResponse response) {
        callback.onSuccess(response.matchDetailInfo);
    }

    /**
     * 获取没有参与的比赛
     */
    private void handleGetNotJoinMatchListResponse(NotJoinMatchListCallback callback, GetNotJoinMatchListResponse response) {
        callback.onMatchListLoaded(response.matchInfoList);
    }

    /**
     * 获取群参与的比赛
     */
    private void handleGetGroupJoinMatchResponse(GroupJoinMatchCallback callback, GetGroupJoinMatchResponse response) {
        callback.onSuccess();
    }

    /**
     * 获取参与比赛积分排名
     */
    private void handleGetMatchRankListResponse(MatchRankListCallback callback, GetMatchRankListResponse response) {
        callback.onSuccess(response.matchRank);
    }

    /**
     * 领取群奖励
     */
    private void handleGetGainAwardResponse(GainAwardCallback callback, GetGainAwardResponse response) {
        callback.onSuccess(response.awardInfo);
    }

    /**
     * 获取二维码群组信息
     */
    private void handleGetGroupInfoByQrcodeResponse(DeviceCheckFragment callback, GetGroupInfoByQrcodeResponse response) {
        // Forwards the reply's group type together with both the personal and the enterprise group
        // info.
        callback.onGroupInfoResult(response.groupType,response.groupInfo,response.mEnterpriseGroupInfo);
    }

    /**
     * 获取群组广播条内容
     */
    private void handleGetGroupBannerResponse(GroupBannerCallback callback,
            GetGroupBannerResponse response) {
        callback.onBannersLoaded(response.groupBanners);
    }


    /**
     * 获取参与的比赛
     */
    private void handleJoinedMatchListResponse(MatchListCallback callback, GetJoinedMatchListResponse response) {
        callback.onSuccess(response.matchInfoList);
    }

    private void handleEditNickInGroupResponse(EditNickCallback callback, EditNickInEnterpriseGroupResponse response) {
        callback.onSuccess();
    }

    private void handleExitEnterpriseGroupResponse(ExitEnterpriseGroupCallback callback, ExitEnterpriseGroupResponse response) {
        // The callback runs before the local row is deleted. The delete runs on the current
        // thread, not on the write handler, and the member-count observers are called after it.
        callback.onSuccess();
        final ExitEnterpriseGroupRequest request = (ExitEnterpriseGroupRequest) response.getmRequest();
        GroupDatabase.getInstance().deleteGroupInfoById(request.id);
        List<Object> list = getObservers(OB_KEY_MEMBER_COUNT);
        if (list != null) {
            for (SyncCallback statusCallback : (List<SyncCallback>) (Object) list) {
                statusCallback.onSynced();
            }
        }
    }

    private void handleGetChannelTopListResponse(ChannelTopListCallback callback, GetChannelTopListResponse response) {
        callback.onChannelTopListSuccess(response.list);
    }

    private void handleGetContestDetailResponse(ContestDetailCallback callback, GetContestDetailResponse response) {
        callback.onSuccess(response.userRanklist,response.groupRanklist);
    }

    /**
     * 按状态区分进行中和已结束的比赛
     */
    private void handleGetContestListResponse(ContestListCallback callback, GetContestListResponse response) {
        // Both contest lists are cleared before the split. Only match types 1 and 2 are kept,
        // status 2 goes to ongoing and status 3 to finished. For example, (type 1, status 2),
        // (type 2, status 3), (type 3, status 2) and (type 1, status 1) give one ongoing contest
        // and one finished contest.
        ArrayList<ContestInfo> list =  response.list;
        listCompetionIng.clear();
        listcompetionFinish.clear();
        if (list.size() > 0){
            for (int i = 0; i < list.size(); i++){
                ContestInfo contestInfo = list.get(i);
                //区分比赛类型
                if (contestInfo.getMatchType() == 1||contestInfo.getMatchType() == 2){
                    if (contestInfo.getStatus() == 2){
                        listCompetionIng.add(contestInfo);
                    }
                    else if(contestInfo.getStatus() == 3){
                        listcompetionFinish.add(contestInfo);
                    }

                }
            }
        }
        // The callback gets no data. Callers read the result through loadContestList.
        callback.onSuccess();
    }

    private void handleJoinChannelResponse(ChannelJoinCallback callback, JoinChannelResponse response,String channelKey) {
        callback.onJoinChannelSuccess();
    }

    private void handleJoinEnterpriseGroupResponse(EnterpriseJoinCallback callback, JoinEnterpriseGroupResponse response) {
        // The callback runs before the null check, so it may receive null. Only a non-null group
        // is saved along with its channel list, followed by onComplete2 on the group-count
        // observers.
        callback.onSuccess(response.groupInfo);
        if (response.groupInfo == null) {
            return;
        }
        GroupDatabase.getInstance().saveGroupInfo(response.groupInfo);
        GroupDatabase.getInstance().saveChannels(response.groupInfo.getChannelList());
        List<Object> list = getObservers(OB_KEY_GROUP_COUNT);
        if (list != null) {
            for (StatusCallback statusCallback : (List<StatusCallback>) (Object) list) {
                statusCallback.onComplete2();
            }
        }
    }

    private void handleExitChannelResponse(ExitChannelCallback callback, ExitChannelResponse exitChannelResponse) {

    }

    private void handleThumbEnterpriseTopListItemResponse(EnterpriseThumbTopListCallback callback, ThumbTopListItemResponse response) {
        callback.onSuccess();
    }

    private void handleGetEnterpriseThumbListResponse(ChannelThumbListCallback callback, GetThumbListResponse response) {
        callback.onSuccess(response.list);
    }


    @Override
    public void joinEnterpriseGroup(long id, String password, EnterpriseJoinCallback callback) {
        // The password is sent with the group id. The success handler stores the returned group
        // and its channels.
        JoinEnterpriseGroupRequest request = new JoinEnterpriseGroupRequest(id,password);
        sendRequest(request,callback);
    }

    @Override
    public void joinChannel(long id, String key, ChannelJoinCallback callback) {
        // The key goes into the request and also as the third sendRequest argument, and it comes
        // back as paramTag on success.
        JoinChannelRequest request = new JoinChannelRequest(key,id);
        sendRequest(request,callback,key);
    }

    @Override
    public void exitChannel(long id, ExitChannelCallback callback) {
        ExitChannelRequest request = new ExitChannelRequest(id);
        sendRequest(request,callback);
    }

    public void exitEnterpriseGroup(long groupId, long Id, ExitEnterpriseGroupCallback callback) {
        // The request takes (Id, groupId), the reverse of this method's order. The success handler
        // deletes the local row by request.id.
        ExitEnterpriseGroupRequest request = new ExitEnterpriseGroupRequest(Id,groupId);
        sendRequest(request, callback);
    }

    @Override
    public void editNickInEnterpriseGroup(long id, String nick, EditNickCallback callback) {
        EditNickInEnterpriseGroupRequest request = new EditNickInEnterpriseGroupRequest(id,nick);
        sendRequest(request, callback);
    }

    @Override
    public void requestChannelTopList(long groupId, long channelId, ChannelTopListCallback callback) {
        GetChannelTopListRequest request = new GetChannelTopListRequest(groupId, channelId);
        sendRequest(request, callback);
    }

    @Override
    public void requestContestList(long id, ContestListCallback callback) {
        // The reply fills the two contest lists, which loadContestList then reads.
        GetContestListRequest request = new GetContestListRequest(id);
        sendRequest(request, callback);
    }

    @Override
    public void requestContestDetail(long id, ContestDetailCallback callback) {
        // On success the user and group rank lists go to onSuccess together.
        GetContestDetailRequest request = new GetContestDetailRequest(id);
        sendRequest(request, callback);
    }

    /**
     * The request takes (groupId, contentId, isThumbup), which is not the parameter order here.
     * The enterprise callback type sends the reply to the ThumbTopListItemRequest branch.
     */
    public void thumbTopListItem(long contentId, long groupId, long isThumbup, EnterpriseThumbTopListCallback callback) {
        ThumbTopListItemRequest request = new ThumbTopListItemRequest(groupId, contentId, isThumbup);
        sendRequest(request, callback);
    }

    @Override
    public void requestThumbList(long Id, long contentId, long pageSize, ChannelThumbListCallback callback) {
        // Sends the id, the content id and the page size to the enterprise thumb list request. On
        // success the reply list goes to onSuccess, and on failure to onFailed.
        GetThumbListRequest request = new GetThumbListRequest(Id, contentId, pageSize);
        sendRequest(request, callback);
    }
    /**
     * 群组频道删除
     */

    @Override
    public void notifyGroupsRemove() {
        // Fetches the group list again with the saved Context. The reply goes to
        // requestGroupListDelegate, whose onSuccess runs after the database rewrite has finished.
        if (mContext != null){
            requestMyGroupList(mContext,requestGroupListDelegate);
        }
    }

    /**
     * 企业群解散或退出
     */
    @Override
    public void notifyEnterpriseGroupExit(final long id, final int status) {
        // The enterprise group is deleted on the write handler first. Then onStatusChanged(id,
        // status) is posted to mLogicManagerHandler, so observers that read the database
        // afterwards no longer find the group.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupDatabase.getInstance().deleteEnterpriseGroup(id);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<Object> list = getObservers(OB_KEY_GROUP_COUNT);
                        if (list != null) {
                            for (StatusCallback statusCallback : (List<StatusCallback>) (Object) list) {
                                statusCallback.onStatusChanged(id,status);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Callback used only by notifyGroupsRemove. Success triggers notifyGroupCountChangedObservers,
     * and errors are ignored.
     */
    MyGroupListCallback requestGroupListDelegate = new MyGroupListCallback() {
        @Override
        public void onSuccess(List<GroupInfo> mGroupInfoList) {
            notifyGroupCountChangedObservers();
        }

        @Override
        public void onError(String desc, int statusCode) {

        }
    };

    public void notifyGroupCountChangedObservers(){
        // Posted to mLogicManagerHandler, so it is safe to call from any thread. Each group-count
        // observer gets onFailure.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> list = getObservers(OB_KEY_GROUP_COUNT);
                if (list != null) {
                    for (StatusCallback statusCallback : (List<StatusCallback>) (Object) list) {
                        statusCallback.onFailure();
                    }
                }
            }
        });

    }

    @Override
    public ArrayList<ContestInfo> loadContestList(ContestStaus statu) {
        // Returns a new list, so callers may change it without affecting the cache. Any other
        // status value, including null, gives an empty list.
        ArrayList<ContestInfo> infos = new ArrayList<ContestInfo>();
        if(statu == ContestStaus.CONTEST_Ing) {
            infos.addAll(listCompetionIng);
        }else if(statu == ContestStaus.CONTEST_FINISH){
            infos.addAll(listcompetionFinish);
        }
        return infos;
    }

    public void addEnterpriseGroupInfo(final EnterpriseGroupInfo info) {
        // The save runs on the write handler, so it takes place after any database task posted
        // earlier.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupDatabase.getInstance().saveEnterpriseGroup(info);
            }
        });

    }

    public  void updateEnterpriseGroupInfo(final EnterpriseGroupInfo info) {
        // Its body matches addEnterpriseGroupInfo: both call saveEnterpriseGroup on the write
        // handler.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupDatabase.getInstance().saveEnterpriseGroup(info);
            }
        });

    }

    public void deleteEnterpriseGroupInfo(final long groupId) {
        // Runs deleteGroupInfoById with the given id, not deleteEnterpriseGroup, and it runs on
        // the write handler.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupDatabase.getInstance().deleteGroupInfoById(groupId);
            }
        });
    }
    public void addListEnterpriseGroupInfo(List<EnterpriseGroupInfo> groupInfo) {
        // Runs on the caller's thread. handleGroupListResponse calls it from inside its
        // write-handler task, after the enterprise table has been cleared.
        GroupDatabase.getInstance().saveEnterpriseGroups(groupInfo);
    }
    public void getEnterpriseGroupInfo(final EnterpriseGroupInfoCallback callback) {
        // With a null callback nothing is read. Otherwise the read runs on the write handler, and
        // the result is delivered on mLogicManagerHandler.
        if (callback == null) {
            return;
        }
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                final List<EnterpriseGroupInfo> enterpriseGroupInfoList = GroupDatabase.getInstance().getEnterpriseGroups();
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(enterpriseGroupInfoList);
                    }
                });
            }
        });

    }

    public void clearEnterpriseGroupInfo() {
        // The clear is queued on the write handler, so saves posted after it are not lost.
        getSubHandler().post(new Runnable() {
            @Override
            public void run() {
                GroupDatabase.getInstance().clearEnterpriseGroups();
            }
        });
    }

    public void addEnterpriseGroupChangeObserver(EnterpriseGroupChangeCallback callback) {
        addObserver(OBSERVER_ENTERPRISE_GROUP, callback);
    }

    public void removeEnterpriseGroupChangeObserver(EnterpriseGroupChangeCallback callback) {
        // Removes by callback alone, without OBSERVER_ENTERPRISE_GROUP, the key used when it was
        // added.
        removeObserver(callback);
    }

}
