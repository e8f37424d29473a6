package com.calrovia.component.groupmanager.manager.delegates.enterprisegroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * <p>在企业群中修改昵称</p>
 */
public interface IEditNickInEnterpriseGroupDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>修改昵称失败</p>
     */
    void onEditNickFaild(String message , int errorCode );
    /**
     * <p>修改昵称成功</p>
     */
    void onEditNickSuccess( );

}
