package com.calrovia.component.groupmanager.manager.delegates;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

/**
 * <p>根据群二维码查找群对象</p>
 */
public interface IGetGroupInfoByQrcodeDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>获取群信息成功</p>
     */
    void onGetGroupInfoSuccess( GroupInfo groudInfo );
    /**
     * <p>获取群信息失败</p>
     */
    void onGetGroupInfoFaild( String message , int errorCode );
}
