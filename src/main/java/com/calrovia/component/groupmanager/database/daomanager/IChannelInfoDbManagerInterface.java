package com.calrovia.component.groupmanager.database.daomanager;

import com.calrovia.component.groupmanager.database.module.GroupChannel;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.List;

/**
 * <h1>定义群频道数据库操作接口</h1>
 * <p><b>@packageName：&nbsp;</b>com.calrovia.component.groupmanager.database.daomanager</p>
 */
public interface IChannelInfoDbManagerInterface {
    /**
     * <p>添加群频道</p>
     * @param channelInfo 频道对象
     */
    void addGroupChannel(GroupChannel channelInfo );
    /**
     * <p>添加一组群频道</p>
     * @param channelList 频道队列
     */
    void addListGroupChannel ( List<GroupChannel> channelList );
    /**
     * <p>根据频道id查找频道</p>
     * @param channelId 频道频道id
     * @return 频道信息
     */
    GroupChannel findGroupChannelById( long channelId );
    /**
     * <p>删除所有的频道</p>
     */
     void clearGroupChannel( );

    /**
     * <p>根据群消息id查找所有群频道</p>
     * @param groupInfoId 群消息id
     * @return 频道数组
     */
    List<GroupChannel> findGroupChannelByGroupId ( long groupInfoId );
    /**
     * <p>删除群消息id拥有的所有频道</p>
     * @param groupInfoId 群消息id
     */
    void delGroupChannelByGroupId( long groupInfoId );

    /**
     * <p>根据群id和群type查找群信息</p>
     * @param channelId 群id
     * @param channelType 群类型
     * @return 返回对应的群信息
     */
    GroupInfo findGroupInfoByIdAndType( long channelId , int channelType);

}
