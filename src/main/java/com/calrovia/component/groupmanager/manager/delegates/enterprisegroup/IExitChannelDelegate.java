package com.calrovia.component.groupmanager.manager.delegates.enterprisegroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * <p>在群中退出频道</p>
 */
public interface IExitChannelDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>退出频道失败</p>
     */
    void onExitChannelFaild(String message , int errorCode );
    /**
     * <p>退出频道成功</p>
     */
    void onExitChannelSuccess( );

}
