package com.calrovia.component.groupmanager.manager.delegates.enterprisegroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.TopListThumbInfo;

import java.util.ArrayList;

/**
 * <p>获得点赞名单</p>
 */
public interface IGetThumbListDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>获得点赞名单成功</p>
     */
    void onGetThumbListSuccess( ArrayList<TopListThumbInfo>  array);
    /**
     * <p>获得点赞名单失败</p>
     */
    void onGetThumbListFaild(String message , int errorCode );

}
