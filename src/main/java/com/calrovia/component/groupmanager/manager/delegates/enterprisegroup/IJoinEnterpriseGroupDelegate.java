package com.calrovia.component.groupmanager.manager.delegates.enterprisegroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

/**
 * <p>加入企业群的委托</p>
 */
public interface IJoinEnterpriseGroupDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>加入群失败</p>
     */
    void onJoinGroupFaild(String message , int errorCode );
    /**
     * <p>加入群成功</p>
     */
    void onJoinGroupSuccess(GroupInfo groupInfo);

}
