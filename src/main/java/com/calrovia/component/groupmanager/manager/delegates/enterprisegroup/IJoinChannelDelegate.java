package com.calrovia.component.groupmanager.manager.delegates.enterprisegroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * <p>在群中加入频道</p>
 */
public interface IJoinChannelDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>加入频道失败</p>
     */
    void onJoinChannelFaild(String message , int errorCode );
    /**
     * <p>加入频道成功</p>
     */
    void onJoinChannelSuccess( );

}
