package com.calrovia.component.groupmanager.manager.observers;

/**
 * 群信息变化通知
 */
public interface IGroupInfoChangedObserver {

    /**
     * 群组名称发生变化
     */
    void onGroupNameChanged(long groupId, String name);

    /**
     * 群组封面发生变化
     */
    void onGroupCoverChanged(long groupId, String cover);

    /**
     * 群组简介发生变化
     */
    void onGroupIntroChanged(long groupId, String intro);

}
