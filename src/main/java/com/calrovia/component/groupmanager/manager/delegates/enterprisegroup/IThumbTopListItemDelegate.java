package com.calrovia.component.groupmanager.manager.delegates.enterprisegroup;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * <p>对群成员的比赛数据进行点赞</p>
 */
public interface IThumbTopListItemDelegate extends IBaseLogicManagerDelegate {
    /**
     * <p>给Top的list点赞成功</p>
     */
    void onThumbTopListItemSuccess( );
    /**
     * <p>给Top的list点赞失败</p>
     */
    void onThumbTopListItemFaild(String message , int errorCode );

}
