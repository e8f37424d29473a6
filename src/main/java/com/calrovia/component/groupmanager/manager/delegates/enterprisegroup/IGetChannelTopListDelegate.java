package com.calrovia.component.groupmanager.manager.delegates.enterprisegroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.TopListInfo;

import java.util.List;

/**
 * <p>获得频道排行榜的委托</p>
 */
public interface IGetChannelTopListDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>获得排行榜成功</p>
     */
    void onGetChannelTopListSuccess( List<TopListInfo> topListInfo );
    /**
     * <p>获得排行榜失败</p>
     */
    void onGetChannelTopListFaild(String message , int errorCode );
}
