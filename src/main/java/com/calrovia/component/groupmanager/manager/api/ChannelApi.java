/*
 * Declares channel and contest operations for a group: contest lists, channel leaderboards,
 * contest details and like lists, plus joining, renaming within and leaving enterprise groups.
 * Every method except loadContestList reports through a callback; loadContestList returns its list
 * directly, selected by a ContestStaus value.
 */
package com.calrovia.component.groupmanager.manager.api;

import com.calrovia.component.groupmanager.database.module.ContestInfo;
import com.calrovia.component.groupmanager.manager.request.channel.ChannelJoinCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ChannelThumbListCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ChannelTopListCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ContestDetailCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ContestListCallback;
import com.calrovia.component.groupmanager.manager.request.channel.EditNickCallback;
import com.calrovia.component.groupmanager.manager.request.channel.EnterpriseJoinCallback;
import com.calrovia.component.groupmanager.manager.request.channel.ExitChannelCallback;
import com.calrovia.component.groupmanager.manager.groupenum.ContestStaus;

import java.util.ArrayList;

@Deprecated
public interface ChannelApi {

    public void requestContestList(
                                   long groupid, ContestListCallback callback);

    public ArrayList<ContestInfo> loadContestList(ContestStaus status);

    public void requestChannelTopList(
                                            long groupid, long channelid, ChannelTopListCallback callback);

    public void requestContestDetail(
                                    long channelid, ContestDetailCallback callback);

    /**
     * Takes the group, channel and top-list entry ids together, unlike requestContestDetail, which
     * takes only the channel id.
     */
    public void requestThumbList(
                                       long groupid, long channelid, long toplistid, ChannelThumbListCallback callback);

    /**
     * joinChannel and joinEnterpriseGroup both pass a raw string alongside the group id; the
     * enterprise variant's callback hands back a GroupInfo on success.
     */
    void joinChannel(long groupid, String raw, ChannelJoinCallback callback);

    void joinEnterpriseGroup(long group, String raw, EnterpriseJoinCallback callback);

    void editNickInEnterpriseGroup(long groupId, String nickName, EditNickCallback callback);

    void exitChannel(long groupId, ExitChannelCallback callback);

}
