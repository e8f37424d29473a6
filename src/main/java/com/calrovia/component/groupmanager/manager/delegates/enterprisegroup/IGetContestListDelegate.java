package com.calrovia.component.groupmanager.manager.delegates.enterprisegroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * <p>获得比赛列表的委托</p>
 */
public interface IGetContestListDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>获得比赛列表</p>
     */
    void onGetContestListSuccess(  );
    /**
     * <p>获得比赛列表失败</p>
     */
    void onGetContestListFaild(String message , int errorCode );

}
