/*
 * Contract for enterprise-group operations: contests, channels, channel top lists, thumbs, joining
 * and leaving, and nicknames. Every request method is void and reports its outcome through the
 * delegate passed to it. Only loadContestList returns data directly, and it takes a ContestStaus
 * value. Ids go from outer to inner in the parameters: contest lists take a group id, channel
 * joins take a contest id, and the thumb calls take group, channel and top-list ids together.
 */
package com.calrovia.component.groupmanager.manager.interfaces;

import com.calrovia.component.groupmanager.database.module.ContestInfo;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IEditNickInEnterpriseGroupDelegate;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IExitChannelDelegate;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IExitEnterpriseGroupDelegate;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IGetChannelTopListDelegate;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IGetContestDetailDelegate;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IGetContestListDelegate;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IGetThumbListDelegate;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IJoinChannelDelegate;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IJoinEnterpriseGroupDelegate;
import com.calrovia.component.groupmanager.manager.delegates.enterprisegroup.IThumbTopListItemDelegate;
import com.calrovia.component.groupmanager.manager.groupenum.ContestStaus;

import java.util.ArrayList;

public interface IEnterpriseGroupManagerInterface
{
    public void requestContestList(long groupId, IGetContestListDelegate delegate);

    /**
     * Returns contests directly rather than through a delegate, chosen by status. Unlike
     * requestContestList, it takes no group id.
     */
    public ArrayList<ContestInfo> loadContestList(ContestStaus status);

    public void requestContestDetail(long contestId, IGetContestDetailDelegate delegate);

    public void exitEnterpriseGroup(long groupId, IExitEnterpriseGroupDelegate delegate);

    public void joinEnterpriseGroup(long groupId, String pwd, IJoinEnterpriseGroupDelegate delegate);

    public void requestThumbList(long groupId, long channelId, long topListId, IGetThumbListDelegate delegate);

    public void thumbTopListItem(long groupId, long channelId, long topListId, IThumbTopListItemDelegate delegate);

    /**
     * Takes a contest id and a password, whereas exitChannel takes a channel id.
     */
    public void joinChannel(long contestId, String pwd, IJoinChannelDelegate delegate);

    public void exitChannel(long channelId, IExitChannelDelegate delegate);

    public void requestChannelTopList(long contestId, long channelId, IGetChannelTopListDelegate delegate);

    public void editNickInEnterpriseGroup(long groupId, String name, IEditNickInEnterpriseGroupDelegate delegate);

}
