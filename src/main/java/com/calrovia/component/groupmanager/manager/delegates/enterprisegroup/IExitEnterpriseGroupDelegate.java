package com.calrovia.component.groupmanager.manager.delegates.enterprisegroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * <p>退出企业群的委托</p>
 */
public interface IExitEnterpriseGroupDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>退出群失败</p>
     */
    void onExitGroupFaild(String message , int errorCode );
    /**
     * <p>退出群成功</p>
     */
    void onExitGroupSuccess(   );

}
