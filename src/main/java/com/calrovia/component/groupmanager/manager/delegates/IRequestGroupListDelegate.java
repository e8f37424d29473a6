package com.calrovia.component.groupmanager.manager.delegates;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.groupmanager.database.module.GroupInfo;

import java.util.ArrayList;

/**
 * <p>请求群列表的委托</p>
 */
public interface IRequestGroupListDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>请求群列表失败</p>
     */
    void onRequestGroupListFaild(String message , int errorCode );
    /**
     * <p>请求群列表成功</p>
     */
    void onRequestGroupListSuccess(ArrayList<GroupInfo> array );

}
