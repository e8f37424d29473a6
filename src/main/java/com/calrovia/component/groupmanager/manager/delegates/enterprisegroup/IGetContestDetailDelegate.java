package com.calrovia.component.groupmanager.manager.delegates.enterprisegroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.GroupMatchTopListInfo;
import com.calrovia.component.groupmanager.database.module.UserMatchTopListInfo;

import java.util.ArrayList;

/**
 * <p>获得比赛详情的委托</p>
 */
public interface IGetContestDetailDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>获得比赛详情</p>
     */
    void onGetContestDetailSuccess( ArrayList<UserMatchTopListInfo> userMatchTopListInfoArray, ArrayList<GroupMatchTopListInfo> groupMatchTopListInfosArray );
    /**
     * <p>获得比赛详情失败</p>
     */
    void onGetContestDetailFaild(String message , int errorCode );

}
